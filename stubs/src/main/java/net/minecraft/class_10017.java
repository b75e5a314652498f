// Stand-in for Minecraft's EntityRenderState (net.minecraft.client.render.entity.state.EntityRenderState).
package net.minecraft;

public class class_10017 {
    /** x */
    public double field_53325;
    /** y */
    public double field_53326;
    /** z */
    public double field_53327;
    /** age (ticks, with the partial tick) */
    public float field_53328;
    /** invisible */
    public boolean field_53333;
    /** sneaking */
    public boolean field_53334;

    public class_10017() {
    }
}
