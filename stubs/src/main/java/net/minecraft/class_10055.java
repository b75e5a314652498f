// Stand-in for Minecraft's PlayerEntityRenderState (net.minecraft.client.render.entity.state.PlayerEntityRenderState).
package net.minecraft;

public class class_10055 extends class_10034 {
    /** name */
    public String field_53529 = "Steve";
    /** spectator */
    public boolean field_53542;

    public class_10055() {
    }
}
