// Stand-in for Minecraft's GameOptions (net.minecraft.client.option.GameOptions): the options the mod reads.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    /** sneakKey: left shift */
    public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    /** hudHidden (F1) */
    public boolean field_1842;
    /** guiScale: 0 = auto (the window's scale 2 here) */
    private final class_7172<Integer> guiScale = new class_7172<>("options.guiScale", 0);

    public class_315() {
    }

    /** getGuiScale */
    public class_7172<Integer> method_42474() {
        return guiScale;
    }
}
