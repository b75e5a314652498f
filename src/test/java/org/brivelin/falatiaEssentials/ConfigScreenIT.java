package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.jupiter.api.Test;

/** The config screen as Mod Menu opens it (the modmenu entrypoint), from the title screen. */
class ConfigScreenIT {
    @Test
    void aToggleIsSavedByDoneAndReadBackOnTheNextStart() throws Exception {
        Files.deleteIfExists(GameRun.TARGET.resolve("it-run/config-toggle/config/falatia_essentials.json"));
        GameRun first = GameRun.start("config-toggle", "Steve", List.of("ticks 2", "modconfig", "click 200 55", "screen", "click 200 220", "quit"));
        assertTrue(first.output.contains("\"Loot pop-ups: OFF\""), first.output);
        assertTrue(first.output.substring(first.output.indexOf("> click 200 220")).contains("[screen] class_442"), first.output);
        assertTrue(Files.readString(first.gameDir.resolve("config/falatia_essentials.json")).contains("\"showLootPopups\": false"));

        GameRun second = GameRun.start("config-toggle", "Steve", List.of("ticks 2", "modconfig", "screen", "quit"));
        assertTrue(second.output.contains("\"Loot pop-ups: OFF\""), second.output);
        assertTrue(second.output.contains("\"Custom scoreboard: ON\""), second.output);
    }

    @Test
    void aShortOrSpacedTokenIsRefusedAndAValidOneIsSavedAndSentOnANewConnection() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        List<String> received = new CopyOnWriteArrayList<>();
        WebSocketServer friends = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            public void onMessage(WebSocket conn, String message) { received.add(message); }
            public void onError(WebSocket conn, Exception ex) { }
            public void onStart() { }
        };
        friends.start();
        Files.deleteIfExists(GameRun.TARGET.resolve("it-run/token-restore/config/falatia_token.properties"));
        GameRun run = GameRun.start("token-restore", "Steve", List.of("ticks 20", "modconfig", "click 200 175", "click 200 115",
                "type abc", "screen", "type def ghij", "click 150 145", "screen", "press ESCAPE",
                "click 200 175", "click 200 115", "type MyRestoredToken123", "click 150 145", "ticks 10", "quit"),
                "-Dfalatia.friends.url=ws://127.0.0.1:" + port);
        friends.stop();

        String refused = run.output.substring(run.output.indexOf("> type abc"), run.output.indexOf("> press ESCAPE"));
        assertEquals(3, refused.split("98x20 \"Done\" inactive").length, run.output);
        assertFalse(refused.contains("[screen] FalatiaConfigScreen"), run.output);
        assertTrue(run.output.substring(run.output.indexOf("> type MyRestoredToken123")).contains("[screen] FalatiaConfigScreen"), run.output);
        assertTrue(Files.readString(run.gameDir.resolve("config/falatia_token.properties")).contains("\ntoken=MyRestoredToken123\n"));
        List<String> auths = received.stream().filter(m -> m.contains("\"action\":\"auth\"")).toList();
        assertEquals(2, auths.size(), received.toString());
        assertFalse(auths.get(0).contains("MyRestoredToken123"));
        assertTrue(auths.get(1).contains("\"token\":\"MyRestoredToken123\""), auths.toString());
    }
}
