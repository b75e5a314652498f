// Stand-in for Minecraft's LivingEntityRenderer (net.minecraft.client.render.entity.LivingEntityRenderer):
// renders the model, then each added feature, then EntityRenderer.render.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, S extends class_10042, M extends class_583<? super S>>
        extends class_897<T, S> implements class_3883<S, M> {
    /** model */
    protected M field_4737;
    /** features */
    protected final List<class_3887<S, M>> field_4738 = new ArrayList<>();

    protected class_922(M model) {
        this.field_4737 = model;
    }

    /** addFeature */
    protected final boolean method_4046(class_3887<S, M> feature) {
        return this.field_4738.add(feature);
    }

    /** getModel */
    @Override
    public M method_4038() {
        return this.field_4737;
    }

    /** getTexture */
    public abstract class_2960 method_3885(S state);

    /** updateRenderState (living entities) */
    @Override
    public void method_62354(T entity, S state, float tickDelta) {
        super.method_62354(entity, state, tickDelta);
        state.field_53460 = entity.field_6235 > 0;
        state.field_53449 = entity.field_6213 > 0 ? entity.field_6213 + tickDelta : 0.0F;
        state.field_53465 = entity.method_18376();
    }

    @Override
    public void method_3936(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        this.method_4054(state, matrices, vertexConsumers, light);
    }

    /** render (living entities) */
    public void method_4054(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        matrices.method_22905(state.field_53453, state.field_53453, state.field_53453);
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        matrices.method_46416(0.0F, -1.501F, 0.0F);
        boolean showBody = !state.field_53333;
        boolean translucent = false;
        class_1921 layer = this.method_24302(state, showBody, translucent, false);
        if (layer != null) {
            class_4588 vertices = vertexConsumers.getBuffer(layer);
            int overlay = (state.field_53460 ? 3 : 10) << 16;
            int color = translucent ? 0x26FFFFFF : -1;
            this.field_4737.method_62100(matrices, vertices, light, overlay, color);
        }
        for (class_3887<S, M> feature : this.field_4738) {
            feature.method_4199(matrices, vertexConsumers, light, state, 0.0F, 0.0F);
        }
        matrices.method_22909();
        super.method_3936(state, matrices, vertexConsumers, light);
    }

    /** getRenderLayer: translucent, or the body's cutout layer when shown, else none */
    protected class_1921 method_24302(S state, boolean showBody, boolean translucent, boolean showOutline) {
        class_2960 texture = this.method_3885(state);
        if (translucent) {
            return class_1921.method_23580(texture);
        }
        if (showBody) {
            return class_1921.method_23578(texture);
        }
        return null;
    }
}
