package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonObject;

import falatia.servers.FriendsServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Direct messages: once the game accepts the other player's request, their message arrives with a toast, and
 *  the answer typed in the chat reaches them, with the typing state first. */
class DirectMessagesIT {
    private final FriendsServer server = new FriendsServer(0, new JsonObject());

    @AfterEach
    void stopServer() throws InterruptedException {
        server.stop();
    }

    @Test
    void aFriendsMessageArrivesWithAToastAndTheAnswerReachesThem() throws Exception {
        String url = OtherPlayer.startServer(server);
        OtherPlayer alex = new OtherPlayer(url, "Alex", "alex-token");
        alex.on("friend_accepted", accepted -> alex.send("send_message", "target", "Steve", "message", "Hi Steve"));
        alex.send("add_friend", "target", "Steve");

        GameRun steve = GameRun.start("friends-chat", "Steve", url, List.of("ticks 30", "join", "press F6", "ticks 10",
                "click 127 195", "ticks 10", "click 327 87", "ticks 20", "click 213 205", "ticks 10", // Requests: accept Alex; Back
                "click 100 85", "ticks 10", "click 178 175", "ticks 10", // Alex's profile: Message
                "click 230 205", "type See you at spawn", "click 370 205", "ticks 10", "quit"));

        assertTrue(steve.output.contains("[toast] New message | Hi Steve"), steve.output);
        assertTrue(alex.await("typing_update").get("is_typing").getAsBoolean());
        JsonObject answer = alex.await("chat_message");
        assertEquals("Steve", answer.get("from").getAsString());
        assertEquals("See you at spawn", answer.get("message").getAsString());
    }
}
