// Stand-in for Minecraft's BipedEntityRenderState (net.minecraft.client.render.entity.state.BipedEntityRenderState).
package net.minecraft;

public class class_10034 extends class_10042 {
    /** isGliding */
    public boolean field_53411;
    /** isSwimming */
    public boolean field_53412;

    public class_10034() {
    }
}
