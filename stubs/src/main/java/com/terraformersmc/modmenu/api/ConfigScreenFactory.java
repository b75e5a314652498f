// Stand-in for Mod Menu's ConfigScreenFactory (com.terraformersmc.modmenu.api.ConfigScreenFactory).
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    /** The mod's config screen, returning to parent when closed. */
    S create(class_437 parent);
}
