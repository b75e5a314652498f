// Stand-in for Minecraft's LivingEntityRenderState (net.minecraft.client.render.entity.state.LivingEntityRenderState).
package net.minecraft;

public class class_10042 extends class_10017 {
    /** deathTime */
    public float field_53449;
    /** baseScale */
    public float field_53453 = 1.0F;
    /** touchingWater */
    public boolean field_53458;
    /** hurt */
    public boolean field_53460;
    /** pose */
    public class_4050 field_53465 = class_4050.field_18076;

    public class_10042() {
    }
}
