/*
 * Holds a list of box-shaped regions parsed from JSON and reports whether the player stands inside
 * one. The check only applies when connected to a server whose field_3761 contains
 * mainClient.FALATIA_IP. loadFromJson replaces the whole list on success; if parsing fails or
 * gives null, the previous regions are kept. shouldMuteMusic returns false whenever the player,
 * the world or the server data is absent.
 */
package org.brivelin.falatiaEssentials.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

public class MusicRegionManager {

    /**
     * bounds should hold six ints: two corners as x, y, z in any order. A null or empty world
     * matches every world.
     */
    public static class MusicRegion {
        public String world;
        public int[] bounds;
    }

    private static final Gson GSON = new GsonBuilder().create();

    private static final List<MusicRegion> regions = new ArrayList<>();

    public static void loadFromJson(String json) {
        try {
            Type listType = new TypeToken<List<MusicRegion>>() {
            }.getType();
            List<MusicRegion> loaded = GSON.fromJson(json, listType);
            // Gson yields null for empty input; in that case the existing regions are left
            // untouched rather than cleared.
            if (loaded != null) {
                regions.clear();
                regions.addAll(loaded);
            }
        } catch (Exception e) {
            // The error is only logged and swallowed, and the region list stays as it was.
            System.err.println("[Falatia-Essentials] Failed to parse JSON: " + e.getMessage());
        }
    }

    public static boolean shouldMuteMusic() {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1687 == null) {
            return false;
        }

        if (client.method_1558() == null) {
            return false;
        }

        // This is a substring match, so any address containing the configured value passes.
        if (!client.method_1558().field_3761.contains(mainClient.FALATIA_IP)) {
            return false;
        }

        double px = client.field_1724.method_23317();
        double py = client.field_1724.method_23318();
        double pz = client.field_1724.method_23321();

        // The world key string is compared for exact equality with region.world.
        String worldKey = client.field_1687.method_27983().method_29177().toString();

        for (MusicRegion region : regions) {
            // Malformed regions are skipped instead of throwing an index error.
            if (region.bounds == null || region.bounds.length != 6) {
                continue;
            }

            if (region.world != null && !region.world.isEmpty() &&
                    !region.world.equals(worldKey)) {
                continue;
            }

            // Sorting each axis lets corners come in either order. Example: bounds
            // [10,64,-5,0,70,5] give x 0..10, y 64..70, z -5..5, so (3.5, 65, 0) is inside. All
            // edges are inclusive, so x = 10.5 is outside.
            int x1 = Math.min(region.bounds[0], region.bounds[3]);
            int x2 = Math.max(region.bounds[0], region.bounds[3]);
            int y1 = Math.min(region.bounds[1], region.bounds[4]);
            int y2 = Math.max(region.bounds[1], region.bounds[4]);
            int z1 = Math.min(region.bounds[2], region.bounds[5]);
            int z2 = Math.max(region.bounds[2], region.bounds[5]);

            if (px >= x1 && px <= x2 && py >= y1 && py <= y2 && pz >= z1 && pz <= z2) {
                return true;
            }
        }

        return false;
    }
}
