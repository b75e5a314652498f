package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import falatia.servers.WebhookServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The build review, from the pause menu's ⭐ on Falatia: Submit with no city, then with no photo, then with two
 * photos taken with the capture key (R) and a description; then ⭐ again, inside the cooldown.
 */
class BuildReviewIT {
    static GameRun run;
    static Path hook;

    @BeforeAll
    static void reviewABuild() throws Exception {
        hook = Files.createTempDirectory(GameRun.TARGET, "webhook");
        HttpServer webhook = WebhookServer.start(0, hook);
        int friendsPort;
        try (ServerSocket free = new ServerSocket(0)) {
            friendsPort = free.getLocalPort();
        }
        // The review opens only with the friends WebSocket connected: a bare endpoint that takes the connection.
        WebSocketServer friends = new WebSocketServer(new InetSocketAddress("127.0.0.1", friendsPort)) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            public void onMessage(WebSocket conn, String message) { }
            public void onError(WebSocket conn, Exception ex) { }
            public void onStart() { }
        };
        friends.start();
        String url = "http://127.0.0.1:" + webhook.getAddress().getPort() + "/api/webhooks/1/token";
        run = GameRun.start("build-review", "Steve", List.of("ticks 2", "join 203.0.113.10:25565", "payload falatia:webhook_sync string:k3y",
                "press ESCAPE", "click 145 150", "click 150 220",
                "click 60 30", "type Goldport", "click 150 220",
                "click 60 108", "type A tower by the sea", "click 130 150", "wait 600", "press R", "ticks 2",
                "click 180 150", "wait 600", "press R", "ticks 2", "click 150 220", "wait 1000",
                "press ESCAPE", "click 145 150", "quit"),
                "-Dfalatia.friends.url=ws://127.0.0.1:" + friendsPort, "-Dfalatia.webhook=" + WebhookServer.encode(url, "k3y"));
        friends.stop();
        webhook.stop(0);
    }

    @Test
    void theReviewReachesTheWebhookWithBothPhotosAndTheFields() throws Exception {
        assertTrue(run.output.contains("[chat] Your build has been sent for rating!"), run.output);
        String payload = Files.readString(hook.resolve("1/payload_json.json"));
        assertTrue(payload.contains("A tower by the sea") && payload.contains("`Goldport`") && payload.contains("**Steve**")
                && payload.contains("`0 64 0`") && payload.contains("\"url\":\"attachment://falatia_temp_0.png\""), payload);
        for (String photo : List.of("falatia_temp_0.png", "falatia_temp_1.png")) {
            assertEquals(427, ImageIO.read(hook.resolve("1").resolve(photo).toFile()).getWidth(), photo);
        }
    }

    @Test
    void anEmptyCityThenNoPhotoEachGiveTheirError() {
        int city = run.output.indexOf("[chat] Enter the city name!");
        int photo = run.output.indexOf("[chat] Add at least one photo!");
        assertTrue(city > 0 && photo > city && run.output.indexOf("sent for rating") > photo, run.output);
    }

    @Test
    void theCooldownRefusesASecondSend() throws Exception {
        assertTrue(run.output.contains("[chat] You can submit again in 4 min"), run.output);
        try (var messages = Files.list(hook)) {
            assertEquals(List.of("1"), messages.map(p -> p.getFileName().toString()).toList());
        }
    }
}
