// Stand-in for Minecraft's RotatingCubeMapRenderer (net.minecraft.client.gui.RotatingCubeMapRenderer): the title-screen panorama, as a flat picture.
package net.minecraft;

public class class_766 {
    private static final class_2960 PANORAMA = class_2960.method_60655("minecraft", "textures/gui/title/background/panorama_0.png");

    /** render: the panorama's front face stretched over the screen */
    public void method_3317(class_332 context, int width, int height, float alpha, float tickDelta) {
        context.method_25290(class_10799.field_56883, PANORAMA, 0, 0, 0.0F, 0.0F, width, height, width, height);
    }
}
