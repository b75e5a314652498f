// Stand-in for Minecraft's PlayerSkinDrawer (net.minecraft.client.gui.PlayerSkinDrawer): draws a player's face.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    /** draw: the face (8x8 at 8,8 of the 64x64 skin), then the hat layer (at 40,8), size x size */
    public static void method_52722(class_332 context, class_8685 skin, int x, int y, int size) {
        class_2960 texture = skin.comp_1626();
        // The 64x64 skin taken as (8 * size)^2, so that one skin pixel is size / 8 screen pixels.
        context.method_25290(class_10799.field_56883, texture, x, y, size, size, size, size, 8 * size, 8 * size);
        context.method_25290(class_10799.field_56883, texture, x, y, 5 * size, size, size, size, 8 * size, 8 * size);
    }
}
