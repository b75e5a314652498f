// Stand-in for Minecraft's OrderedTextTooltipComponent (net.minecraft.client.gui.tooltip.OrderedTextTooltipComponent).
package net.minecraft;

public class class_5683 implements class_5684 {
    private final class_5481 text;

    public class_5683(class_5481 text) {
        this.text = text;
    }

    @Override
    public int method_32661(class_327 textRenderer) {
        return 10;
    }

    @Override
    public int method_32664(class_327 textRenderer) {
        return textRenderer.method_30880(this.text);
    }

    @Override
    public void method_32665(class_327 textRenderer, int x, int y, class_332 context) {
        context.method_51430(textRenderer, this.text, x, y, 0xFFFFFFFF, true);
    }
}
