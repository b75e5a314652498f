// Stand-in for Minecraft's PlayerEntityModel (net.minecraft.client.render.entity.model.PlayerEntityModel).
package net.minecraft;

public class class_591 extends class_583<class_10055> {
    /** head (BipedEntityModel) */
    public final class_630 field_3398;
    /** body (BipedEntityModel) */
    public final class_630 field_3391;

    public class_591(class_630 root, boolean thinArms) {
        super(root);
        this.field_3398 = root.method_32086("head");
        this.field_3391 = root.method_32086("body");
    }

    /** getTexturedModelData: head, body, arms (3 wide when slim) and legs, grown by the dilation */
    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        root.method_32117("head", class_5606.method_32108().method_32101(0, 0)
                .method_32098(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, dilation), class_5603.method_32091(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        root.method_32117("body", class_5606.method_32108().method_32101(16, 16)
                .method_32098(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, dilation), class_5603.method_32091(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        float armWidth = slim ? 3.0F : 4.0F;
        float armY = slim ? 2.5F : 2.0F;
        root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16)
                .method_32098(1.0F - armWidth, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, dilation), class_5603.method_32091(-5.0F, armY, 0.0F, 0.0F, 0.0F, 0.0F));
        root.method_32117("left_arm", class_5606.method_32108().method_32101(32, 48)
                .method_32098(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, dilation), class_5603.method_32091(5.0F, armY, 0.0F, 0.0F, 0.0F, 0.0F));
        root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16)
                .method_32098(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, dilation), class_5603.method_32091(-1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        root.method_32117("left_leg", class_5606.method_32108().method_32101(16, 48)
                .method_32098(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, dilation), class_5603.method_32091(1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        return data;
    }
}
