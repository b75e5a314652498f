// Stand-in for Fabric Loader itself: the game dir (system property "fabric.gameDir", default "run/") and its
// config dir, the mods (each fabric.mod.json on the class path, "minecraft" at the version the mod targets, and
// the ids listed in the system property "fabric.addMods"),
// and their entrypoints, created once each in the order fabric.mod.json lists them.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class FabricLoaderImpl implements FabricLoader {
    public static final String MINECRAFT_VERSION = "1.21.8";
    private final Path gameDir = gameDir();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final List<JsonObject> modJsons = readModJsons();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    private FabricLoaderImpl() {
        try {
            Files.createDirectories(getConfigDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        addMod("minecraft", MINECRAFT_VERSION, List.of());
        // Other mods a run says are installed (stand-ins from stubs/): "fabric.addMods=modmenu,flashback,voicechat"
        for (String id : System.getProperty("fabric.addMods", "").split(",")) {
            if (!id.isBlank()) addMod(id.trim(), "1.0.0", List.of());
        }
        try {
            List<URL> urls = Collections.list(ClassLoader.getSystemResources("fabric.mod.json"));
            for (int i = 0; i < urls.size(); i++) {
                JsonObject json = modJsons.get(i);
                addMod(json.get("id").getAsString(), json.get("version").getAsString(), List.of(originOf(urls.get(i))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Made on first use, once the Java agent has put the installed mods on the class path. */
    private static final class Holder {
        static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    }

    public static FabricLoaderImpl instance() {
        return Holder.INSTANCE;
    }

    /** The game dir: the system property "fabric.gameDir", default "run". */
    public static Path gameDir() {
        return Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath();
    }

    /** Every fabric.mod.json on the class path, in class path order. */
    public static List<JsonObject> readModJsons() {
        List<JsonObject> result = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    result.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    /** The jar or the folder that holds a resource. */
    private static Path originOf(URL url) throws IOException {
        if (url.getProtocol().equals("jar")) {
            return Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().getPath());
        }
        return Path.of(url.getPath()).getParent();
    }

    private void addMod(String id, String versionString, List<Path> paths) {
        Version version;
        try {
            version = SemanticVersion.parse(versionString);
        } catch (VersionParsingException e) {
            version = new Version() {
                @Override public String getFriendlyString() { return versionString; }
                @Override public int compareTo(Version o) { return versionString.compareTo(o.getFriendlyString()); }
            };
        }
        Version v = version;
        ModMetadata metadata = new ModMetadata() {
            @Override public String getId() { return id; }
            @Override public Version getVersion() { return v; }
        };
        ModOrigin origin = () -> paths;
        mods.put(id, new ModContainer() {
            @Override public ModMetadata getMetadata() { return metadata; }
            @Override public ModOrigin getOrigin() { return origin; }
        });
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods.values());
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<Object> list = entrypoints.computeIfAbsent(key, k -> {
            List<Object> created = new ArrayList<>();
            for (JsonObject json : modJsons) {
                JsonObject points = json.getAsJsonObject("entrypoints");
                if (points == null || !points.has(k)) continue;
                for (JsonElement point : points.getAsJsonArray(k)) {
                    String name = point.isJsonObject() ? point.getAsJsonObject().get("value").getAsString() : point.getAsString();
                    try {
                        created.add(Class.forName(name).getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Could not create entrypoint " + name, e);
                    }
                }
            }
            return created;
        });
        return (List<T>) Collections.unmodifiableList(list);
    }

    /** Creates the entrypoints of one kind and calls each, as the loader does for "main" and then "client". */
    public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<T> call) {
        getEntrypoints(key, type).forEach(call);
    }
}
