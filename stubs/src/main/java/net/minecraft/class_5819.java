// Stand-in for Minecraft's Random (net.minecraft.util.math.random.Random).
package net.minecraft;

public interface class_5819 {
    /** nextInt(bound) */
    int method_43048(int bound);

    /** nextFloat */
    float method_43057();
}
