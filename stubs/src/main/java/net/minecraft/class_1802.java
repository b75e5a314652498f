// Stand-in for Minecraft's Items (net.minecraft.item.Items): air, which the mod names, and a few everyday vanilla
// items registered under their ids so that items named by id (cosmetics, loot) can be made.
package net.minecraft;

public final class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = register("air");

    static {
        for (String path : new String[]{"stone", "dirt", "oak_log", "stick", "paper", "book", "feather", "bone",
                "apple", "bread", "iron_ingot", "gold_ingot", "diamond", "emerald", "nether_star", "compass", "map",
                "name_tag", "player_head", "leather_helmet", "leather_horse_armor", "carved_pumpkin", "totem_of_undying"}) {
            register(path);
        }
    }

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return class_7923.field_41178.register(class_2960.method_60655("minecraft", path), new class_1792());
    }

    /** Makes sure the items are registered (called by Registries). */
    static void bootstrap() {
    }
}
