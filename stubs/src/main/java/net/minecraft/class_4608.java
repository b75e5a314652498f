// Stand-in for Minecraft's OverlayTexture (net.minecraft.client.render.OverlayTexture): packed overlay coordinates.
package net.minecraft;

public class class_4608 {
    /** DEFAULT_UV: no white flash (u 0), no red hurt tint (v 10), packed u | v << 16 */
    public static final int field_21444 = 10 << 16;

    private class_4608() {
    }
}
