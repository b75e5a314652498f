// Stand-in for the Falatia friends server (the WebSocket server at ws://203.0.113.10:8765 that FriendNetworkManager,
// FriendsScreen, NewsFeedPage, TownScreen, PlayerProfileScreen, InventoryScreenMixin and CosmeticsScreen talk to): a
// small real replacement on this machine's loopback. It keeps everything in memory and computes each reply from it:
// users (bound to their token on their first auth), friends, requests, online state, statuses, direct messages,
// typing, armor visibility, posts with likes and comments, towns with members, invites, regions and icons.
// Badges and cosmetics, which no client can create, come from an optional catalogue file:
//   {"badges": [{"id", "name", "description", "image_b64", "holders": [player names]}],
//    "cosmetics": [{"id", "name", "price", "item_id", "item_model", "status", "owners": [player names]}]}
// (an owner sees a cosmetic as OWNED, anyone else as its "status", AVAILABLE or LOCKED, default AVAILABLE).
// Start: java -cp 'target/lib/*' falatia.servers.FriendsServer PORT [CATALOGUE.json]
package falatia.servers;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class FriendsServer extends WebSocketServer {
    private static final Gson GSON = new Gson();
    private static final String[] SPAWNS = {"x1", "y1", "z1", "x2", "y2", "z2"};

    private static final class User {
        final String name;
        String token, status, typingTo;
        boolean armorHidden;
        WebSocket socket;
        Town town;
        final Set<String> friends = new LinkedHashSet<>(), requests = new LinkedHashSet<>();

        User(String name) { this.name = name; }
    }

    private static final class Town {
        final String id;
        String name, description, icon, leader;
        int rating;
        final List<String> members = new ArrayList<>();
        final Set<String> invited = new HashSet<>();
        final JsonObject spawns = new JsonObject();

        Town(String id) { this.id = id; }
    }

    private static final class Post {
        String id, author, title, text;
        long timestamp;
        JsonArray images;
        final Set<String> likers = new HashSet<>();
        final JsonArray comments = new JsonArray();
    }

    private final JsonObject catalogue;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<Town> towns = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private int lastId;

    public FriendsServer(int port, JsonObject catalogue) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.catalogue = catalogue;
        setReuseAddr(true);
    }

    public static void main(String[] args) throws Exception {
        JsonObject catalogue = args.length > 1 ? JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject() : new JsonObject();
        new FriendsServer(Integer.parseInt(args[0]), catalogue).start();
    }

    @Override
    public void onStart() {
        System.out.println("Friends server on ws://127.0.0.1:" + getPort());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        System.out.println("[friends] " + e);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (users) {
            User me = conn.getAttachment();
            if (me == null || me.socket != conn) return;
            me.socket = null;
            if (me.typingTo != null) send(user(me.typingTo), obj("typing_update", "who", me.name, "is_typing", false));
            me.typingTo = null;
            for (String friend : me.friends) send(user(friend), obj("friend_left", "who", me.name));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        synchronized (users) {
            handle(conn, text);
        }
    }

    /** One message from a client (under the lock on the state, as messages come on several threads). */
    private void handle(WebSocket conn, String text) {
        JsonObject in = JsonParser.parseString(text).getAsJsonObject();
        String action = in.get("action").getAsString();
        if (action.equals("auth")) {
            auth(conn, in.get("username").getAsString(), in.get("token").getAsString());
            return;
        }
        User me = conn.getAttachment();
        if (me == null) return;
        User target = in.has("target") ? user(in.get("target").getAsString()) : null;
        Town town = me.town;
        boolean leader = town != null && town.leader.equals(me.name);
        switch (action) {
            case "add_friend" -> {
                if (target != me && !me.friends.contains(target.name) && target.requests.add(me.name)) {
                    send(target, obj("friend_request_received", "from", me.name));
                }
            }
            case "respond_request" -> {
                if (!me.requests.remove(target.name) || !in.get("accept").getAsBoolean()) return;
                me.friends.add(target.name);
                target.friends.add(me.name);
                target.requests.remove(me.name);
                send(target, obj("friend_accepted", "who", me.name));
            }
            case "remove_friend" -> {
                if (me.friends.remove(target.name) && target.friends.remove(me.name)) send(target, obj("friend_removed", "who", me.name));
            }
            case "update_status" -> {
                me.status = in.get("status").getAsString();
                for (String friend : me.friends) send(user(friend), obj("status_update", "who", me.name, "new_status", me.status));
            }
            case "get_profile" -> send(me, obj("profile_response", "target", target.name, "status", target.status == null ? "" : target.status));
            case "typing_status" -> {
                if (!me.friends.contains(target.name)) return;
                boolean typing = in.get("is_typing").getAsBoolean();
                me.typingTo = typing ? target.name : null;
                send(target, obj("typing_update", "who", me.name, "is_typing", typing));
            }
            case "send_message" -> {
                if (!me.friends.contains(target.name)) return;
                String message = in.get("message").getAsString();
                messages.add(obj(null, "sender", me.name, "receiver", target.name, "message", message));
                send(target, obj("chat_message", "from", me.name, "message", message));
            }
            case "hide_armor" -> {
                me.armorHidden = in.get("hidden").getAsBoolean();
                for (User other : users.values()) if (other != me) send(other, obj("armor_update", "who", me.name, "hidden", me.armorHidden));
            }
            case "get_cosmetics" -> {
                JsonArray items = new JsonArray();
                for (JsonElement element : list("cosmetics")) {
                    JsonObject item = element.getAsJsonObject().deepCopy();
                    boolean owned = item.has("owners") && item.remove("owners").getAsJsonArray().contains(GSON.toJsonTree(me.name));
                    if (owned || !item.has("status")) item.addProperty("status", owned ? "OWNED" : "AVAILABLE");
                    items.add(item);
                }
                send(me, obj("cosmetics_response", "items", items));
            }
            case "get_user_badges" -> {
                JsonArray badges = new JsonArray();
                for (JsonElement element : list("badges")) {
                    JsonObject badge = element.getAsJsonObject().deepCopy();
                    if (badge.has("holders") && badge.remove("holders").getAsJsonArray().contains(GSON.toJsonTree(target.name))) badges.add(badge);
                }
                send(me, obj("user_badges_response", "target", target.name, "badges", badges));
            }
            case "get_posts" -> send(me, feed(me, "posts_response"));
            case "create_post" -> {
                Post post = new Post();
                post.id = String.valueOf(++lastId);
                post.author = me.name;
                post.title = in.has("title") ? in.get("title").getAsString() : "";
                post.text = in.get("text").getAsString();
                post.timestamp = System.currentTimeMillis();
                post.images = in.has("images") ? in.getAsJsonArray("images") : new JsonArray();
                posts.add(0, post);
                for (User other : users.values()) if (other != me) send(other, feed(other, "feed_update"));
            }
            case "like_post", "add_comment" -> {
                for (Post post : posts) {
                    if (!post.id.equals(in.get("post_id").getAsString())) continue;
                    if (action.equals("add_comment")) {
                        post.comments.add(obj(null, "author", me.name, "text", in.get("text").getAsString(), "timestamp", System.currentTimeMillis()));
                    } else if (in.get("liked").getAsBoolean()) {
                        post.likers.add(me.name);
                    } else {
                        post.likers.remove(me.name);
                    }
                }
            }
            case "create_town" -> {
                String name = in.get("name").getAsString();
                if (town != null || towns.stream().anyMatch(t -> t.name.equalsIgnoreCase(name))) {
                    send(me, obj("town_create_error", "message", town != null ? "You are already in a town" : "A town with this name exists"));
                    return;
                }
                town = new Town(String.valueOf(++lastId));
                town.name = name;
                town.description = in.get("description").getAsString();
                town.icon = in.has("icon") ? in.get("icon").getAsString() : null;
                town.leader = me.name;
                town.members.add(me.name);
                towns.add(town);
                me.town = town;
                send(me, obj("town_create_success"));
            }
            case "edit_town" -> {
                if (!leader) return;
                town.name = in.get("name").getAsString();
                town.description = in.get("description").getAsString();
                if (in.has("icon")) town.icon = in.get("icon").getAsString();
                for (String key : SPAWNS) if (in.has(key)) town.spawns.add("spawn_" + key, in.get(key));
                send(me, obj("edit_town_success"));
            }
            case "get_my_town" -> send(me, town == null ? obj("no_town") : townInfo(town));
            case "get_user_town" -> {
                JsonObject reply = target.town == null ? new JsonObject() : townInfo(target.town);
                reply.addProperty("action", "user_town_response");
                reply.addProperty("target", target.name);
                reply.addProperty("in_town", target.town != null);
                send(me, reply);
            }
            case "get_all_towns_regions" -> {
                JsonArray regions = new JsonArray();
                for (Town t : towns) {
                    if (t.spawns.size() < SPAWNS.length) continue;
                    JsonObject region = obj(null, "id", t.id, "name", t.name, "description", t.description, "iconBase64", t.icon);
                    t.spawns.entrySet().forEach(e -> region.add(e.getKey(), e.getValue()));
                    regions.add(region);
                }
                send(me, obj("all_towns_regions", "towns", regions));
            }
            case "leave_town" -> {
                if (town == null) return;
                town.members.remove(me.name);
                me.town = null;
                if (leader) towns.remove(town);
                for (String member : town.members) {
                    if (leader) user(member).town = null;
                    send(user(member), leader ? obj("no_town") : obj("town_members_update", "members", town.members));
                }
                send(me, obj("town_leave_success"));
            }
            case "invite_to_town" -> {
                if (leader && target.town == null && town.invited.add(target.name)) send(target, obj("town_invite_received", "from", me.name));
            }
            case "respond_town_invite" -> {
                Town invited = user(in.get("from").getAsString()).town;
                if (invited == null || !invited.invited.remove(me.name) || !in.get("accept").getAsBoolean() || town != null) return;
                for (String member : invited.members) send(user(member), obj("town_member_joined", "who", me.name));
                invited.members.add(me.name);
                me.town = invited;
                send(me, obj("town_join_success"));
            }
            case "kick_from_town" -> {
                if (!leader || target == me || !town.members.remove(target.name)) return;
                target.town = null;
                send(target, obj("kicked_from_town"));
                for (String member : town.members) send(user(member), obj("town_members_update", "members", town.members));
            }
            default -> System.out.println("[friends] unknown action " + action);
        }
    }

    /** The first auth binds the name to its token; a later one with another token gets an error. */
    private void auth(WebSocket conn, String name, String token) {
        User me = user(name);
        if (me.token == null) me.token = token;
        if (!me.token.equals(token)) {
            conn.send(obj("error", "message", "Wrong token for " + name).toString());
            return;
        }
        boolean wasOnline = me.socket != null && me.socket.isOpen();
        WebSocket old = me.socket;
        me.socket = conn;
        conn.setAttachment(me);
        if (wasOnline && old != conn) old.close();
        JsonObject statuses = new JsonObject();
        List<String> online = new ArrayList<>();
        for (String friend : me.friends) {
            User f = user(friend);
            if (f.status != null) statuses.addProperty(friend, f.status);
            if (f.socket != null) online.add(friend);
        }
        List<String> hidden = users.values().stream().filter(u -> u.armorHidden).map(u -> u.name).toList();
        List<JsonObject> history = messages.stream()
                .filter(m -> m.get("sender").getAsString().equals(name) || m.get("receiver").getAsString().equals(name)).toList();
        send(me, obj("sync", "friends", me.friends, "requests", me.requests, "online_friends", online, "friends_statuses", statuses,
                "custom_status", me.status, "armor_hidden", me.armorHidden, "global_hidden_users", hidden, "chat_history", history));
        for (String friend : online) send(user(friend), obj(wasOnline ? "friend_joined_silent" : "friend_joined", "who", name));
    }

    private JsonObject feed(User reader, String action) {
        JsonArray list = new JsonArray();
        for (Post p : posts) {
            list.add(obj(null, "id", p.id, "author", p.author, "title", p.title, "text", p.text, "timestamp", p.timestamp,
                    "likes", p.likers.size(), "likedByMe", p.likers.contains(reader.name), "images", p.images, "comments", p.comments));
        }
        return obj(action, "posts", list);
    }

    private JsonObject townInfo(Town t) {
        JsonObject info = obj("town_info_response", "name", t.name, "description", t.description, "leader", t.leader,
                "rating", t.rating, "icon", t.icon, "members", t.members);
        t.spawns.entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
        return info;
    }

    private User user(String name) {
        return users.computeIfAbsent(name, User::new);
    }

    private JsonArray list(String key) {
        return catalogue.has(key) ? catalogue.getAsJsonArray(key) : new JsonArray();
    }

    private static void send(User user, JsonObject json) {
        if (user.socket != null && user.socket.isOpen()) user.socket.send(json.toString());
    }

    /** A message: its action (none when null), then names and values; a null value is left out. */
    private static JsonObject obj(String action, Object... pairs) {
        JsonObject json = new JsonObject();
        if (action != null) json.addProperty("action", action);
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) json.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return json;
    }
}
