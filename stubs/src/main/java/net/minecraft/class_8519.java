// Stand-in for Minecraft's SplashTextRenderer (net.minecraft.client.gui.screen.SplashTextRenderer): the yellow title-screen splash.
package net.minecraft;

public class class_8519 {
    private final String text;

    public class_8519(String text) {
        this.text = text;
    }

    /** render: the splash in yellow, tilted, beside the logo */
    public void method_51758(class_332 context, int screenWidth, class_327 textRenderer, float alpha) {
        int alphaBits = Math.round(alpha * 255.0F) << 24;
        if (alphaBits == 0) {
            return;
        }
        context.method_51448().pushMatrix();
        context.method_51448().translate(screenWidth / 2.0F + 123.0F, 69.0F);
        context.method_51448().rotate((float) Math.toRadians(-20.0));
        context.method_25300(textRenderer, this.text, 0, -8, 0xFFFF00 | alphaBits);
        context.method_51448().popMatrix();
    }
}
