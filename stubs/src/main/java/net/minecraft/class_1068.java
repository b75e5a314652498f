// Stand-in for Minecraft's DefaultSkinHelper (net.minecraft.client.util.DefaultSkinHelper): the built-in skin a
// player without a skin of its own gets, chosen by UUID.
package net.minecraft;

import java.util.UUID;

public final class class_1068 {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    private static final class_8685[] SKINS = new class_8685[NAMES.length * 2];

    static {
        for (int i = 0; i < NAMES.length; i++) {
            SKINS[i] = new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/slim/" + NAMES[i] + ".png"));
            SKINS[NAMES.length + i] = new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/" + NAMES[i] + ".png"));
        }
    }

    private class_1068() {
    }

    /** getSkinTextures(uuid): one of the 18 default skins, picked by the UUID's hash as in Minecraft */
    public static class_8685 method_52854(UUID uuid) {
        return SKINS[Math.floorMod(uuid.hashCode(), SKINS.length)];
    }
}
