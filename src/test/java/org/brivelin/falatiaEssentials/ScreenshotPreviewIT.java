package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

/** F2 in a world saves the frame to screenshots/ and opens the preview of it; a key closes the preview. */
class ScreenshotPreviewIT {
    @Test
    void f2OpensThePreviewOfTheNewScreenshot() throws Exception {
        GameRun run = GameRun.start("screenshot-preview", "Steve", List.of("ticks 2", "join", "press F2", "ticks 2", "press ESCAPE", "quit"));

        String saved = run.output.substring(run.output.indexOf("[chat] Saved screenshot as ") + 27).lines().findFirst().orElseThrow();
        assertTrue(Files.exists(run.gameDir.resolve("screenshots").resolve(saved)), run.output);
        int preview = run.output.indexOf("[screen] ScreenshotPreviewScreen");
        assertTrue(preview > run.output.indexOf(saved) && run.output.indexOf("[screen] null", preview) > preview, run.output);
    }
}
