// Stand-in for Minecraft's RenderTickCounter (net.minecraft.client.render.RenderTickCounter): how far the frame being
// drawn is between the last tick and the next (0..1). The stand-in game sets it each frame.
package net.minecraft;

public class class_9779 {
    private float tickDelta;

    public class_9779(float tickDelta) {
        this.tickDelta = tickDelta;
    }

    /** getTickDelta (ignoreFreeze: the stand-in never freezes ticks) */
    public float method_60637(boolean ignoreFreeze) {
        return tickDelta;
    }

    /** getLastFrameDuration: the ticks the last frame took; the stand-in game draws one frame a tick. */
    public float method_60636() {
        return 1.0F;
    }

    /** Sets the progress for the next frame. */
    public void setTickDelta(float tickDelta) {
        this.tickDelta = tickDelta;
    }
}
