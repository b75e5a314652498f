package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.jupiter.api.Test;

/** How other players are drawn: each part run in the stand-in game with spawned players, read back with "drawn". */
class PlayerRenderingIT {
    private static final String ARMOR = "armor_cutout_no_cull[minecraft:textures/entity/equipment/humanoid/iron.png]";

    /** What the n-th (from 0) "drawn" printed for the entity labelled name: its layers, or "" when it was not drawn. */
    private static String drawn(GameRun run, int n, String name) {
        String frame = run.output.split("> drawn\n")[n + 1].split("\n> ")[0];
        for (String entity : frame.split("\\[drawn\\] ")) {
            if (entity.startsWith(name + " at ")) return entity;
        }
        return "";
    }

    @Test
    void aPlayerWhoHidTheirArmorIsDrawnWithoutItAndWithItForAWhileAfterBeingHit() throws Exception {
        // The friends server's side of it: Bob hid his armor, announced to this client once it signs in.
        WebSocketServer friends = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {}
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {}
            @Override public void onError(WebSocket conn, Exception ex) {}
            @Override public void onStart() {}
            @Override public void onMessage(WebSocket conn, String message) {
                if (message.contains("\"auth\"")) conn.send("{\"action\":\"armor_update\",\"who\":\"Bob\",\"hidden\":true}");
            }
        };
        friends.start();
        while (friends.getPort() <= 0) Thread.sleep(10);
        GameRun run;
        try {
            run = GameRun.start("armor", "Steve", List.of("join", "spawn Bob 0.5 64 5", "spawn Al 2 64 5", "ticks 40", "drawn",
                    "hurt Bob", "ticks 20", "drawn", "ticks 200", "drawn"), "-Dfalatia.friends.url=ws://127.0.0.1:" + friends.getPort());
        } finally {
            friends.stop();
        }
        assertFalse(drawn(run, 0, "Bob").contains(ARMOR), run.output);
        assertTrue(drawn(run, 0, "Al").contains(ARMOR), run.output);
        assertTrue(drawn(run, 1, "Bob").contains(ARMOR), run.output);
        assertFalse(drawn(run, 2, "Bob").contains(ARMOR), run.output);
    }

    @Test
    void aPlayerCloseToTheCameraIsDrawnFadedAndAFarOneOpaque() throws Exception {
        GameRun run = GameRun.start("fading", "Steve", List.of("join", "spawn Near 0.5 64 1.3", "spawn Touching 0.5 64 0.6",
                "spawn Far 0.5 64 6", "ticks 1", "drawn"));

        assertTrue(drawn(run, 0, "Near").contains("entity_translucent[minecraft:textures/entity/player/wide/steve.png] 144 vertices, colours [aaffffff]"), run.output);
        assertTrue(drawn(run, 0, "Near").contains("entity_translucent[minecraft:textures/entity/equipment/humanoid/iron.png] 144 vertices, colours [aaffffff]"), run.output);
        assertTrue(drawn(run, 0, "Touching").contains("colours [33ffffff]"), run.output);
        assertTrue(drawn(run, 0, "Far").contains("entity_cutout_no_cull[minecraft:textures/entity/player/wide/steve.png] 144 vertices, colours [ffffffff]"), run.output);
        assertTrue(drawn(run, 0, "Far").contains(ARMOR + " 144 vertices, colours [ffffffff]"), run.output);
    }

    @Test
    void aTalkingPlayerOnFalatiaGetsTheSpeakerIconAndASilentOneNone() throws Exception {
        GameRun run = GameRun.start("voice", "Steve", List.of("join 203.0.113.10:25565", "spawn Bob 0.5 64 5", "spawn Silent 2 64 5",
                "ticks 1", "talk Bob", "ticks 1", "drawn", "ticks 10", "drawn"), "-Dfabric.addMods=voicechat");

        String speaker = "entity_translucent_emissive[falatiaessentials:textures/gui/voice_speaker.png] 4 vertices";
        assertTrue(run.output.contains("[voicechat] loading plugin falatia-essentials"), run.output);
        assertTrue(drawn(run, 0, "Bob").contains(speaker), run.output);
        assertFalse(drawn(run, 0, "Silent").contains(speaker), run.output);
        assertFalse(drawn(run, 1, "Bob").contains(speaker), run.output);
    }

    @Test
    void aDisplayEntityBehindTheCameraIsNotRendered() throws Exception {
        GameRun run = GameRun.start("display", "Steve", List.of("join", "entity text_display 0.5 65 3 Ahead", "entity text_display 5 65.6 0.5 Aside",
                "entity text_display 0.5 65 -3 Behind", "ticks 1", "drawn"));

        assertEquals(2, run.output.split("\\[drawn\\] ").length - 1, run.output);
        assertTrue(run.output.contains("[drawn] entity.minecraft.text_display at 0.5 65.0 3.0"), run.output);
        assertTrue(run.output.contains("[drawn] entity.minecraft.text_display at 5.0 65.6 0.5"), run.output);
    }

    @Test
    void cosmeticsAreDrawnForThePlayersCosmeticRendererNamesAndNotForOthers() throws Exception {
        GameRun run = GameRun.start("cosmetics", "Steve", List.of("join", "spawn PlayerAlpha -2 64 5", "spawn PlayerBeta 0 64 5",
                "spawn PlayerGamma 2 64 5", "spawn Bob 4 64 8", "ticks 1", "drawn"));

        assertTrue(drawn(run, 0, "PlayerAlpha").contains("[falatiaessentials:textures/cosmetics/cosmetics.png]"), run.output);
        assertTrue(drawn(run, 0, "PlayerAlpha").contains("[falatiaessentials:textures/cosmetics/robot.png]"), run.output);
        assertTrue(drawn(run, 0, "PlayerBeta").contains("[falatiaessentials:textures/cosmetics/cosmetics_player2.png]"), run.output);
        assertFalse(drawn(run, 0, "PlayerBeta").contains("robot"), run.output);
        assertTrue(drawn(run, 0, "PlayerGamma").contains("[falatiaessentials:textures/cosmetics/parrot.png]"), run.output);
        assertFalse(drawn(run, 0, "PlayerGamma").contains("cosmetics.png"), run.output);
        assertTrue(drawn(run, 0, "Bob").contains("steve.png"), run.output);
        assertFalse(drawn(run, 0, "Bob").contains("falatiaessentials"), run.output);
    }
}
