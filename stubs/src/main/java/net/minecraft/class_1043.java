// Stand-in for Minecraft's NativeImageBackedTexture (net.minecraft.client.texture.NativeImageBackedTexture): a texture drawn from its NativeImage.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private final Supplier<String> nameSupplier;
    private class_1011 image;

    public class_1043(Supplier<String> nameSupplier, class_1011 image) {
        this.nameSupplier = nameSupplier;
        this.image = image;
    }

    public class_1043(String name, int width, int height, boolean useStb) {
        this(() -> name, new class_1011(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)));
    }

    /** getImage */
    public class_1011 method_4525() {
        return this.image;
    }

    /** setImage: replaces (and closes) the image */
    public void method_4526(class_1011 image) {
        if (this.image != null && this.image != image) {
            this.image.close();
        }
        this.image = image;
    }

    /** upload: the stand-in draws straight from the image, so there is nothing to copy. */
    public void method_4524() {
    }

    @Override
    public void close() {
        if (this.image != null) {
            this.image.close();
            this.image = null;
        }
        super.close();
    }

    @Override
    public String toString() {
        return "NativeImageBackedTexture[" + this.nameSupplier.get() + "]";
    }
}
