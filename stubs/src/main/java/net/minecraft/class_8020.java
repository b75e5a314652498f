// Stand-in for Minecraft's LogoDrawer (net.minecraft.client.gui.LogoDrawer): the "Minecraft" title logo.
package net.minecraft;

public class class_8020 {
    private static final class_2960 LOGO = class_2960.method_60655("minecraft", "textures/gui/title/minecraft.png");
    private static final class_2960 EDITION = class_2960.method_60655("minecraft", "textures/gui/title/edition.png");

    private final boolean ignoreAlpha;

    public class_8020(boolean ignoreAlpha) {
        this.ignoreAlpha = ignoreAlpha;
    }

    /** draw: the logo centred at the top of a screen this wide */
    public void method_48209(class_332 context, int screenWidth, float alpha) {
        if (!this.ignoreAlpha && alpha <= 0.0F) {
            return;
        }
        int x = screenWidth / 2 - 128;
        context.method_25290(class_10799.field_56883, LOGO, x, 30, 0.0F, 0.0F, 256, 44, 256, 64);
        context.method_25290(class_10799.field_56883, EDITION, x + 88, 67, 0.0F, 0.0F, 98, 14, 128, 16);
    }
}
