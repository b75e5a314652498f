// Stand-in for Minecraft's EntityModel (net.minecraft.client.render.entity.model.EntityModel): a root part to render.
package net.minecraft;

public abstract class class_583<S extends class_10017> {
    private final class_630 root;

    protected class_583(class_630 root) {
        this.root = root;
    }

    /** render: the whole model, tinted by an ARGB colour */
    public final void method_62100(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        root.method_22699(matrices, vertices, light, overlay, color);
    }
}
