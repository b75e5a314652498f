// Stand-in for Minecraft's BossBarHud (net.minecraft.client.gui.hud.BossBarHud): the boss bars at the top.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_337 {
    private final class_310 client;
    /** bossBars */
    private final Map<UUID, class_345> field_2060 = new LinkedHashMap<>();

    public class_337(class_310 client) {
        this.client = client;
    }

    /** render: each bar 182 px wide under its name, 19 px apart, down to a third of the screen */
    public void method_1796(class_332 context) {
        if (field_2060.isEmpty()) {
            return;
        }
        int width = context.method_51421();
        int y = 12;
        for (class_345 bar : field_2060.values()) {
            int x = width / 2 - 91;
            context.method_25294(x, y, x + 182, y + 5, 0xFF4A1A3A);
            context.method_25294(x, y, x + (int) (bar.method_5412() * 182.0F), y + 5, 0xFFEC00B8);
            class_2561 name = bar.method_5414();
            int nameWidth = client.field_1772.method_27525(name);
            context.method_27535(client.field_1772, name, width / 2 - nameWidth / 2, y - 9, 0xFFFFFFFF);
            y += 10 + 9;
            if (y >= context.method_51443() / 3) {
                break;
            }
        }
    }

    /** The stand-in's way in: shows (or replaces) a boss bar, as the server's boss bar packet would. */
    public void addBossBar(class_345 bar) {
        field_2060.put(bar.method_5407(), bar);
    }

    /** The stand-in's way in: removes a boss bar. */
    public void removeBossBar(UUID uuid) {
        field_2060.remove(uuid);
    }
}
