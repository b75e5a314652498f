package org.brivelin.falatiaEssentials.gui;

import net.minecraft.class_1068;
import net.minecraft.class_310;
import net.minecraft.class_4844;
import net.minecraft.class_640;
import net.minecraft.class_8685;

public class SkinUtils {
    /** The skin the client knows for this player: its tab-list entry when online, else the default skin for the name. */
    public static class_8685 getSkin(String playerName) {
        class_310 client = class_310.method_1551();
        if (client.method_1562() != null) {
            class_640 entry = client.method_1562().method_2874(playerName);
            if (entry != null) return entry.method_52810();
        }
        return class_1068.method_52854(class_4844.method_43344(playerName));
    }
}
