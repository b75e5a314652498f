/*
 * Collects pickup notices in a shared list that LootRenderer draws and removes as they expire.
 * addLoot drops a notice when there is no player, during the player's first 20 ticks (field_6012),
 * or while a class_465 screen is open. Otherwise it adds the count to an existing entry for the
 * same custom item, or appends a new entry and plays a sound.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_465;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class LootPopupManager {
    public static class LootEntry {
        public final class_1799 stack;
        public int count;
        /**
         * 0 means not drawn yet; a merge refreshes the timer only after the entry has been shown.
         */
        public long startTime = 0; // Będzie aktywowane dopiero w renderze

        public LootEntry(class_1799 stack, int count) {
            this.stack = stack;
            this.count = count;
        }
    }

    /**
     * Copy-on-write lets the renderer remove entries while iterating over this list.
     */
    public static final CopyOnWriteArrayList<LootEntry> activePopups = new CopyOnWriteArrayList<>();

    public static void addLoot(class_1799 stack, int count) {
        class_310 client = class_310.method_1551();

        // Sprawdzamy czy gracz istnieje
        if (client.field_1724 == null) return;

        // sprawdzamy czy świat załadowany
        if (client.field_1724.field_6012 < 20) return;

        if (client.field_1755 instanceof class_465) return;

        for (LootEntry entry : activePopups) {
            if (isSameCustomItem(entry.stack, stack)) {

                // A merge adds the count silently; only new entries play the sound.
                entry.count += count;

                // odśwież czas wyświetlania, jeśli już widoczne
                if (entry.startTime != 0) {
                    entry.startTime = System.currentTimeMillis();
                }
                return;
            }
        }

        // nowa
        activePopups.add(new LootEntry(stack, count));

        // dźwięk lootu
        client.field_1724.method_5783(class_3417.field_14627, 0.3f, 1.4f);
    }

    private static boolean isSameCustomItem(class_1799 a, class_1799 b) {
        // Different base items never merge.
        if (a.method_7909() != b.method_7909()) return false;

        class_9279 customDataA = a.method_58694(class_9334.field_49628);
        class_9279 customDataB = b.method_58694(class_9334.field_49628);
        if (customDataA != null && customDataB != null) {
            class_2487 nbtA = customDataA.method_57461();
            class_2487 nbtB = customDataB.method_57461();

            String idA = nbtA.method_10558("craftengine:id").orElse("");
            String idB = nbtB.method_10558("craftengine:id").orElse("");

            // If either stack has a non-empty craftengine:id, the two ids decide alone; "x"
            // against a missing id becomes "x" vs "" and gives false.
            if (!idA.isEmpty() || !idB.isEmpty()) {
                return idA.equals(idB);
            }
        }

        class_2960 modelA = a.method_58694(class_9334.field_54199);
        class_2960 modelB = b.method_58694(class_9334.field_54199);
        // Without ids, stacks match when their field_54199 values are equal or both absent, so
        // plain stacks of the same item always merge.
        if (modelA == null && modelB == null) return true;

        return Objects.equals(modelA, modelB);
    }
}
