/*
 * Registers a global receiver for DialogPayload that, on the client thread, splits its text into
 * messages and shows them with its icon name through DialogToastManager.showCustom.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class FalatiaNetworkClient {

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ModPresencePayload.DialogPayload.ID, (payload, context) -> {
            String iconName = payload.iconName();
            String rawText = payload.text();

            context.client().execute(() -> {
                // The pipe is escaped because split takes a regex; "a|b" gives two messages, and
                // trailing empty pieces are dropped.
                String[] splitText = rawText.split("\\|");
                List<String> messages = Arrays.asList(splitText);

                DialogToastManager.showCustom(iconName, messages);
            });
        });
    }
}
