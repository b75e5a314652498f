package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.IntPredicate;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Falatia game server, played by payloads and chat lines, in one run of the game. */
class GameServerIT {
    static final Path DIR = GameRun.TARGET.resolve("it-run/game-server");
    static GameRun run;

    @BeforeAll
    static void play() throws Exception {
        Files.createDirectories(DIR.resolve("config"));
        Files.writeString(DIR.resolve("config/falatia_seen_items.json"), "[\"falatia:gui"); // cut short: read as none seen
        Files.writeString(DIR.resolve("config/falatia_essentials.json"), "{\"showTooltips\": true}");
        run = GameRun.start("game-server", "Steve", List.of("ticks 3", "join play.example.net", "ticks 2", "leave",
                "join mc.203.0.113.10.example.net", "ticks 2", "leave",
                "join 203.0.113.10:25565", "ticks 2",
                "payload falatia:show_dialog string:default " + str("Hello traveller!|Take this map.|Good luck!"), "ticks 20",
                "shot " + DIR.resolve("dialog.png"), "press ENTER", "ticks 20", "press ENTER", "ticks 12", "press ENTER", "ticks 25",
                "shot " + DIR.resolve("dialog-closed.png"),
                "spawn Alex 3 64 3", "spawn Bob 5 64 3", "hold TAB", "ticks 1", "shot " + DIR.resolve("tab-before.png"),
                "payload falatia-essentials:mod_presence uuid:" + UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8)),
                "ticks 1", "shot " + DIR.resolve("tab.png"), "release TAB",
                "payload falatia:emoji_sync " + str("[{\"trigger\":\":smile:\",\"symbol\":\"☺\"},{\"trigger\":\":heart:\",\"symbol\":\"❤\"}]"),
                "press T", "type hi", "click 413 214", "ticks 8", "shot " + DIR.resolve("emoji.png"), "click 231 190", "press ESCAPE",
                "ticks 8", "press ENTER",
                "command hidefeedback", "chat Showing new actionbar title for Steve", "chat Hello",
                "command hidefeedback", "chat Showing new actionbar title for Alex",
                "tp 0.5 64 0.5 0 0", "block 0 65 3 minecraft:stone", "ticks 3", "shot " + DIR.resolve("block-asked.png"),
                "payload falatia:block_info " + str("Ancient Stone"), "ticks 3", "shot " + DIR.resolve("block.png"), "tp 0.5 64 0.5 180 0",
                "payload falatia:sync_music " + utf("[{\"world\":\"\",\"bounds\":[90,0,90,110,200,110]}]"),
                "payload falatia:sync_regions " + utf("[{\"id\":\"town\",\"text\":\"Welcome to Lumen\",\"world\":\"minecraft:overworld\","
                        + "\"bounds\":[10,0,-10,40,200,10]}]"),
                "ticks 12", "tp 8 64 0.5", "ticks 1", "tp 16 64 0.5", "ticks 10", "shot " + DIR.resolve("region.png"),
                "tp 100 64 0.5", "ticks 10", "tp 25 64 0.5", "ticks 10", "tp 100 64 100", "ticks 2", "tp 0.5 64 0.5",
                "payload falatia:compass bool:true double:0.5 double:60.5 " + utf("minecraft:the_nether"), "ticks 12",
                "shot " + DIR.resolve("compass-nether.png"),
                "payload falatia:compass bool:true double:0.5 double:60.5 " + utf("minecraft:overworld"), "ticks 12",
                "shot " + DIR.resolve("compass.png"), "tp 0.5 64 30", "ticks 2", "tp 0.5 64 45", "ticks 2", "tp 0.5 64 54", "ticks 12",
                "shot " + DIR.resolve("compass-done.png"), "tp 0.5 64 0.5", "ticks 40",
                "payload falatia:sync_hints " + utf("[{\"id\":\"falatia:guide\",\"text\":\"Read the guide\"}]"),
                "give 1 minecraft:paper", "give 0 minecraft:book 1 craftengine:id=falatia:guide", "ticks 30",
                "shot " + DIR.resolve("hint.png"), "ticks 11",
                "payload falatia:sync_hints " + utf("[{\"id\":\"falatia:map\",\"text\":\"A map\"},{\"id\":\"falatia:key\",\"text\":\"A key\"}]"),
                "give 2 minecraft:map 1 craftengine:id=falatia:map", "give 3 minecraft:stick 1 craftengine:id=falatia:key", "ticks 21",
                "wait 5000", "ticks 21", "wait 6000", "ticks 21", "quit"));
    }

    /** A string argument as the stand-in game writes it (its length as a VarInt, then the bytes), quoted. */
    static String str(String text) {
        return "\"string:" + text.replace("\"", "\\\"") + "\"";
    }

    /** A string as the Falatia server writes it: its UTF-8 length as an int, then the bytes. */
    static String utf(String text) {
        return "int:" + text.getBytes(StandardCharsets.UTF_8).length + " \"bytes:" + text.replace("\"", "\\\"") + "\"";
    }

    /** What the game printed after the n-th (from 0) command that starts with these words, up to the next command. */
    static String step(String command, int n) {
        for (String step : run.output.split("\n> ")) {
            if (step.startsWith(command) && n-- == 0) return step;
        }
        throw new AssertionError("no step " + command + " in\n" + run.output);
    }

    static int count(String text, String what) {
        return text.split(java.util.regex.Pattern.quote(what), -1).length - 1;
    }

    /** How many pixels of the frame's rectangle pass the colour test. */
    static int pixels(String frame, int x1, int y1, int x2, int y2, IntPredicate rgb) throws Exception {
        BufferedImage image = ImageIO.read(DIR.resolve(frame).toFile());
        int count = 0;
        for (int x = x1; x < x2; x++) for (int y = y1; y < y2; y++) if (rgb.test(image.getRGB(x, y) & 0xFFFFFF)) count++;
        return count;
    }

    static int painted(String frame, int x1, int y1, int x2, int y2) throws Exception {
        return pixels(frame, x1, y1, x2, y2, rgb -> rgb != 0);
    }

    @Test
    void joiningFalatiaSendsTheToken() throws Exception {
        String token = Files.readAllLines(DIR.resolve("config/falatia_token.properties")).stream()
                .filter(line -> line.startsWith("token=")).findFirst().orElseThrow().substring(6);
        assertFalse(step("join play.example.net", 0).contains("falatia:auth"));
        assertFalse(step("join mc.203.0.113.10.example.net", 0).contains("falatia:auth"), run.output);
        assertTrue(step("join 203.0.113.10", 0).contains("[c2s] falatia:auth AuthPayload[token=" + token + "]"), run.output);
    }

    @Test
    void regionBannerShowsOnEnteringASyncedRegionAndNotAfterALongJump() throws Exception {
        assertFalse(step("tp 8 64 0.5", 0).contains("ui.toast.in"));
        assertTrue(step("tp 16 64 0.5", 0).contains("[sound] minecraft:ui.toast.in"), run.output);
        assertTrue(painted("region.png", 150, 28, 280, 80) > 100);
        assertFalse(step("tp 100 64 0.5", 0).contains("ui.toast.in"));
        assertFalse(step("tp 25 64 0.5", 0).contains("ui.toast.in"), run.output);
    }

    @Test
    void aSyncedHintShowsOnceForAnItemThatCarriesItAndTheSeenItemIsSaved() throws Exception {
        int given = run.output.indexOf("> give 1 minecraft:paper");
        String held = run.output.substring(given, run.output.indexOf("> payload falatia:sync_hints", given));
        assertEquals(1, count(held, "[sound] minecraft:ui.toast.in"), held);
        assertTrue(painted("hint.png", 150, 30, 280, 80) > 100);
        assertTrue(Files.readString(DIR.resolve("config/falatia_seen_items.json")).contains("\"falatia:guide\""));
    }

    /** Two hinted items found at once show one after the other, each once. */
    @Test
    void hintsFoundTogetherShowOneAtATime() throws Exception {
        assertEquals(0, count(step("give 3", 0), "ui.toast.in"), run.output);
        assertEquals(1, count(step("wait 5000", 0), "ui.toast.in"), run.output);
        assertEquals(1, count(step("wait 6000", 0), "ui.toast.in"), run.output);
        String seen = Files.readString(DIR.resolve("config/falatia_seen_items.json"));
        assertTrue(seen.contains("\"falatia:map\"") && seen.contains("\"falatia:key\""), seen);
    }

    @Test
    void musicStopsInsideAMusicRegion() {
        assertTrue(step("tp 100 64 100", 0).contains("[sound] stop falatiaessentials:menu_music"), run.output);
        assertEquals(1, count(run.output, "[sound] stop"));
    }

    @Test
    void compassShowsArrowAndDistanceForATargetInTheSameWorldAndCompletesWithin8Blocks() throws Exception {
        assertEquals(0, painted("compass-nether.png", 0, 15, 60, 70));
        assertTrue(pixels("compass.png", 10, 15, 42, 57, rgb -> rgb >> 16 > 200 && (rgb >> 8 & 0xFF) < 100) > 10);
        assertTrue(painted("compass.png", 0, 57, 50, 66) > 10);
        assertFalse(step("tp 0.5 64 45", 0).contains("compass_completed"));
        String near = step("tp 0.5 64 54", 0);
        assertTrue(near.contains("[sound] minecraft:block.note_block.chime") && near.contains("[c2s] falatia:compass_completed"), near);
        assertEquals(1, count(run.output, "falatia:compass_completed"));
        assertEquals(0, painted("compass-done.png", 0, 15, 60, 70));
    }

    @Test
    void aDialogOfSeveralMessagesAdvancesWithEnterAndCloses() throws Exception {
        assertTrue(step("payload falatia:show_dialog", 0).contains("[sound] minecraft:ui.toast.in"));
        assertTrue(painted("dialog.png", 20, 140, 300, 200) > 100);
        assertEquals("Take this map.".length() + 1, count(step("press ENTER", 0), "ui.button.click"));
        assertEquals("Good luck!".length() + 1, count(step("press ENTER", 1), "ui.button.click"));
        assertTrue(step("press ENTER", 2).contains("[sound] minecraft:ui.toast.out"));
        assertEquals(0, painted("dialog-closed.png", 0, 130, 320, 205));
    }

    @Test
    void blockTooltipAsksForTheLookedAtBlockOnceAndShowsTheAnswer() throws Exception {
        assertTrue(step("block 0 65 3", 0).contains("[c2s] falatia:block_query BlockQueryPayload[x=0, y=65, z=3]"), run.output);
        assertEquals(1, count(run.output, "falatia:block_query"));
        assertEquals(0, painted("block-asked.png", 150, 85, 280, 100));
        assertTrue(painted("block.png", 150, 85, 280, 100) > 20);
    }

    @Test
    void aPresencePayloadMarksThatPlayerAsAModUserAndTheTabListShowsTheIcon() throws Exception {
        assertTrue(step("join 203.0.113.10", 0).contains("[c2s] falatia-essentials:mod_presence"));
        IntPredicate icon = rgb -> rgb == 0xFFAA00;
        assertEquals(0, pixels("tab-before.png", 180, 10, 250, 18, icon));
        assertTrue(pixels("tab.png", 180, 10, 250, 18, icon) > 10);
        assertEquals(0, pixels("tab.png", 180, 19, 250, 27, icon));
    }

    @Test
    void anEmojiSyncFillsTheChatEmojiPickerAndAClickInsertsTheEmoji() throws Exception {
        assertTrue(pixels("emoji.png", 220, 180, 264, 200, rgb -> (rgb & 0xFF) > 0xC0 && (rgb >> 8 & 0xFF) > 0xC0) > 10);
        assertTrue(step("press ENTER", 3).contains("[chat] <Steve> hi:smile:"), run.output);
    }

    @Test
    void hideFeedbackTogglesAndTheFeedbackLineIsHidden() {
        assertTrue(step("command hidefeedback", 0).contains("Серверні повідомлення приховано!"));
        assertFalse(step("chat Showing new actionbar title for Steve", 0).contains("[chat]"));
        assertTrue(step("chat Hello", 0).contains("[chat] Hello"));
        assertTrue(step("command hidefeedback", 1).contains("Серверні повідомлення показано!"));
        assertTrue(step("chat Showing new actionbar title for Alex", 0).contains("[chat] Showing new actionbar title for Alex"));
    }
}
