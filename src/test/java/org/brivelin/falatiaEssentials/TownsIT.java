package org.brivelin.falatiaEssentials;

import static org.brivelin.falatiaEssentials.GameRun.LIGHT;
import static org.brivelin.falatiaEssentials.GameRun.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.function.IntPredicate;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import falatia.servers.FriendsServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Towns, the player profile and the town banner, on Falatia against the friends server: Steve creates a town (no icon: the
 * file dialog needs a display), edits its name and area, invites his friend Alex from Alex's profile (sneak +
 * right-click), walks into the area, kicks Alex and disbands the town. Alex, another client, accepts the invite.
 */
class TownsIT {
    static final IntPredicate GOLD = rgb -> (rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) > 150 && (rgb & 0xFF) < 80;
    static FriendsServer server;
    static OtherPlayer alex;
    static GameRun run;

    @BeforeAll
    static void play() throws Exception {
        BufferedImage badge = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        badge.setRGB(0, 0, 0xFFC800);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(badge, "png", png);
        String image = Base64.getEncoder().encodeToString(png.toByteArray());
        server = new FriendsServer(0, JsonParser.parseString("{\"badges\": ["
                + "{\"id\": \"founder\", \"name\": \"Founder\", \"description\": \"Day one\", \"image_b64\": \"" + image + "\", \"holders\": [\"Alex\"]},"
                + "{\"id\": \"builder\", \"name\": \"Builder\", \"description\": \"Built a town\", \"image_b64\": \"" + image + "\", \"holders\": [\"Alex\", \"Steve\"]},"
                + "{\"id\": \"explorer\", \"name\": \"Explorer\", \"description\": \"Saw it all\", \"image_b64\": \"" + image + "\", \"holders\": [\"Steve\"]}]}")
                .getAsJsonObject());
        String url = OtherPlayer.startServer(server);
        alex = OtherPlayer.friendOfGame(url, "towns", "Steve", "Alex");
        alex.on("town_invite_received", invite -> alex.send("respond_town_invite", "from", invite.get("from").getAsString(), "accept", true));
        alex.on("town_join_success", joined -> alex.send("get_user_town", "target", "Steve"));
        String sneakUse = "hold LEFT_SHIFT\nuse\nrelease LEFT_SHIFT\nticks 20"; // sneak + right-click the player aimed at: four lines
        run = GameRun.start("towns", "Steve", url, List.of("ticks 30", "join 203.0.113.10:25565", "press F6", "ticks 10",
                "click 365 15", "ticks 10", "click 213 185", "ticks 10", // Town tab, Create town
                "click 200 122", "type River", "click 200 160", "type A quiet town", "click 163 214", "ticks 20",
                "click 268 200", "ticks 10", "click 360 89", "type side", // Edit: River -> Riverside, area 20 60 20 to 40 80 40
                "click 100 165", "type 20", "click 210 165", "type 60", "click 320 165", "type 20",
                "click 100 198", "type 40", "click 210 198", "type 80", "click 320 198", "type 40", "click 163 220", "ticks 20",
                "press ESCAPE", "ticks 10", "spawn Alex 0.5 64 1.8",
                "payload falatia-essentials:mod_presence uuid:36532b5e-c442-3dbb-a24c-c7e55d0f979a", "ticks 2", // Alex (offline UUID) has the mod
                sneakUse, "screen", "click 228 177", "ticks 10", "click 213 202", "ticks 10", // Alex's profile: invite, Close
                sneakUse, "screen", "click 195 18", "ticks 10", "shot badges.png", "click 276 18", "ticks 10", "shot town.png",
                "click 213 202", "ticks 10", "tp 12 64 12", "ticks 5", "tp 24 64 24", "ticks 12", "shot banner.png",
                "press F6", "ticks 10", "click 365 15", "ticks 10", "click 100 186", "ticks 10", "click 158 170", "ticks 10", // kick Alex
                "click 158 200", "ticks 10", "click 158 170", "ticks 5", "click 57 15", "click 365 15", "ticks 10", "screen")); // disband
    }

    @AfterAll
    static void stop() throws InterruptedException {
        server.stop();
    }

    @Test
    void aTownIsCreatedAndEditedTheInvitedFriendJoinsIsKickedAndTheTownIsDisbanded() throws Exception {
        assertEquals("Steve", alex.await("town_invite_received").get("from").getAsString());
        JsonObject town = alex.await("user_town_response");
        assertEquals("Riverside", town.get("name").getAsString(), town.toString());
        assertEquals("A quiet town", town.get("description").getAsString());
        assertEquals("[\"Steve\",\"Alex\"]", town.get("members").toString());
        assertEquals(40.0, town.get("spawn_z2").getAsDouble());
        assertTrue(alex.await("kicked_from_town") != null, alex.received.toString());
        assertTrue(run.reply("screen", 2).contains("\"Create town\""), run.output);
    }

    @Test
    void theProfileShowsTheFriendsBadgesAndTownAndOffersTheTownInviteOnlyWhileTheyAreNoMember() throws Exception {
        assertTrue(run.reply("screen", 0).contains("PlayerProfileScreen \"Alex\"") && run.reply("screen", 0).contains(" 20x20 \"\""), run.output);
        assertFalse(run.reply("screen", 1).contains(" 20x20 "), run.reply("screen", 1));
        BufferedImage badges = run.frame("badges.png");
        assertTrue(count(badges, 80, 73, 137, 131, GOLD) > 1000 && count(badges, 146, 73, 204, 131, GOLD) > 1000);
        assertEquals(0, count(badges, 212, 73, 270, 131, GOLD));
        assertTrue(count(run.frame("town.png"), 150, 100, 280, 115, GOLD) > 30);
    }

    @Test
    void theTownBannerShowsOnWalkingIntoTheTownsArea() throws Exception {
        assertFalse(run.reply("tp 12 64 12", 0).contains("[sound]"), run.output);
        assertTrue(run.reply("tp 24 64 24", 0).contains("[sound] minecraft:ui.toast.in"), run.output);
        assertTrue(count(run.frame("banner.png"), 120, 35, 305, 105, LIGHT) > 100);
    }
}
