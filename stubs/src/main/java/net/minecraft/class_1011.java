// Stand-in for Minecraft's NativeImage (net.minecraft.client.texture.NativeImage): wraps a Java2D image (ARGB).
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private BufferedImage image;

    /** The stand-in's way in: an image holding these pixels. */
    public class_1011(BufferedImage image) {
        this.image = image;
    }

    /** read: a PNG from the stream */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage read = ImageIO.read(stream);
        if (read == null) {
            throw new IOException("Could not read image: not a PNG");
        }
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(read, 0, 0, null);
        return new class_1011(argb);
    }

    /** The stand-in's way out: the pixels as a Java2D image. */
    public BufferedImage getBufferedImage() {
        checkAllocated();
        return this.image;
    }

    /** getWidth */
    public int method_4307() {
        checkAllocated();
        return this.image.getWidth();
    }

    /** getHeight */
    public int method_4323() {
        checkAllocated();
        return this.image.getHeight();
    }

    /** copyPixelsArgb: every pixel, row by row, as ARGB */
    public int[] method_61942() {
        checkAllocated();
        return this.image.getRGB(0, 0, this.image.getWidth(), this.image.getHeight(), null, 0, this.image.getWidth());
    }

    @Override
    public void close() {
        this.image = null;
    }

    private void checkAllocated() {
        if (this.image == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
    }
}
