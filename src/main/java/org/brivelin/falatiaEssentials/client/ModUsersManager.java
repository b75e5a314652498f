/*
 * Keeps a registry of players who have announced themselves with a presence payload. The registry
 * is a UUID map holding each player's last-seen time in milliseconds. On join, the map is cleared,
 * the local player is stored with a sentinel that never expires, and an announcement is sent. The
 * tick handler re-announces every 50 ticks and purges stale entries every 20 ticks. Incoming
 * payloads refresh their sender's timestamp. init must run before any connection so the payload
 * type and handlers are registered, and hasMod reads the shared static map.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;

public class ModUsersManager {

    /**
     * Only the client thread touches this map: join, tick and the receiver's scheduled task.
     * Long.MAX_VALUE marks the local player's entry so the purge never removes it.
     */
    private static final Map<UUID, Long> MOD_USERS = new HashMap<>();

    /**
     * Purging runs only every 20 ticks, so an entry may outlive this limit by up to 20 ticks.
     */
    private static final long EXPIRE_TIME_MS = 7000;

    private static int tickCounter = 0;

    public static void init() {
        // register the presence payload in both directions
        PayloadTypeRegistry.playS2C().register(ModPresencePayload.ID, ModPresencePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ModPresencePayload.ID, ModPresencePayload.CODEC);

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            MOD_USERS.clear();
            tickCounter = 0;

            if (client.field_1724 != null) {
                UUID myUuid = client.field_1724.method_5667();
                MOD_USERS.put(myUuid, Long.MAX_VALUE);
                sender.sendPacket(new ModPresencePayload(myUuid));
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;

            tickCounter++;

            // canSend skips the send while the server has not accepted this channel.
            if (tickCounter % 50 == 0 && ClientPlayNetworking.canSend(ModPresencePayload.ID)) {
                ClientPlayNetworking.send(new ModPresencePayload(client.field_1724.method_5667()));
            }

            if (tickCounter % 20 == 0) {
                long currentTime = System.currentTimeMillis();
                // Example: an entry last seen at 1000 is removed at 8001 (gap 7001 > 7000) but
                // kept at 8000.
                MOD_USERS.entrySet().removeIf(entry ->
                        entry.getValue() != Long.MAX_VALUE && (currentTime - entry.getValue() > EXPIRE_TIME_MS)
                );
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPresencePayload.ID, (payload, context) -> {
            // The put is scheduled through execute so the HashMap is only changed on the client
            // thread, not on the networking thread.
            context.client().execute(() -> MOD_USERS.put(payload.uuid(), System.currentTimeMillis()));
        });
    }

    public static boolean hasMod(UUID uuid) {
        // The local player counts as having the mod even before join has stored it or after the
        // map is cleared.
        if (class_310.method_1551().field_1724 != null && uuid.equals(class_310.method_1551().field_1724.method_5667())) {
            return true;
        }
        return MOD_USERS.containsKey(uuid);
    }
}
