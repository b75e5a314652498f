// Stand-in for Minecraft's ClientBossBar (net.minecraft.client.gui.hud.ClientBossBar): a boss bar the server sent.
package net.minecraft;

import java.util.UUID;

public class class_345 {
    private final UUID uuid;
    private final class_2561 name;
    private final float percent;

    public class_345(UUID uuid, class_2561 name, float percent) {
        this.uuid = uuid;
        this.name = name;
        this.percent = percent;
    }

    /** getUuid */
    public UUID method_5407() {
        return uuid;
    }

    /** getName */
    public class_2561 method_5414() {
        return name;
    }

    /** getPercent */
    public float method_5412() {
        return percent;
    }
}
