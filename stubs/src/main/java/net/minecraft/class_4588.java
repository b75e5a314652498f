// Stand-in for Minecraft's VertexConsumer (net.minecraft.client.render.VertexConsumer).
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    /** vertex: starts a vertex at this position */
    class_4588 method_22912(float x, float y, float z);

    /** color (0-255 each) */
    class_4588 method_1336(int red, int green, int blue, int alpha);

    /** texture (UV) */
    class_4588 method_22913(float u, float v);

    /** overlay (u, v) */
    class_4588 method_22917(int u, int v);

    /** light (block, sky) */
    class_4588 method_22921(int u, int v);

    /** normal */
    class_4588 method_22914(float x, float y, float z);

    /** vertex: a whole vertex at once, as models emit them */
    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light,
                              float normalX, float normalY, float normalZ) {
        this.method_22912(x, y, z);
        this.method_39415(color);
        this.method_22913(u, v);
        this.method_22922(overlay);
        this.method_60803(light);
        this.method_22914(normalX, normalY, normalZ);
    }

    /** color (ARGB int) */
    default class_4588 method_39415(int argb) {
        return this.method_1336(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** overlay (packed UV) */
    default class_4588 method_22922(int uv) {
        return this.method_22917(uv & 0xFFFF, uv >> 16 & 0xFFFF);
    }

    /** light (packed) */
    default class_4588 method_60803(int uv) {
        return this.method_22921(uv & 0xFFFF, uv >> 16 & 0xFFFF);
    }

    /** vertex, transformed by a position matrix */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        return this.method_22912(position.x(), position.y(), position.z());
    }

    /** normal, transformed by a matrix-stack entry's normal matrix */
    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f normal = entry.method_23762().transform(x, y, z, new Vector3f()).normalize();
        return this.method_22914(normal.x(), normal.y(), normal.z());
    }
}
