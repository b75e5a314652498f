// Stand-in for Minecraft's Framebuffer (net.minecraft.client.gl.Framebuffer): the frame the game draws into, here a
// Java2D image (the stand-in game paints each frame onto it with a DrawContext).
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_276 {
    private final BufferedImage image;

    public class_276(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /** The image frames are drawn onto. */
    public BufferedImage getImage() {
        return image;
    }
}
