package org.brivelin.falatiaEssentials.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_9779;

import org.brivelin.falatiaEssentials.FalatiaConfig;

public class BlockTooltipManager {

    private static class_2338 lastLookedPos = null;
    private static String currentBlockName = "";
    private static boolean shouldRender = false;

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(ModPresencePayload.BlockInfoPayload.ID, (payload, context) -> {
            String receivedName = payload.name();
            context.client().execute(() -> {
                currentBlockName = receivedName;
                shouldRender = !currentBlockName.isEmpty();
            });
        });

        HudRenderCallback.EVENT.register(BlockTooltipManager::render);
    }

    public static void tick(class_310 client) {
        if (!FalatiaConfig.showTooltips) return; // Не тратимо ресурси, якщо вимкнено

        if (client.field_1687 == null || client.field_1724 == null) return;

        // Промінь від камери, а не від гравця
        class_239 hit = client.field_1719.method_5745(5.0, 0.0f, false);
        if (hit.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) hit;
            class_2338 pos = blockHit.method_17777();

            if (!pos.equals(lastLookedPos)) {
                lastLookedPos = pos;
                currentBlockName = "";
                shouldRender = false;
                sendQueryPacket(pos);
            }
        } else {
            if (lastLookedPos != null) {
                lastLookedPos = null;
                currentBlockName = "";
                shouldRender = false;
            }
        }
    }

    private static void sendQueryPacket(class_2338 pos) {
        if (ClientPlayNetworking.canSend(ModPresencePayload.BlockQueryPayload.ID)) {
            ClientPlayNetworking.send(new ModPresencePayload.BlockQueryPayload(pos.method_10263(), pos.method_10264(), pos.method_10260()));
        }
    }

    private static void render(class_332 context, class_9779 tickCounter) {
        if (!FalatiaConfig.showTooltips) return;
        if (!shouldRender || currentBlockName == null || currentBlockName.isEmpty()) return;

        class_310 client = class_310.method_1551();
        if (client.field_1755 != null) return;

        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();

        class_2561 text = class_2561.method_30163(currentBlockName);
        int textWidth = client.field_1772.method_27525(text);

        int x = (width - textWidth) / 2;
        int y = height / 2 - 30;

        context.method_25294(x - 4, y - 4, x + textWidth + 4, y + 12, 0x80000000);
        context.method_51439(client.field_1772, text, x, y, -1, true);
    }
}
