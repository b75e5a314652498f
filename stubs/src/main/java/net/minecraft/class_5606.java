// Stand-in for Minecraft's ModelPartBuilder (net.minecraft.client.model.ModelPartBuilder): the cuboids of a part.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    /** One cuboid as built: texture offset, corner, size and dilation. */
    record CuboidData(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ, class_5605 dilation) {
    }

    final List<CuboidData> cuboids = new ArrayList<>();
    private int u;
    private int v;

    /** create */
    public static class_5606 method_32108() {
        return new class_5606();
    }

    /** uv: the texture offset of the next cuboids */
    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** cuboid */
    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        return method_32098(x, y, z, sizeX, sizeY, sizeZ, new class_5605(0.0F));
    }

    /** cuboid, grown by a dilation */
    public class_5606 method_32098(float x, float y, float z, float sizeX, float sizeY, float sizeZ, class_5605 dilation) {
        cuboids.add(new CuboidData(u, v, x, y, z, sizeX, sizeY, sizeZ, dilation));
        return this;
    }
}
