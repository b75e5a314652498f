package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonObject;

import falatia.servers.FriendsServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The friends connection: the game authenticates with its token and the sync fills its lists; another game
 *  with another token under the same name gets the auth-failed panel. */
class FriendsConnectionIT {
    private final FriendsServer server = new FriendsServer(0, new JsonObject());

    @AfterEach
    void stopServer() throws InterruptedException {
        server.stop();
    }

    @Test
    void theGameAuthenticatesAndIsSyncedAndAnotherTokenForTheSameNameIsRefused() throws Exception {
        String url = OtherPlayer.startServer(server);
        new OtherPlayer(url, "Alex", "alex-token").send("add_friend", "target", "Steve");
        List<String> openFriends = List.of("ticks 30", "join", "press F6", "ticks 10", "screen", "quit");

        GameRun steve = GameRun.start("friends-steve", "Steve", url, openFriends);
        assertTrue(steve.output.contains("\"Requests (1)\""), steve.output);

        GameRun impostor = GameRun.start("friends-impostor", "Steve", url, openFriends);
        assertTrue(impostor.output.contains("\"Try again\""), impostor.output);
        assertFalse(impostor.output.contains("\"Requests"), impostor.output);
    }
}
