/*
 * Draws a vertical beam at the compass target's X/Z once translucent geometry is done each frame,
 * through the world render callback that register() installs. The callback bails out unless
 * FalatiaConfig and CompassManager enable it, the server entry's address contains FALATIA_IP, and
 * the current world id matches CompassManager.targetWorld. It then narrows the beam as the player
 * gets closer and hides it entirely within 8 units.
 */
package org.brivelin.falatiaEssentials.client;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_642;
import net.minecraft.class_822;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.util.CompassManager;

public class TargetBeamRenderer {


    private static final class_2960 BEAM_TEXTURE = class_2960.method_60655("minecraft", "textures/entity/beacon_beam.png");

    public static void register() {
        WorldRenderEvents.AFTER_TRANSLUCENT.register((context) -> {
            if (!FalatiaConfig.showCompassAndBeam) return;
            if (!CompassManager.isActive) return;

            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1687 == null) return;
            if (client.field_1690.field_1842) return;

            if (client.method_53526().method_53536()) return;
            if (client.method_1542()) return;
            class_642 serverEntry = client.method_1558();
            if (serverEntry == null || !serverEntry.field_3761.contains(mainClient.FALATIA_IP)) return;

            String currentWorld = client.field_1687.method_27983().method_29177().toString();
            if (!currentWorld.equals(CompassManager.targetWorld)) return;

            class_4587 matrices = context.matrixStack();
            class_4597 consumers = context.consumers();
            if (matrices == null || consumers == null) return;

            class_243 camPos = context.camera().method_19326();

            double targetX = CompassManager.targetX;
            double targetZ = CompassManager.targetZ;

            // The beam's base Y comes from the world's method_31607 rather than from
            // CompassManager, so the target's own height plays no part.
            double targetY = client.field_1687.method_31607();

            // field_1724's own method_23318 value is passed as the Y, so the height difference
            // drops out and the distance depends on X and Z only.
            double distSq = client.field_1724.method_5649(targetX, client.field_1724.method_23318(), targetZ);
            double distance = Math.sqrt(distSq);

            double fadeStartDist = 32.0;
            double minDist = 8.0;
            int beamHeight = 2048;

            if (distance < minDist) return;

            float fadeFactor = 1.0F;
            // Linear fade between 8 and 32: at distance 20, fadeFactor = (20 - 8) / 24 = 0.5,
            // giving radius 0.1 and glowRadius 0.125. At 32 or more it stays 1.
            if (distance < fadeStartDist) {
                fadeFactor = (float)((distance - minDist) / (fadeStartDist - minDist));
            }

            // The translation is relative to the camera, and the push here is paired with the pop
            // at the end so it does not leak into anything rendered later on the same matrix
            // stack.
            matrices.method_22903();
            matrices.method_22904(targetX - camPos.field_1352, targetY - camPos.field_1351, targetZ - camPos.field_1350);

            long worldTime = client.field_1687.method_8510();
            int beamColor = 0xFF00FF00;

            float radius = 0.2F * fadeFactor;
            float glowRadius = 0.25F * fadeFactor;

            class_822.method_3545(
                    matrices,
                    consumers,
                    BEAM_TEXTURE,
                    context.tickCounter().method_60637(true),
                    1.0F,
                    worldTime,
                    0,
                    beamHeight,
                    beamColor,
                    radius,
                    glowRadius
            );

            matrices.method_22909();
        });
    }
}
