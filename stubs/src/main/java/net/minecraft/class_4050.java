// Stand-in for Minecraft's EntityPose (net.minecraft.entity.EntityPose).
package net.minecraft;

public enum class_4050 {
    /** STANDING */
    field_18076,
    /** FALL_FLYING */
    field_18077,
    /** SLEEPING */
    field_18078,
    /** SWIMMING */
    field_18079,
    /** SPIN_ATTACK */
    field_18080,
    /** CROUCHING */
    field_18081,
    /** DYING */
    field_18082
}
