package org.brivelin.falatiaEssentials;

import static org.brivelin.falatiaEssentials.GameRun.LIGHT;
import static org.brivelin.falatiaEssentials.GameRun.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.IntPredicate;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The inventory, small client rules, loot pop-ups, prompts, the sidebar, tab list and tooltips, and the chat's emoji
 * box: the player on Falatia, then in singleplayer after turning the custom sidebar and tooltips off in the mod's config
 * screen (through Mod Menu). A WebSocket endpoint keeps what the mod sends to the friends server.
 */
class WorldIT {
    static final List<String> sent = new CopyOnWriteArrayList<>();
    static WebSocketServer friends;
    static GameRun run;

    @BeforeAll
    static void play() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        friends = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { sent.add(message); }
            @Override public void onError(WebSocket conn, Exception e) { }
            @Override public void onStart() { started.countDown(); }
        };
        friends.start();
        started.await();
        run = GameRun.start("world", "Steve", List.of(
                "ticks 5", "shot title.png", "click 90 126", "ticks 25", "toast",
                "payload falatia:emoji_sync string:\"[{\\\"trigger\\\":\\\":)\\\",\\\"symbol\\\":\\\"☺\\\"}]\"",
                "press E", "ticks 1", "screen", "click 192 50", "ticks 1", "shot inventory.png", "press ESCAPE",
                "press T", "click 413 214", "ticks 15", "shot emoji.png", "click 231 190", "press ESCAPE", "ticks 8", "press ENTER",
                "give 0 diamond 2 source=quest", "give 1 emerald 3 source=quest", "ticks 2", "shot loot.png",
                "entity interaction 0.5 65 2.5", "entity text_display 0.5 66.5 2.5 Trader Bob", "ticks 2", "shot npc.png",
                "spawn Alex 0.5 64 1.8", "ticks 2", "shot player.png", "hold LEFT_SHIFT", "use", "release LEFT_SHIFT", "use",
                "score Falatia Coins 120", "score Falatia Rank 3", "bossbar Dragon", "hold TAB", "ticks 15", "shot hud.png", "release TAB",
                "press ESCAPE", "move 120 150", "ticks 1", "shot tooltip.png", "click 200 198",
                "click 90 172", "click 300 82", "click 200 75", "click 200 155", "click 200 220", "click 200 222",
                "join", "ticks 2", "toast", "press E", "ticks 1", "screen", "press ESCAPE",
                "hold TAB", "ticks 15", "shot hud-vanilla.png", "release TAB",
                "press ESCAPE", "move 120 150", "ticks 1", "shot tooltip-vanilla.png", "quit"), "-Dfabric.addMods=modmenu", "-Dfalatia.friends.url=ws://127.0.0.1:" + friends.getPort());
    }

    @AfterAll
    static void stop() throws InterruptedException {
        friends.stop();
    }

    @Test
    void inventoryArmorToggleSendsHideArmorAndTheFalatiaButtonsShowOnlyOnFalatia() {
        String falatia = run.reply("screen", 0);
        assertTrue(falatia.contains("\"Cosmetics\"\n") && !falatia.contains("hidden"), falatia);
        assertTrue(sent.contains("{\"action\":\"hide_armor\",\"hidden\":true}"), sent.toString());
        String singleplayer = run.reply("screen", 1);
        assertEquals(3, singleplayer.split(" hidden", -1).length - 1, singleplayer);
    }

    @Test
    void chatEmojiBoxOpensThePickerAndTheChosenEmojiIsInserted() {
        assertTrue(run.reply("click 413 214", 0).contains("[screen] EmojiSelectionScreen"), run.output);
        assertTrue(run.reply("press ENTER", 0).contains("[chat] <Steve> :)"), run.output);
    }

    @Test
    void chatNotSecureToastIsDroppedOnFalatiaOnly() {
        assertFalse(run.reply("toast", 0).contains("[toast]"), run.output);
        assertTrue(run.reply("toast", 1).contains("[toast] Chat messages can't be verified"), run.output);
    }

    @Test
    void twoDifferentPickedUpItemsGiveTwoLootPopups() {
        String loot = run.reply("give 1 emerald 3 source=quest", 0);
        assertEquals(2, loot.split("\\[sound] minecraft:entity.experience_orb.pickup", -1).length - 1, loot);
    }

    @Test
    void npcAndPlayerPromptsAndSneakRightClickOnAPlayerWithoutTheModWarns() throws Exception {
        assertEquals(0, count(run.frame("loot.png"), 10, 210, 220, 235, LIGHT));
        int npcEnd = rightmostBright(run.frame("npc.png"));
        int playerEnd = rightmostBright(run.frame("player.png"));
        assertTrue(npcEnd > 60 && playerEnd > npcEnd + 30, npcEnd + " " + playerEnd);
        String sneak = run.reply("use", 0);
        assertTrue(sneak.contains("[actionbar] This player doesn't have Falatia Essentials") && !sneak.contains("[interact]"), sneak);
        assertTrue(run.reply("use", 1).contains("[interact] Alex"), run.output);
    }

    @Test
    void customSidebarAndTooltipsOrVanillaOnesWhenOffAndTheTabListUnderTheBossBars() throws Exception {
        IntPredicate red = rgb -> new Color(rgb).getRed() > 200 && new Color(rgb).getGreen() < 120;
        IntPredicate purple = rgb -> new Color(rgb).getBlue() > new Color(rgb).getRed() + 40 && new Color(rgb).getBlue() > new Color(rgb).getGreen() + 40;
        BufferedImage custom = run.frame("hud.png");
        BufferedImage vanilla = run.frame("hud-vanilla.png");
        assertTrue(count(custom, 330, 30, 427, 60, LIGHT) > 50);
        assertEquals(0, count(custom, 300, 40, 427, 160, red));
        assertTrue(count(vanilla, 300, 40, 427, 160, red) > 10);
        assertEquals(0xFFEC00B8, custom.getRGB(213, 14));
        assertEquals(0, count(run.frame("tooltip.png"), 125, 125, 230, 190, purple));
        assertTrue(count(run.frame("tooltip-vanilla.png"), 125, 125, 230, 190, purple) > 20);
    }

    /** The right end of the prompt at the bottom left. */
    private static int rightmostBright(BufferedImage image) {
        int right = 0;
        for (int x = 10; x < 220; x++) {
            if (count(image, x, 210, x + 1, 235, LIGHT) > 0) right = x;
        }
        return right;
    }
}
