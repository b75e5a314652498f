package org.brivelin.falatiaEssentials;

import net.fabricmc.api.ModInitializer;

public class main implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
