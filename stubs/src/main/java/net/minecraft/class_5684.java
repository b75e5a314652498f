// Stand-in for Minecraft's TooltipComponent (net.minecraft.client.gui.tooltip.TooltipComponent): one part of a tooltip.
package net.minecraft;

public interface class_5684 {
    /** of: a text line as a tooltip component */
    static class_5684 method_32662(class_5481 text) {
        return new class_5683(text);
    }

    /** getHeight */
    int method_32661(class_327 textRenderer);

    /** getWidth */
    int method_32664(class_327 textRenderer);

    /** drawText */
    default void method_32665(class_327 textRenderer, int x, int y, class_332 context) {
    }

    /** drawItems */
    default void method_32666(class_327 textRenderer, int x, int y, int width, int height, class_332 context) {
    }
}
