// Stand-in for Minecraft's WorldView (net.minecraft.world.WorldView): read access to a world.
package net.minecraft;

public interface class_4538 {
    /** isClient */
    boolean method_8608();

    /** getBlockState */
    class_2680 method_8320(class_2338 pos);
}
