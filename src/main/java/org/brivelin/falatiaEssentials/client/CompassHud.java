/*
 * Draws a HUD compass that points from the player toward the target stored in CompassManager, with
 * the distance shown below it. On each call onHudRender decides visibility from FalatiaConfig,
 * CompassManager, the current world and the connected server. It then moves animationProgress
 * toward 1 or 0 so that the widget fades and scales in or out. Drawing nests two matrix pushes:
 * the outer one scales about the compass centre and applies the bob, and the inner one rotates
 * only the arrow.
 */
package org.brivelin.falatiaEssentials.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_642;
import net.minecraft.class_9779;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.util.CompassManager;

public class CompassHud implements HudRenderCallback {

    // Текстуры
    private static final class_2960 BG_TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/compass_bg.png");
    private static final class_2960 ARROW_TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/compass_arrow.png");

    // Переменные анимации (0.0 = скрыто, 1.0 = показано)
    private float animationProgress = 0f;

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // These returns happen before animationProgress is updated, so while any of them applies
        // the fade is frozen at its current value.
        if (client.field_1724 == null || client.field_1687 == null) return;

        // Скрываем компас при скрытом HUD (F1) или в режиме отладки (F3)
        if (client.field_1690.field_1842) return;
        if (client.method_53526().method_53536()) return;

        boolean shouldBeVisible = FalatiaConfig.showCompassAndBeam && CompassManager.isActive;

        if (shouldBeVisible) {
            // The world id string must equal targetWorld exactly. This check and the server check
            // below can only clear the flag, so any single failure hides the compass.
            String currentWorld = client.field_1687.method_27983().method_29177().toString();
            if (!currentWorld.equals(CompassManager.targetWorld)) {
                shouldBeVisible = false;
            }
            // Скрываем в одиночной игре ИЛИ если не на Falatia сервере
            if (client.method_1542()) {
                shouldBeVisible = false;
            } else {
                class_642 serverEntry = client.method_1558();
                // A null server entry, or one whose field_3761 lacks mainClient.FALATIA_IP as a
                // substring, hides the compass. CompassTickHandler applies the same test.
                if (serverEntry == null || !serverEntry.field_3761.contains(mainClient.FALATIA_IP)) {
                    shouldBeVisible = false;
                }
            }
        }

        float delta = tickCounter.method_60636();
        // Progress moves by 0.1 per unit of delta, so at a delta of 1 a full fade takes ten calls.
        // The min and max clamps keep it within 0..1.
        float speed = 0.1f * delta;

        if (shouldBeVisible) {
            animationProgress = Math.min(1f, animationProgress + speed);
        } else {
            animationProgress = Math.max(0f, animationProgress - speed);
        }

        if (animationProgress <= 0.01f) return;

        int x = 10;
        int y = 23;
        int size = 32;

        // --- ЭФФЕКТ КАЧАНИЯ (BOBBING) ---
        // Используем время системы для анимации
        double time = System.currentTimeMillis();
        // Период около 3,14 с, амплитуда 3 пикселя
        float bobbingOffset = (float) Math.sin(time / 500.0) * 3f;
        // Затухание
        bobbingOffset *= animationProgress;

        // Расчет угла стрелки
        class_243 playerPos = client.field_1724.method_19538();
        double targetX = CompassManager.targetX;
        double targetZ = CompassManager.targetZ;
        double angleToTarget = Math.atan2(targetZ - playerPos.field_1350, targetX - playerPos.field_1352);
        // atan2 measures from +X, and subtracting 90 moves zero onto +Z. For example, a target at
        // dx 0, dz 10 gives 90°, so degreesToTarget is 0.
        double degreesToTarget = Math.toDegrees(angleToTarget) - 90;

        float tickDelta = tickCounter.method_60637(true);
        float playerYaw = client.field_1724.method_5705(tickDelta);
        float rotationInDegrees = (float) (degreesToTarget - playerYaw);

        // Центр компаса
        float centerX = x + size / 2f;
        float centerY = y + size / 2f;

        context.method_51448().pushMatrix();

        // Масштаб появления
        float scale = easeOutBack(animationProgress);

        // Translating, scaling and translating back keeps the centre (26, 39 with these values)
        // fixed while the widget grows from it.
        context.method_51448().translate(centerX, centerY);
        context.method_51448().scale(scale, scale);
        context.method_51448().translate(-centerX, -centerY);

        // Применяем смещение качания к фону
        context.method_51448().translate(0, bobbingOffset);

        // Alpha follows progress and is packed over white; progress 0.5 gives 127, i.e.
        // 0x7FFFFFFF. This one value tints the background, arrow and text.
        int alpha = (int)(animationProgress * 255);
        int argb = (alpha << 24) | 0xFFFFFF; // Цвет 0xAARRGGBB

        context.method_25291(class_10799.field_56883, BG_TEXTURE, x, y, 0, 0, size, size, size, size, argb);

        // --- Стрелка ---
        // Чтобы стрелка не была строго в центре, добавляем ей чуть больше отступ (pivotOffset),
        // чтобы она выглядела ближе к центру кольца.
        float pivotOffset = -2.5f;
        // With y 23 and size 32 the pivot sits at 36.5, which is 2.5 pixels above the compass
        // centre at 39.
        float arrowCenterY = y + size / 2f + pivotOffset;

        // Сохраняем матрицу, чтобы повернуть только стрелку
        context.method_51448().pushMatrix();
        context.method_51448().translate(centerX, arrowCenterY); // Центр вращения стрелки
        context.method_51448().rotate((float) Math.toRadians(rotationInDegrees));
        // Shifting by minus half the size centres the 32x32 texture, drawn at 0,0, on the pivot.
        // Popping afterwards keeps the rotation off everything else.
        context.method_51448().translate(-size / 2f, -size / 2f); // Сдвигаем в (0,0) перед рисованием

        // Рисуем стрелку
        context.method_25291(class_10799.field_56883, ARROW_TEXTURE,
                0, 0, 0, 0,
                size, size, size, size, argb);

        context.method_51448().popMatrix();

        // --- Дистанция ---
        int dist = (int) Math.sqrt(client.field_1724.method_5649(targetX, playerPos.field_1351, targetZ));
        // Passing the player's own Y as the target height removes the vertical part, so this is
        // horizontal distance. The int cast truncates, so 12.9 shows as 12.
        class_2561 text = class_2561.method_43469("hud.falatia.distance", dist);

        int textWidth = client.field_1772.method_27525(text);
        // Centres the label under the compass; a 40-pixel label starts at 10 + 16 - 20 = 6.
        int textX = x + size / 2 - textWidth / 2;
        // Текст качается вместе с фоном
        context.method_27535(client.field_1772, text, textX, y + size + 2, argb);

        context.method_51448().popMatrix();
    }

    /**
     * Ease-out-back curve: it gives 0 at x 0 and 1 at x 1, but about 1.09 at 0.5, so the compass
     * briefly overshoots its full size.
     */
    private float easeOutBack(float x) {
        float c1 = 1.70158f;
        float c3 = c1 + 1;
        return 1 + c3 * (float)Math.pow(x - 1, 3) + c1 * (float)Math.pow(x - 1, 2);
    }
}
