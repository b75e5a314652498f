package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The start: the stand-in game boots the installed mod jar to its title screen, and quitting saves the config. */
class StartIT {
    @Test
    void theGameBootsTheModToItsTitleScreenAndQuittingSavesTheConfig() throws Exception {
        GameRun run = GameRun.start("start", "Steve", List.of("ticks 3", "screen", "quit"));

        assertTrue(run.output.contains("Гра завантажена"), run.output);
        assertTrue(run.output.contains("org.brivelin.falatiaEssentials.gui.FriendsMenuButton"), run.output);
        assertTrue(run.output.contains("\"Play on Falatia\""), run.output);
        assertTrue(Files.readString(run.gameDir.resolve("config/falatia_token.properties")).contains("token="));
        assertTrue(Files.exists(run.gameDir.resolve("config/falatia_essentials.json")));
    }
}
