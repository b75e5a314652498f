package org.brivelin.falatiaEssentials.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds in-memory state only, keyed by player name, so nothing here survives a restart.
 */
public class ArmorVisibilityManager {
    // Тут зберігаємо, хто ХОЧЕ приховувати броню (Конфіг: Нік -> true/false)
    private static final Map<String, Boolean> hiddenArmorConfig = new HashMap<>();

    // Тут зберігаємо ЧАС останнього удару (Нік -> Значення System.currentTimeMillis)
    private static final Map<String, Long> lastHitTime = new HashMap<>();

    // 10 секунд (10000 мс) після удару броня буде видимою
    private static final long REVEAL_DURATION = 10000;

    public static void setHidden(String name, boolean hidden) {
        hiddenArmorConfig.put(name, hidden);
    }

    public static boolean isHiddenConfig(String name) {
        // Players who were never configured count as not hiding.
        return hiddenArmorConfig.getOrDefault(name, false);
    }

    public static void notifyDamage(String name) {
        // Each hit restarts the 10-second reveal window.
        lastHitTime.put(name, System.currentTimeMillis());
    }

    // Головна магія: Ховати чи ні ПРЯМО ЗАРАЗ?
    public static boolean shouldHideNow(String name) {
        // 1. Якщо гравець не хоче ховатись (config false) -> не ховаємо
        if (!isHiddenConfig(name)) return false;

        // 2. Перевіряємо час удару
        long lastHit = lastHitTime.getOrDefault(name, 0L);
        // This uses wall-clock time, so if the clock moves backwards the difference can go
        // negative and keep the armor shown.
        long timeSinceHit = System.currentTimeMillis() - lastHit;

        // 3. Якщо минуло більше 10 сек (10000 мс) -> Ховаємо.
        // Якщо менше -> Показуємо.
        if (timeSinceHit < REVEAL_DURATION) {
            return false; // Нещодавно був удар -> броню показуємо
        }

        return true; // Удару давно не було -> ховаємо
    }
}
