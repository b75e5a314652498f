// Stand-in for Minecraft's BufferBuilder (net.minecraft.client.render.BufferBuilder): records the vertices it is given.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_287 implements class_4588 {
    /** One recorded vertex; color is ARGB, overlay and light are packed (u | v << 16). */
    public static final class Vertex {
        public float x, y, z, u, v, normalX, normalY, normalZ;
        public int color = -1, overlay, light;
    }

    private final class_1921 layer;
    private final List<Vertex> vertices = new ArrayList<>();

    public class_287(class_1921 layer) {
        this.layer = layer;
    }

    /** The render layer this buffer draws with. */
    public class_1921 layer() {
        return layer;
    }

    /** The vertices recorded so far, in order. */
    public List<Vertex> vertices() {
        return vertices;
    }

    private Vertex current() {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("Not building a vertex");
        }
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.x = x;
        vertex.y = y;
        vertex.z = z;
        vertices.add(vertex);
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        current().color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        current().u = u;
        current().v = v;
        return this;
    }

    @Override
    public class_4588 method_22917(int u, int v) {
        current().overlay = (u & 0xFFFF) | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        current().light = (u & 0xFFFF) | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        current().normalX = x;
        current().normalY = y;
        current().normalZ = z;
        return this;
    }
}
