/*
 * Stores the set of player names as a JSON array in falatia_armor.json in the Fabric config
 * directory, using Gson. save overwrites the whole file. load returns an empty HashSet when the
 * file is missing, empty, unreadable or malformed; errors are printed, never thrown.
 */
package org.brivelin.falatiaEssentials.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class ArmorConfig {
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("falatia_armor.json").toFile();
    private static final Gson GSON = new Gson();

    public static void save(Set<String> hiddenPlayers) {
        try (Writer writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(hiddenPlayers, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Set<String> load() {
        if (!CONFIG_FILE.exists()) return new HashSet<>();
        try (Reader reader = new FileReader(CONFIG_FILE)) {
            Set<String> loaded = GSON.fromJson(reader, new TypeToken<Set<String>>(){}.getType());
            // Gson returns null for an empty file, so an empty set is returned in its place.
            return loaded != null ? loaded : new HashSet<>();
        } catch (IOException | com.google.gson.JsonParseException e) {
            e.printStackTrace();
            return new HashSet<>();
        }
    }
}
