// Stand-in for Minecraft's BeaconBlockEntityRenderer (net.minecraft.client.render.block.entity.BeaconBlockEntityRenderer).
package net.minecraft;

import org.joml.Quaternionf;

public class class_822 {
    private class_822() {
    }

    /** renderBeam: a turning inner beam and a faint outer glow, from yOffset up maxY blocks */
    public static void method_3545(class_4587 matrices, class_4597 vertexConsumers, class_2960 texture,
                                   float tickDelta, float heightScale, long worldTime, int yOffset, int maxY,
                                   int color, float innerRadius, float outerRadius) {
        int top = yOffset + maxY;
        matrices.method_22903();
        matrices.method_22904(0.5, 0.0, 0.5);
        float time = (float) Math.floorMod(worldTime, 40) + tickDelta;
        float scroll = maxY < 0 ? time : -time;
        float shift = scroll * 0.2F - (float) Math.floor(scroll * 0.1F);
        shift -= (float) Math.floor(shift);
        float vBottom = -1.0F + shift;

        matrices.method_22903();
        matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(time * 2.25F - 45.0F)));
        float innerVTop = maxY * heightScale * (0.5F / innerRadius) + vBottom;
        renderBeamLayer(matrices, vertexConsumers.getBuffer(class_1921.method_23592(texture, false)), color,
                yOffset, top, 0.0F, innerRadius, innerRadius, 0.0F, -innerRadius, 0.0F, 0.0F, -innerRadius, innerVTop, vBottom);
        matrices.method_22909();

        float outerVTop = maxY * heightScale + vBottom;
        renderBeamLayer(matrices, vertexConsumers.getBuffer(class_1921.method_23592(texture, true)),
                (color & 0x00FFFFFF) | 32 << 24, yOffset, top, -outerRadius, -outerRadius, outerRadius, -outerRadius,
                -outerRadius, outerRadius, outerRadius, outerRadius, outerVTop, vBottom);
        matrices.method_22909();
    }

    private static void renderBeamLayer(class_4587 matrices, class_4588 vertices, int color, int yOffset, int top,
                                        float x1, float z1, float x2, float z2, float x3, float z3, float x4, float z4,
                                        float vTop, float vBottom) {
        class_4587.class_4665 entry = matrices.method_23760();
        renderBeamFace(entry, vertices, color, yOffset, top, x1, z1, x2, z2, vTop, vBottom);
        renderBeamFace(entry, vertices, color, yOffset, top, x4, z4, x3, z3, vTop, vBottom);
        renderBeamFace(entry, vertices, color, yOffset, top, x2, z2, x4, z4, vTop, vBottom);
        renderBeamFace(entry, vertices, color, yOffset, top, x3, z3, x1, z1, vTop, vBottom);
    }

    private static void renderBeamFace(class_4587.class_4665 entry, class_4588 vertices, int color, int yOffset, int top,
                                       float x1, float z1, float x2, float z2, float vTop, float vBottom) {
        renderBeamVertex(entry, vertices, color, top, x1, z1, 1.0F, vTop);
        renderBeamVertex(entry, vertices, color, yOffset, x1, z1, 1.0F, vBottom);
        renderBeamVertex(entry, vertices, color, yOffset, x2, z2, 0.0F, vBottom);
        renderBeamVertex(entry, vertices, color, top, x2, z2, 0.0F, vTop);
    }

    private static void renderBeamVertex(class_4587.class_4665 entry, class_4588 vertices, int color, int y,
                                         float x, float z, float u, float v) {
        vertices.method_22918(entry.method_23761(), x, (float) y, z).method_39415(color).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0F, 1.0F, 0.0F);
    }
}
