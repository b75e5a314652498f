// Stand-in for Mod Menu's ModMenuApi (com.terraformersmc.modmenu.api.ModMenuApi): the "modmenu" entrypoint.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory of the mod's config screen; by default none (a factory that makes no screen). */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
