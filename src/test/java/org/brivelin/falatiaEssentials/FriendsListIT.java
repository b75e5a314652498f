package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonObject;

import falatia.servers.FriendsServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The friends list: a request sent from the friends screen (F6) is accepted by the other player, whose status
 *  change then reaches the game; removing them from their profile reaches them. */
class FriendsListIT {
    private final FriendsServer server = new FriendsServer(0, new JsonObject());

    @AfterEach
    void stopServer() throws InterruptedException {
        server.stop();
    }

    @Test
    void aRequestFromTheScreenIsAcceptedTheFriendsStatusArrivesAndRemovingThemReachesThem() throws Exception {
        String url = OtherPlayer.startServer(server);
        OtherPlayer alex = new OtherPlayer(url, "Alex", "alex-token");
        alex.on("friend_request_received", request -> {
            alex.send("respond_request", "target", request.get("from").getAsString(), "accept", true);
            alex.send("update_status", "status", "Fishing");
        });

        GameRun steve = GameRun.start("friends-list", "Steve", url, List.of("ticks 30", "join", "press F6", "ticks 10",
                "click 237 195", "ticks 10", "click 200 115", "type Alex", "click 158 170", "ticks 20", // Add friend: Alex, Send
                "click 100 85", "ticks 10", "click 313 175", "ticks 10", "click 158 170", "ticks 10", "quit")); // Alex's profile: Remove, Remove

        assertTrue(steve.output.contains("[toast] Request Accepted | Alex accepted your friend request"), steve.output);
        assertTrue(steve.output.contains("[chat] Alex changed their status: Fishing"), steve.output);
        assertEquals("Steve", alex.await("friend_removed").get("who").getAsString());
    }
}
