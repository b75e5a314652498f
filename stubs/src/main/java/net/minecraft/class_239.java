// Stand-in for Minecraft's HitResult (net.minecraft.util.hit.HitResult): what the crosshair or a ray hits.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    /** getPos: the point hit. */
    public class_243 method_17784() {
        return pos;
    }

    /** getType */
    public abstract class_240 method_17783();

    // Stand-in for HitResult.Type (net.minecraft.util.hit.HitResult$Type).
    public enum class_240 {
        /** MISS */
        field_1333,
        /** BLOCK */
        field_1332,
        /** ENTITY */
        field_1331
    }
}
