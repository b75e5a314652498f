package org.brivelin.falatiaEssentials.client;

import java.util.UUID;

/**
 * A single static slot: setting it replaces any earlier value, and null means none.
 */
public class ModRenderState {
    // UUID gracza, którego obecnie renderujemy (lub null, jeśli nikt)
    public static UUID currentPlayerUuid = null;
}
