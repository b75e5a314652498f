/*
 * At the end of every client tick, checks whether the player is within 8 blocks horizontally of
 * the CompassManager target. If so, it clears the target, plays a sound and sends
 * CompassPayload.Completed to the server. It applies the same world and server conditions as
 * CompassHud, so completion fires only where the compass could be shown.
 */
package org.brivelin.falatiaEssentials.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3417;
import net.minecraft.class_642;

import org.brivelin.falatiaEssentials.network.CompassPayload;
import org.brivelin.falatiaEssentials.util.CompassManager;

public class CompassTickHandler {

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!CompassManager.isActive || client.field_1724 == null || client.field_1687 == null) return;

            // Не проверяем в одиночной игре
            if (client.method_1542()) return;

            // Проверяем что мы на Falatia сервере
            class_642 serverEntry = client.method_1558();
            if (serverEntry == null || !serverEntry.field_3761.contains(mainClient.FALATIA_IP)) return;

            String currentWorld = client.field_1687.method_27983().method_29177().toString();
            if (!currentWorld.equals(CompassManager.targetWorld)) return;

            double targetX = CompassManager.targetX;
            double targetZ = CompassManager.targetZ;
            // Using the player's own Y removes the vertical term, so 64 means a horizontal radius
            // of 8 blocks and height differences are ignored.
            double distSq = client.field_1724.method_5649(targetX, client.field_1724.method_23318(), targetZ);

            // 8 блоков радиус (64 квадрата дистанции)
            if (distSq <= 64.0) {
                CompassManager.clear();

                client.field_1724.method_5783(class_3417.field_14725.comp_349(), 1.0f, 1.5f);
                ClientPlayNetworking.send(new CompassPayload.Completed());
            }
        });
    }
}
