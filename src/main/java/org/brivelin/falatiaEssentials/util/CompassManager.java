/*
 * Holds one global compass target, made of X, Z and a world name, in public static fields.
 * setTarget turns it on, and clear resets it to inactive with zero coordinates and an empty world.
 */
package org.brivelin.falatiaEssentials.util;

public class CompassManager {
    public static boolean isActive = false;
    public static double targetX = 0;
    public static double targetZ = 0;
    public static String targetWorld = "";

    public static void setTarget(double x, double z, String world) {
        isActive = true;
        targetX = x;
        targetZ = z;
        targetWorld = world;
    }

    public static void clear() {
        isActive = false;
        targetX = 0;
        targetZ = 0;
        targetWorld = "";
    }
}
