// Stand-in for Minecraft's NumberFormat (net.minecraft.scoreboard.number.NumberFormat): how a score is shown.
package net.minecraft;

public interface class_9022 {
    /** format(number) */
    class_5250 method_55457(int number);
}
