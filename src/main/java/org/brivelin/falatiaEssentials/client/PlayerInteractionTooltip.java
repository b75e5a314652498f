/*
 * A HUD callback that draws a hint box when the hit result in client.field_1765 is an entity of
 * type class_1657 other than the local player. It stops early when the config flag is off, when
 * client.field_1690.field_1842 is set, or when there is no local player. The prompt joins the
 * translated keys "player.profile" and "player.open" and draws them in a translucent box anchored
 * to the bottom-left corner.
 */
package org.brivelin.falatiaEssentials.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_9779;

import org.brivelin.falatiaEssentials.FalatiaConfig;

public class PlayerInteractionTooltip implements HudRenderCallback {

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();

        if (!FalatiaConfig.showInteractionTooltip) return;
        if (client.field_1690.field_1842) return;
        if (client.field_1724 == null) return;

        class_239 hit = client.field_1765;
        // The type check must come first so the cast to class_3966 only runs on results of kind
        // field_1331.
        if (hit != null && hit.method_17783() == class_239.class_240.field_1331) {
            class_1297 target = ((class_3966) hit).method_17782();

            if (target instanceof class_1657 && target != client.field_1724) {
                class_2561 action = class_2561.method_43471("player.profile");
                class_2561 key = class_2561.method_43471("player.open");

                renderPrompt(context, client, action, key);
            }
        }
    }

    private void renderPrompt(class_332 context, class_310 client, class_2561 action, class_2561 key) {
        // The two texts are appended with no separator between them.
        class_2561 fullText = class_2561.method_43473().method_10852(action).method_10852(key);

        int padding = 5;
        int margin = 10;
        int textWidth = client.field_1772.method_27525(fullText);
        int textHeight = client.field_1772.field_2000;

        int boxWidth = textWidth + (padding * 2);
        int boxHeight = textHeight + (padding * 2);

        int x = margin;
        // Example: with a height of 240 and a font height of 9, boxHeight is 19, so y = 240 - 10 -
        // 19 = 211.
        int y = client.method_22683().method_4502() - margin - boxHeight;

        int bgColor = 0x40000000;
        // The two rectangles are each inset by one pixel on a different axis, which cuts off the
        // corners. Where they overlap, the 0x40 alpha is blended twice, so the middle is darker
        // than the edges.
        context.method_25294(x + 1, y, x + boxWidth - 1, y + boxHeight, bgColor);
        context.method_25294(x, y + 1, x + boxWidth, y + boxHeight - 1, bgColor);

        context.method_51439(client.field_1772, fullText, x + padding, y + padding, 0xFFFFFFFF, true);
    }
}
