package org.brivelin.falatiaEssentials;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the stand-in game with the mod jar installed, as the README does, on a list of commands. */
final class GameRun {
    static final Path TARGET = Path.of("target").toAbsolutePath();

    final Path gameDir;
    final String output;

    private GameRun(Path gameDir, String output) {
        this.gameDir = gameDir;
        this.output = output;
    }

    static GameRun start(String name, String playerName, List<String> commands) throws IOException, InterruptedException {
        return start(name, playerName, "ws://127.0.0.1:1", commands);
    }

    /** The same, with the mod pointed at this friends server. */
    static GameRun start(String name, String playerName, String friendsUrl, List<String> commands) throws IOException, InterruptedException {
        Path gameDir = TARGET.resolve("it-run").resolve(name);
        Files.createDirectories(gameDir.resolve("mods"));
        try (var jars = Files.list(TARGET)) {
            Path modJar = jars.filter(p -> p.getFileName().toString().matches("falatia-essentials-.*\\.jar")).findFirst().orElseThrow();
            Files.copy(modJar, gameDir.resolve("mods").resolve(modJar.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        Path commandFile = gameDir.resolve("commands.txt");
        Files.write(commandFile, commands);
        Process process = new ProcessBuilder("java", "-javaagent:" + TARGET.resolve("lib/falatia-stubs-1.0.0.jar"),
                "-Dfabric.gameDir=" + gameDir, "-Dfalatia.friends.url=" + friendsUrl, "-Dfalatia.modrinth=http://127.0.0.1:1",
                "-cp", TARGET.resolve("lib") + "/*", "net.minecraft.client.main.Main", "--username", playerName, commandFile.toString())
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        return new GameRun(gameDir, output);
    }
}
