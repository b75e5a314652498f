// Stand-in for Minecraft's Transformation (net.minecraft.client.render.entity.animation.Transformation): keyframes for one target of a bone.
package net.minecraft;

import org.joml.Vector3f;

public record class_7179(class_7182 target, class_7186... keyframes) {

    /** Transformation.Target: applies an interpolated value to a part. */
    @FunctionalInterface
    public interface class_7182 {
        void apply(class_630 part, Vector3f value);
    }

    /** Transformation.Interpolation: the value between keyframes start and end at delta (0..1), times scale. */
    @FunctionalInterface
    public interface class_7180 {
        Vector3f apply(Vector3f dest, float delta, class_7186[] keyframes, int start, int end, float scale);
    }

    /** Transformation.Targets */
    public static class class_7183 {
        /** TRANSLATE */
        public static final class_7182 field_37886 = class_630::method_41920;
        /** ROTATE */
        public static final class_7182 field_37887 = class_630::method_41922;
    }

    /** Transformation.Interpolations */
    public static class class_7181 {
        /** LINEAR */
        public static final class_7180 field_37884 = (dest, delta, keyframes, start, end, scale) ->
                keyframes[start].target().lerp(keyframes[end].target(), delta, dest).mul(scale);
    }
}
