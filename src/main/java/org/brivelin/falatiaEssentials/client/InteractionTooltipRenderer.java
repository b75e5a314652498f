/*
 * Draws a talk prompt in the lower-left corner while the crosshair hit is an entity judged to be
 * an NPC. An entity counts if it is itself a class_8113.class_8123. It also counts if its type
 * string contains "interaction" or "armor_stand" and a non-blank class_8113.class_8123 sits
 * directly in line with it. Matched entity ids go into the shared static knownRpEntities set; this
 * class only adds to it. Nothing is drawn when the config flag is off, when
 * client.field_1690.field_1842 is set, or with no local player.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_8113;
import net.minecraft.class_9779;

import org.brivelin.falatiaEssentials.FalatiaConfig;

public class InteractionTooltipRenderer implements HudRenderCallback {

    // ID encji tekstowych (TextDisplay) rozpoznanych jako NPC
    public static final Set<Integer> knownRpEntities = new HashSet<>();

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (!FalatiaConfig.showInteractionTooltip || client.field_1690.field_1842 || client.field_1724 == null) return;

        class_239 hit = client.field_1765;
        // Only the hit type that is then cast to class_3966 goes on.
        if (hit == null || hit.method_17783() != class_239.class_240.field_1331) return;

        class_1297 target = ((class_3966) hit).method_17782();
        boolean isNPC = isNPC(target, client.field_1724);

        if (isNPC) {
            renderPrompt(context, client);
        }
    }

    private boolean isNPC(class_1297 target, class_1297 localPlayer) {
        if (target == localPlayer)
            return false;

        // Substring tests on the type string, so any type whose id contains these words matches
        // too.
        String type = target.method_5864().toString();

        // Interaktyw lub zbroja stojąca
        if (!type.contains("interaction") && !type.contains("armor_stand")) {

            // Sam TextDisplay traktujemy jako NPC
            if (target instanceof class_8113.class_8123) {
                knownRpEntities.add(target.method_5628());
                return true;
            }
            return false;
        }

        // Szukamy napisu (TextDisplay) tuż nad celem
        class_238 searchBox = target.method_5829().method_1009(0.1, 3.0, 0.1);
        List<class_1297> neighbors = localPlayer.method_37908().method_8335(target, searchBox);

        for (class_1297 neighbor : neighbors) {
            // Labels whose method_5668() is the local player are excluded.
            if (neighbor instanceof class_8113.class_8123 textDisplay && neighbor.method_5668() != localPlayer) {

                double distToTarget = target.method_5858(neighbor);
                double distToPlayer = localPlayer.method_5858(neighbor);

                // Skips labels closer to the player than to the target, compared as squared
                // distances.
                if (distToPlayer < distToTarget) continue;

                double dx = Math.abs(target.method_23317() - neighbor.method_23317());
                double dz = Math.abs(target.method_23321() - neighbor.method_23321());

                // The label must be within 0.02 blocks of the target on both x and z.
                if (dx > 0.02 || dz > 0.02) continue;

                class_2561 content = textDisplay.method_48915();
                // Labels that are blank or whitespace only do not count.
                if (content != null && !content.getString().trim().isEmpty()) {
                    knownRpEntities.add(neighbor.method_5628());
                    return true;
                }
            }
        }

        return false;
    }

    private void renderPrompt(class_332 context, class_310 client) {
        class_2561 keyText = class_2561.method_43471("npc.rmb");
        class_2561 actionText = class_2561.method_43471("npc.talk");
        // Appends the action text, then the key text, to an empty root text.
        class_2561 fullText = class_2561.method_43473().method_10852(actionText).method_10852(keyText);

        int padding = 5;
        int margin = 10;

        int textWidth = client.field_1772.method_27525(fullText);
        int textHeight = client.field_1772.field_2000;

        int boxWidth = textWidth + (padding * 2);
        int boxHeight = textHeight + (padding * 2);

        int x = margin;
        // Places the box 10 px from the left and bottom edges.
        int y = client.method_22683().method_4502() - margin - boxHeight;

        int bgColor = 0x40000000;
        // Two overlapping rectangles leave 1 px cut corners at 0x40 alpha.
        context.method_25294(x + 1, y, x + boxWidth - 1, y + boxHeight, bgColor);
        context.method_25294(x, y + 1, x + boxWidth, y + boxHeight - 1, bgColor);

        context.method_51439(client.field_1772, fullText, x + padding, y + padding, 0xFFFFFFFF, true);
    }
}
