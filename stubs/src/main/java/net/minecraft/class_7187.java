// Stand-in for Minecraft's AnimationHelper (net.minecraft.client.render.entity.animation.AnimationHelper).
package net.minecraft;

import org.joml.Vector3f;

public class class_7187 {
    private class_7187() {
    }

    /** createTranslationalVector: y points down in model space */
    public static Vector3f method_41823(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** createRotationalVector: degrees to radians */
    public static Vector3f method_41829(float pitch, float yaw, float roll) {
        return new Vector3f(pitch * (float) (Math.PI / 180.0), yaw * (float) (Math.PI / 180.0), roll * (float) (Math.PI / 180.0));
    }
}
