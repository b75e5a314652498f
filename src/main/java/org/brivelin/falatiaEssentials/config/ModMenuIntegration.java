/*
 * Registers FalatiaConfigScreen with the Mod Menu API, passing through the screen that opens it as
 * its parent.
 */
package org.brivelin.falatiaEssentials.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new FalatiaConfigScreen(parent);
    }
}
