/*
 * Registers one key binding, captureKey, defaulting to R under key.falatia.capture; captureKey
 * stays null until register runs.
 */
package org.brivelin.falatiaEssentials.client;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class KeyInit {
    public static class_304 captureKey;

    public static void register() {
        captureKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.falatia.capture",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.falatia"
        ));
    }
}
