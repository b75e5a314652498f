package org.brivelin.falatiaEssentials;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import javax.imageio.ImageIO;

/** Starts the stand-in game with the mod jar installed, as the README does, on a list of commands (run in the game dir). */
final class GameRun {
    static final Path TARGET = Path.of("target").toAbsolutePath();

    final Path gameDir;
    final String output;

    private GameRun(Path gameDir, String output) {
        this.gameDir = gameDir;
        this.output = output;
    }

    /** properties: extra -D arguments, after (so over) the defaults. No host name resolves (jdk.net.hosts.file names no
     *  file), so a run reaches no outside host, such as the player profile's Mojang look-up. */
    static GameRun start(String name, String playerName, List<String> commands, String... properties) throws IOException, InterruptedException {
        Path gameDir = TARGET.resolve("it-run").resolve(name);
        Files.createDirectories(gameDir.resolve("mods"));
        try (var jars = Files.list(TARGET)) {
            Path modJar = jars.filter(p -> p.getFileName().toString().matches("falatia-essentials-.*\\.jar")).findFirst().orElseThrow();
            Files.copy(modJar, gameDir.resolve("mods").resolve(modJar.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        Path commandFile = gameDir.resolve("commands.txt");
        Files.write(commandFile, commands);
        List<String> command = new ArrayList<>(List.of("java", "-javaagent:" + TARGET.resolve("lib/falatia-stubs-1.0.0.jar"),
                "-Dfabric.gameDir=" + gameDir, "-Djdk.net.hosts.file=" + gameDir.resolve("no-hosts"),
                "-Dfalatia.friends.url=ws://127.0.0.1:1", "-Dfalatia.modrinth=http://127.0.0.1:1"));
        command.addAll(List.of(properties));
        command.addAll(List.of("-cp", TARGET.resolve("lib") + "/*", "net.minecraft.client.main.Main", "--username", playerName, commandFile.toString()));
        Path outputFile = gameDir.resolve("output.txt");
        Process process = new ProcessBuilder(command).directory(gameDir.toFile()).redirectErrorStream(true).redirectOutput(outputFile.toFile()).start();
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly().waitFor();
        return new GameRun(gameDir, Files.readString(outputFile));
    }

    /** The same, with the mod pointed at this friends server. */
    static GameRun start(String name, String playerName, String friendsUrl, List<String> commands) throws IOException, InterruptedException {
        return start(name, playerName, commands, "-Dfalatia.friends.url=" + friendsUrl);
    }

    /** What the game printed after the n-th (from 0) time it ran this command, up to the next command. */
    String reply(String command, int n) {
        int start = -1;
        for (int i = 0; i <= n; i++) start = output.indexOf("> " + command + "\n", start + 1);
        int end = output.indexOf("\n> ", start + 1);
        return output.substring(start, end < 0 ? output.length() : end);
    }

    /** Light pixels (text, icons). */
    static final IntPredicate LIGHT = rgb -> (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) > 500;

    /** The number of pixels in the rectangle that pass the test. */
    static int count(BufferedImage image, int x1, int y1, int x2, int y2, IntPredicate test) {
        int count = 0;
        for (int x = x1; x < x2; x++) {
            for (int y = y1; y < y2; y++) {
                if (test.test(image.getRGB(x, y))) count++;
            }
        }
        return count;
    }

    /** A frame saved by "shot NAME". */
    BufferedImage frame(String name) throws IOException {
        return ImageIO.read(gameDir.resolve(name).toFile());
    }
}
