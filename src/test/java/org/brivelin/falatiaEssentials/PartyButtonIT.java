package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.google.gson.JsonObject;

import falatia.servers.FriendsServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The dungeon-party button in a friend's profile on Falatia: it invites them (then waits out its cooldown),
 *  kicks them once they are in the party, and leaves the party they lead. */
class PartyButtonIT {
    private final FriendsServer server = new FriendsServer(0, new JsonObject());

    @AfterEach
    void stopServer() throws InterruptedException {
        server.stop();
    }

    @Test
    void thePartyButtonInvitesKicksAndLeavesAsThePartyStands() throws Exception {
        String url = OtherPlayer.startServer(server);
        OtherPlayer.friendOfGame(url, "party", "Steve", "Alex");

        GameRun steve = GameRun.start("party", "Steve", url, List.of("ticks 30", "join 203.0.113.10:25565", "spawn Alex 3 64 3",
                "payload falatia-essentials:mod_presence uuid:36532b5e-c442-3dbb-a24c-c7e55d0f979a", // Alex (offline UUID) has the mod
                "press F6", "ticks 10", "click 100 85", "ticks 10", "click 258 175", "click 258 175",
                "chat [Підземелля] Alex приєднався до групи!", "click 258 175",
                "chat Вас вигнали з групи", "chat [Група] Alex запросив вас до своєї групи", "chat [Підземелля] Steve приєднався до групи!",
                "click 258 175", "quit"));

        assertEquals(List.of("[command] /party invite Alex", "[command] /party kick Alex", "[command] /party leave"),
                steve.output.lines().filter(line -> line.startsWith("[command]")).toList(), steve.output);
    }
}
