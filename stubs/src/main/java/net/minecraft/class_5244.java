// Stand-in for Minecraft's ScreenTexts (net.minecraft.screen.ScreenTexts): the common button texts.
package net.minecraft;

public final class class_5244 {
    /** DONE */
    public static final class_2561 field_24334 = class_2561.method_43471("gui.done");
    /** CANCEL */
    public static final class_2561 field_24335 = class_2561.method_43471("gui.cancel");

    private class_5244() {
    }
}
