package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import falatia.servers.ModrinthServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;

/**
 * The update: the mod (1.0.0) asks the Modrinth replacement at start; back on the title screen (Options, then
 * Escape) the popup offers a newer version; Update now downloads it, checks its SHA-512 and starts FalatiaUpdater.
 */
class UpdateIT {
    static final List<String> UPDATE_NOW = List.of("ticks 60", "click 100 180", "press ESCAPE", "screen", "click 150 160", "ticks 40", "screen", "quit");

    @Test
    void anOlderVersionOffersNothingAndANewerOneIsDownloadedCheckedAndHandedToTheUpdater() throws Exception {
        GameRun older = run("update-older", "0.9.0", false);
        assertFalse(older.output.contains("\"Update now\""), older.output);
        assertFalse(older.output.contains("[Falatia-Essentials] Update check failed") || older.output.contains("Modrinth API returned"), older.output);

        GameRun newer = run("update-newer", "1.1.0", false);
        assertTrue(newer.output.contains("[Falatia-Essentials] Знайдено оновлення на Modrinth: 1.1.0"), newer.output);
        assertTrue(newer.output.contains("108,150 100x20 \"Update now\""), newer.output);
        assertTrue(newer.output.contains("[Falatia-Essentials] Launching updater and killing game..."), newer.output);
        assertTrue(Files.exists(newer.gameDir.resolve("FalatiaUpdater-Runner.jar")));
    }

    @Test
    void aDownloadWhoseHashDiffersFromTheListedOneIsRefusedAndDeleted() throws Exception {
        GameRun run = run("update-tampered", "1.1.0", true);
        assertTrue(run.output.contains("SHA-512 checksum mismatch for downloaded update"), run.output);
        assertFalse(run.output.contains("Launching updater"), run.output);
        assertFalse(Files.exists(run.gameDir.resolve("mods/updates/falatia-essentials-1.1.0.jar")));
        assertTrue(run.output.contains("\"Updating...\" inactive"), run.output);
    }

    /** Serves a jar of this version as the mod's project (changed on disk after the server listed it, if tampered) and updates. */
    static GameRun run(String name, String version, boolean tampered) throws IOException, InterruptedException {
        Path gameDir = GameRun.TARGET.resolve("it-run").resolve(name);
        Path project = gameDir.resolve("modrinth/s5MWUq2Y");
        Files.createDirectories(project);
        Files.deleteIfExists(gameDir.resolve("mods/updates/falatia-essentials-" + version + ".jar"));
        Path jar = project.resolve("falatia-essentials-" + version + ".jar");
        writeJar(jar, version, "");
        HttpServer modrinth = ModrinthServer.start(0, project.getParent());
        if (tampered) writeJar(jar, version, " ");
        try {
            return GameRun.start(name, "Steve", UPDATE_NOW, "-Dfalatia.modrinth=http://127.0.0.1:" + modrinth.getAddress().getPort(),
                    "-Djava.io.tmpdir=" + gameDir);
        } finally {
            modrinth.stop(0);
        }
    }

    static void writeJar(Path jar, String version, String extra) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("fabric.mod.json"));
            out.write(("{\"id\": \"falatia-essentials\", \"version\": \"" + version + "\"}" + extra).getBytes(StandardCharsets.UTF_8));
        }
    }
}
