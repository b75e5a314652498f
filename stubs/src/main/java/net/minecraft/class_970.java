// Stand-in for Minecraft's ArmorFeatureRenderer (net.minecraft.client.render.entity.feature.ArmorFeatureRenderer).
// The stand-in's bipeds all wear one iron armour set: it is drawn as the armour model, with the armour layer.
package net.minecraft;

public class class_970<S extends class_10034, M extends class_583<S>> extends class_3887<S, M> {
    private static final class_2960 ARMOR_TEXTURE = class_2960.method_60655("minecraft", "textures/entity/equipment/humanoid/iron.png");

    private final class_583<S> armorModel;

    public class_970(class_3883<S, M> context, class_583<S> armorModel) {
        super(context);
        this.armorModel = armorModel;
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, S state,
                            float limbAngle, float limbDistance) {
        this.method_17157(matrices, vertexConsumers, light, state, limbAngle, limbDistance);
    }

    /** render (for biped render states) */
    public void method_17157(class_4587 matrices, class_4597 vertexConsumers, int light, S state,
                             float limbAngle, float limbDistance) {
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_25448(ARMOR_TEXTURE));
        armorModel.method_62100(matrices, vertices, light, class_4608.field_21444, -1);
    }
}
