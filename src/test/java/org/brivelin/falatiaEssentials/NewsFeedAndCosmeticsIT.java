package org.brivelin.falatiaEssentials;

import static org.brivelin.falatiaEssentials.GameRun.LIGHT;
import static org.brivelin.falatiaEssentials.GameRun.count;
import static org.brivelin.falatiaEssentials.TownsIT.GOLD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.IntPredicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import falatia.servers.FriendsServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * On Falatia against the friends server: the news feed (F6, News) with Alex's post, then the cosmetics catalogue from
 * the inventory's Cosmetics button.
 */
class NewsFeedAndCosmeticsIT {
    static final IntPredicate RED = rgb -> (rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 100 && (rgb & 0xFF) < 100;
    static FriendsServer server;
    static OtherPlayer alex;
    static GameRun run;

    @BeforeAll
    static void play() throws Exception {
        server = new FriendsServer(0, JsonParser.parseString("{\"cosmetics\": ["
                + "{\"id\": \"crown\", \"name\": \"Crown\", \"price\": 500, \"item_id\": \"minecraft:gold_ingot\", \"owners\": [\"Steve\"]},"
                + "{\"id\": \"wings\", \"name\": \"Wings\", \"price\": 1200, \"item_id\": \"minecraft:feather\", \"owners\": [\"Alex\"]}]}")
                .getAsJsonObject());
        String url = OtherPlayer.startServer(server);
        alex = new OtherPlayer(url, "Alex", "alex-token");
        alex.send("create_post", "title", "Market day", "text", "Fresh bread at the town square today!");
        run = GameRun.start("feed", "Steve", url, List.of("ticks 30", "join 203.0.113.10:25565", "press F6", "ticks 10",
                "click 210 15", "ticks 10", "shot feed.png", // News
                "click 50 172", "ticks 15", "click 110 172", "type Looks tasty", "press ENTER", "ticks 10", // like; comments: send
                "click 50 48", "click 133 15", "click 210 15", "ticks 10", "shot reload.png", // Back; Chat, News again
                "click 210 50", "click 345 204", "ticks 1", "shot empty.png", // new post: Publish with no text
                "type Selling wheat at spawn", "click 345 204", "ticks 20",
                "click 210 50", "type Second post", "click 345 204", "ticks 1", "click 250 204", "ticks 10", // within the cooldown; Cancel
                "press ESCAPE", "ticks 10", "press E", "click 213 26", "ticks 10", "shot cosmetics.png", // inventory's Cosmetics
                "click 70 90", "ticks 10", "shot compass.png"));
    }

    @AfterAll
    static void stop() throws InterruptedException {
        server.stop();
    }

    @Test
    void theFeedLoadsAPostIsPublishedOnceInTheCooldownAndALikeAndACommentComeBackOnTheNextLoad() throws Exception {
        assertTrue(count(run.frame("feed.png"), 40, 124, 110, 134, GOLD) > 30); // the title of Alex's post
        assertTrue(count(run.frame("reload.png"), 40, 166, 64, 178, RED) > 5); // liked by me, as the server says
        assertTrue(count(run.frame("empty.png"), 40, 182, 190, 192, LIGHT) > 50); // "The post can't be empty!"
        alex.send("{\"action\": \"get_posts\"}");
        JsonArray posts = alex.await("posts_response").getAsJsonArray("posts");
        assertEquals(2, posts.size(), posts.toString());
        JsonObject mine = posts.get(0).getAsJsonObject();
        assertEquals("Steve Selling wheat at spawn", mine.get("author").getAsString() + " " + mine.get("text").getAsString());
        JsonObject alexs = posts.get(1).getAsJsonObject();
        assertEquals(1, alexs.get("likes").getAsInt());
        JsonObject comment = alexs.getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("Steve Looks tasty", comment.get("author").getAsString() + " " + comment.get("text").getAsString());
    }

    @Test
    void theCosmeticsButtonListsTheServersItemsAndAClickPointsTheCompassAtTheShop() throws Exception {
        String opened = run.reply("click 213 26", 0);
        assertTrue(opened.contains("[screen] CosmeticsScreen") && !opened.contains("[command]"), opened);
        BufferedImage items = run.frame("cosmetics.png");
        IntPredicate green = rgb -> (rgb >> 8 & 0xFF) > 200 && (rgb >> 16 & 0xFF) < 120 && (rgb & 0xFF) < 120;
        IntPredicate cyan = rgb -> (rgb >> 8 & 0xFF) > 200 && (rgb & 0xFF) > 200 && (rgb >> 16 & 0xFF) < 120;
        assertTrue(count(items, 26, 96, 110, 106, green) > 20 && count(items, 123, 96, 207, 106, cyan) > 20); // Owned, Available
        assertTrue(count(run.frame("compass.png"), 10, 25, 45, 58, RED) > 10, run.output);
    }
}
