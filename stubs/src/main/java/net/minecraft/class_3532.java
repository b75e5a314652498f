// Stand-in for Minecraft's MathHelper (net.minecraft.util.math.MathHelper).
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** sin */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    /** cos */
    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    /** clamp(int) */
    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp(double) */
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerp(float) */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** lerp(int): start + floor(delta * (end - start)) */
    public static int method_48781(float delta, int start, int end) {
        return start + (int) Math.floor(delta * (float) (end - start));
    }
}
