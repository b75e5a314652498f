/*
 * Registers the compass payload types for both directions, then a receiver that hands each payload
 * to the client thread via execute before touching CompassManager.
 */
package org.brivelin.falatiaEssentials.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

import org.brivelin.falatiaEssentials.util.CompassManager;

public class CompassNetworking {

    public static void register() {
        PayloadTypeRegistry.playS2C().register(CompassPayload.ID, CompassPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CompassPayload.Completed.ID, CompassPayload.Completed.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(CompassPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // An active payload sets the target from x, z and world. An inactive one clears it
                // and ignores its other fields.
                if (payload.active()) {
                    CompassManager.setTarget(payload.x(), payload.z(), payload.world());
                } else {
                    CompassManager.clear();
                }
            });
        });
    }
}
