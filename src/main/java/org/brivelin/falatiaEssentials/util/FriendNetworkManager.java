/*
 * Keeps one WebSocket connection to a friends server and turns its JSON messages into shared
 * static state on the friends, town, profile, news-feed, badge and cosmetics screens. connect()
 * opens the socket, sends an auth packet first and starts a 20-second ping loop;
 * WebSocketReconnector is started after any failure, close or failed ping. The public send methods
 * each build one JSON object with an "action" field and send it only while webSocket is non-null.
 * Server replies arrive in onText, which joins fragments, parses the result and dispatches on
 * "action" in a task handed to the client's execute. A "sync" reply after auth rebuilds the friend
 * lists and asks for the player's town and for all town regions.
 */
package org.brivelin.falatiaEssentials.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.BadgeManager;
import org.brivelin.falatiaEssentials.client.CosmeticsScreen;
import org.brivelin.falatiaEssentials.gui.FriendRequestToast;
import org.brivelin.falatiaEssentials.gui.FriendsScreen;
import org.brivelin.falatiaEssentials.gui.NewsFeedPage;
import org.brivelin.falatiaEssentials.gui.PlayerProfileScreen;
import org.brivelin.falatiaEssentials.gui.TownScreen;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each connect() creates a new instance as the listener, so every socket gets its own fragment
 * buffer, and the callbacks compare the socket they receive with the static field to tell a live
 * connection from one that has already been replaced.
 */
public class FriendNetworkManager implements WebSocket.Listener {
    private static final Logger LOGGER = LoggerFactory.getLogger("FalatiaEssentials");

    /**
     * Shared handle to the current connection, used by every send method; null means no usable
     * connection, and it is cleared on error, close, ping failure and reconnect().
     */
    public static WebSocket webSocket;
    /**
     * Can be overridden with the JVM system property falatia.friends.url; if the string is
     * malformed, URI.create in connect() throws and the catch block there handles it.
     */
    private static final String SERVER_URL = System.getProperty("falatia.friends.url", "ws://203.0.113.10:8765");

    /**
     * Collects text fragments of one incoming message until a fragment arrives with last set; it
     * is per instance, so fragments from an old connection never mix with a new one.
     */
    private final StringBuilder messageBuilder = new StringBuilder();

    /**
     * Decoded post images keyed by the hashCode of their base64 string, so a feed refresh that
     * repeats an image reuses the texture instead of decoding it again.
     */
    private static final ConcurrentHashMap<Integer, class_2960> imageCache = new ConcurrentHashMap<>();
    /**
     * At most one ping loop is meant to run; connect() shuts down the previous executor before it
     * creates a new one.
     */
    private static ScheduledExecutorService pingExecutor;

    /**
     * Opens the connection asynchronously and returns at once; the outcome is handled in the
     * thenAccept and exceptionally stages, so callers should not expect webSocket to be set when
     * this returns.
     */
    public static void connect() {
        // Guards against opening a second socket while one is live or a handshake is still
        // pending; the connecting flag is cleared on every success and failure path below.
        if (webSocket != null || connecting) return;
        connecting = true;

        class_310 client = class_310.method_1551();
        // Without a client or a session there is no username to authenticate with, so the flag is
        // reset and the call is abandoned without starting the reconnector.
        if (client == null || client.method_1548() == null) { connecting = false; return; }

        // Username and token are captured now, on the calling thread, and reused later in the
        // async success stage.
        String username = client.method_1548().method_1676();
        String token = FriendConfig.SECRET_TOKEN;

        try {
            // The 10-second connect timeout bounds how long the handshake can hang before the
            // exceptionally stage runs and the reconnector takes over.
            HttpClient httpClient = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofSeconds(10))
                    .build();

            // The listener passed here is a fresh instance; any later failure, including one
            // thrown inside thenAccept, falls through to the exceptionally stage chained after it.
            httpClient.newWebSocketBuilder()
                    .buildAsync(URI.create(SERVER_URL), new FriendNetworkManager())
                    .thenAccept(ws -> {
                        // The field is published before the auth packet is sent, so the send
                        // methods become usable as soon as the handshake completes, even before
                        // the server answers with "sync" or "error".
                        webSocket = ws;
                        connecting = false;
                        // Clears both error flags so the friends screen stops showing stale
                        // connection or auth errors; an "error" reply to the auth packet sets
                        // authFailed again.
                        FriendsScreen.noConnection = false;
                        FriendsScreen.authFailed = false;

                        com.google.gson.JsonObject authPacket = new com.google.gson.JsonObject();
                        authPacket.addProperty("action", "auth");
                        authPacket.addProperty("username", username);
                        authPacket.addProperty("token", token);
                        // Auth must be the first message; the server's reply is handled in onText
                        // under the "error" or "sync" action.
                        ws.sendText(authPacket.toString(), true);

                        // Stops a ping loop left over from an earlier connection so that only one
                        // loop keeps pinging.
                        if (pingExecutor != null && !pingExecutor.isShutdown()) {
                            pingExecutor.shutdownNow();
                        }
                        pingExecutor = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                            Thread t = new Thread(r, "ws-ping");
                            // Daemon thread, so the ping loop does not keep the JVM alive on
                            // shutdown.
                            t.setDaemon(true);
                            return t;
                        });
                        pingExecutor.scheduleAtFixedRate(() -> {
                            // Reads the field once into a local, because another thread may set it
                            // to null between the check and the send.
                            WebSocket current = webSocket;
                            if (current == null) return;
                            current.sendPing(java.nio.ByteBuffer.wrap("ping".getBytes()))
                                    .exceptionally(t -> {
                                        // A failed ping counts as a dropped connection: the handle
                                        // is cleared so sends stop and the reconnector is started.
                                        webSocket = null;
                                        connecting = false;
                                        WebSocketReconnector.start();
                                        return null;
                                    });
                        }, 20, 20, java.util.concurrent.TimeUnit.SECONDS);
                    })
                    .exceptionally(t -> {
                        // Runs when the handshake fails or when the success stage above throws; it
                        // marks the screen as disconnected and hands retrying to the reconnector.
                        LOGGER.error("Failed to connect to friends server: {}", t.getMessage());
                        FriendsScreen.noConnection = true;
                        // The screen check and error display are queued through the client's
                        // execute instead of running in this async callback.
                        class_310.method_1551().execute(() -> {
                            class_437 currentScreen = class_310.method_1551().field_1755;
                            if (currentScreen instanceof FriendsScreen) {
                                ((FriendsScreen) currentScreen).showNoConnectionError();
                            }
                        });

                        connecting = false;
                        WebSocketReconnector.start();
                        return null;
                    });

        } catch (Exception e) {
            // Catches synchronous failures before any future exists, such as a malformed URL from
            // the system property.
            LOGGER.error("WebSocket initialization error", e);
            connecting = false;
            FriendsScreen.noConnection = true;
            WebSocketReconnector.start();
        }
    }

    /**
     * Volatile because it is written from async callbacks and the ping thread and read by
     * connect() and isConnecting() on other threads.
     */
    private volatile static boolean connecting = false;

    public static boolean isConnecting() {
        return connecting;
    }

    /**
     * Used when the token changes: closes the current socket with normal-closure code 1000, clears
     * the handle and connects again.
     */
    public static void reconnect() {
        if (webSocket != null) {
            webSocket.sendClose(1000, "Reconnecting with new token");
            // Clearing the field before connect() lets its guard pass, and also makes onClose for
            // the old socket see a mismatch and return early, so it neither starts the reconnector
            // nor shows an error.
            webSocket = null;
        }
        // Resets authFailed before connecting so that a later close of the new socket starts the
        // reconnector again.
        FriendsScreen.authFailed = false;
        connect();
    }

    /**
     * Like the other senders below, this silently drops the request when there is no connection;
     * nothing is queued or retried.
     */
    public static void acceptRequest(String target) {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "respond_request");
            json.addProperty("target", target);
            // Accept and reject share the "respond_request" action and differ only in this
            // boolean.
            json.addProperty("accept", true);
            webSocket.sendText(json.toString(), true);
        }
    }

    public static void rejectRequest(String target) {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "respond_request");
            json.addProperty("target", target);
            json.addProperty("accept", false);
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * Sends a friend request; if the other side accepts, the server's "friend_accepted" message
     * adds them to the local lists.
     */
    public static void sendFriendRequest(String target) {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "add_friend");
            json.addProperty("target", target);
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * The server's answer to this, if any, comes in "sync" or "status_update" and is handled in
     * onText.
     */
    public static void updateStatus(String newStatus) {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "update_status");
            json.addProperty("status", newStatus);
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * Results arrive as "cosmetics_response" and are passed to
     * CosmeticsScreen.updateCosmeticsFromServer.
     */
    public static void requestCosmetics() {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "get_cosmetics");
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * Results arrive as "user_badges_response" and are stored per target through BadgeManager.
     */
    public static void requestUserBadges(String targetUsername) {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "get_user_badges");
            json.addProperty("target", targetUsername);
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * Results arrive as "user_town_response" and fill PlayerProfileScreen.playerTownCache for that
     * target.
     */
    public static void requestUserTown(String targetUsername) {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "get_user_town");
            json.addProperty("target", targetUsername);
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * The recipient gets "typing_update", which adds or removes the sender in
     * FriendsScreen.typingUsers.
     */
    public static void sendTypingStatus(String target, boolean isTyping) {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "typing_status");
            json.addProperty("target", target);
            json.addProperty("is_typing", isTyping);
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * The icon key is sent only when an icon is given, so a null icon is omitted from the JSON
     * instead of being sent as null.
     */
    public static void createTown(String name, String description, String iconBase64) {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "create_town");
            json.addProperty("name", name);
            json.addProperty("description", description);
            if (iconBase64 != null) json.addProperty("icon", iconBase64);
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * Asked for after sync, after joining or creating a town and when a member joins; the reply is
     * "town_info_response" or "no_town".
     */
    public static void requestMyTown() {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "get_my_town");
            webSocket.sendText(json.toString(), true);
        }
    }

    public static void leaveTown() {
        if (webSocket != null) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("action", "leave_town");
            webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * Same send-if-connected pattern as above, written as an early return.
     */
    public static void inviteToTown(String target) {
        if (webSocket == null) return;
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("action", "invite_to_town");
        json.addProperty("target", target);
        webSocket.sendText(json.toString(), true);
    }

    /**
     * Names the inviter stored by the last "town_invite_received"; if none is stored, an empty
     * string is sent as "from".
     */
    public static void respondTownInvite(boolean accept) {
        if (webSocket == null) return;
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("action", "respond_town_invite");
        json.addProperty("accept", accept);
        json.addProperty("from", FriendsScreen.townInviteSender != null ? FriendsScreen.townInviteSender : "");
        webSocket.sendText(json.toString(), true);
    }

    public static void kickFromTown(String target) {
        if (webSocket == null) return;
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("action", "kick_from_town");
        json.addProperty("target", target);
        webSocket.sendText(json.toString(), true);
    }

    /**
     * Coordinates come in as raw text; tryAddDouble adds only those that parse, so blank or
     * invalid fields are left out of the JSON.
     */
    public static void editTown(String name, String description, String iconBase64,
                                String x1, String y1, String z1,
                                String x2, String y2, String z2) {
        if (webSocket == null) return;
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("action", "edit_town");
        json.addProperty("name", name);
        json.addProperty("description", description);
        if (iconBase64 != null) json.addProperty("icon", iconBase64);
        tryAddDouble(json, "x1", x1);
        tryAddDouble(json, "y1", y1);
        tryAddDouble(json, "z1", z1);
        tryAddDouble(json, "x2", x2);
        tryAddDouble(json, "y2", y2);
        tryAddDouble(json, "z2", z2);
        webSocket.sendText(json.toString(), true);
    }

    /**
     * Trims and parses the value; for example " 12.5 " adds 12.5, while null, "" or "abc" add
     * nothing and raise no error.
     */
    private static void tryAddDouble(com.google.gson.JsonObject json, String key, String value) {
        if (value != null && !value.isBlank()) {
            try {
                json.addProperty(key, Double.parseDouble(value.trim()));
            } catch (NumberFormatException ignored) {}
        }
    }

    @Override
    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
        messageBuilder.append(data);
        WebSocketReconnector.resetHeartbeat();

        if (last) {
            try {
                // The buffer is emptied before parsing, so a message that fails to parse is
                // dropped and does not corrupt the next one.
                String fullMessage = messageBuilder.toString();
                messageBuilder.setLength(0);

                JsonObject json = JsonParser.parseString(fullMessage).getAsJsonObject();
                // A message without "action" gets an empty string, which matches no branch and is
                // ignored.
                String action = json.has("action") ? json.get("action").getAsString() : "";

                // Dispatch happens inside a task passed to the client's execute; exceptions thrown
                // there, such as a required field missing, are not caught by the try around this
                // call. Inside the task, webSocket means the listener parameter, the socket that
                // delivered the message, not the static field.
                class_310.method_1551().execute(() -> {
                    // An "error" action is treated as an authentication failure; with authFailed
                    // set, onClose will not start the reconnector.
                    if (action.equals("error")) {
                        FriendsScreen.authFailed = true;
                        FriendsScreen.noConnection = false;
                        class_437 currentScreen = class_310.method_1551().field_1755;
                        if (currentScreen instanceof FriendsScreen) ((FriendsScreen) currentScreen).showAuthError();

                    } else if (action.equals("sync")) {
                        FriendsScreen.authFailed = false;
                        FriendsScreen.noConnection = false;

                        // All five collections are emptied first, so the snapshot replaces local
                        // state instead of merging with it.
                        FriendsScreen.friendsList.clear();
                        FriendsScreen.pendingRequests.clear();
                        FriendsScreen.onlineFriends.clear();
                        FriendsScreen.chatHistory.clear();
                        FriendsScreen.friendsStatuses.clear();

                        // A successful sync means the connection works, so any running reconnect
                        // loop is stopped.
                        WebSocketReconnector.stop();

                        if (json.has("friends")) {
                            for (JsonElement element : json.getAsJsonArray("friends")) {
                                FriendsScreen.friendsList.add(element.getAsString());
                            }
                        }

                        // The server's armor_hidden flag is applied to the local player's own
                        // name.
                        if (json.has("armor_hidden")) {
                            boolean isHidden = json.get("armor_hidden").getAsBoolean();
                            String myName = class_310.method_1551().method_1548().method_1676();
                            ArmorVisibilityManager.setHidden(myName, isHidden);
                        }

                        // Users listed here are marked hidden; the loop never un-hides anyone, so
                        // it only adds to ArmorVisibilityManager's entries.
                        if (json.has("global_hidden_users")) {
                            for (JsonElement element : json.getAsJsonArray("global_hidden_users")) {
                                String hiddenUser = element.getAsString();
                                ArmorVisibilityManager.setHidden(hiddenUser, true);
                            }
                        }

                        if (json.has("online_friends")) {
                            for (JsonElement element : json.getAsJsonArray("online_friends")) {
                                FriendsScreen.onlineFriends.add(element.getAsString());
                            }
                        }

                        if (json.has("friends_statuses")) {
                            JsonObject statusesObj = json.getAsJsonObject("friends_statuses");
                            for (Map.Entry<String, JsonElement> entry : statusesObj.entrySet()) {
                                FriendsScreen.friendsStatuses.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }

                        if (json.has("requests")) {
                            for (JsonElement element : json.getAsJsonArray("requests")) {
                                FriendsScreen.pendingRequests.add(element.getAsString());
                            }
                        }

                        if (json.has("custom_status")) FriendsScreen.myCustomStatus = json.get("custom_status").getAsString();

                        // Messages are grouped by conversation partner: with local name "me", a
                        // message from "me" to "Bob" and one from "Bob" to "me" both go under the
                        // key "Bob".
                        if (json.has("chat_history")) {
                            String myName = class_310.method_1551().method_1548().method_1676();
                            for (JsonElement element : json.getAsJsonArray("chat_history")) {
                                JsonObject msgObj = element.getAsJsonObject();
                                String sender = msgObj.get("sender").getAsString();
                                String receiver = msgObj.get("receiver").getAsString();
                                String text = msgObj.get("message").getAsString();

                                String partner = sender.equals(myName) ? receiver : sender;

                                // Creates the list the first time a partner appears so the add
                                // below never hits a missing key.
                                if (!FriendsScreen.chatHistory.containsKey(partner)) {
                                    FriendsScreen.chatHistory.put(partner, new ArrayList<>());
                                }

                                FriendsScreen.chatHistory.get(partner).add(new FriendsScreen.ChatMessage(sender, text));
                            }
                        }
                        // Follows the snapshot with a town request over the static field; its
                        // reply repopulates TownScreen.
                        requestMyTown();

                        // The request for every town's spawn regions goes over the socket that
                        // delivered the sync; the reply is handled under "all_towns_regions".
                        if (webSocket != null) {
                            // === ЗАПРОС ВСЕХ СПАВНОВ ПРИ ЗАХОДЕ ===
                            com.google.gson.JsonObject req = new com.google.gson.JsonObject();
                            req.addProperty("action", "get_all_towns_regions");
                            webSocket.sendText(req.toString(), true);
                        }

                    } else if (action.equals("posts_response") || action.equals("feed_update")) {

                        // Both feed actions rebuild the whole post list from the message rather
                        // than appending.
                        NewsFeedPage.posts.clear();

                        String myName = class_310.method_1551().method_1548().method_1676();
                        // Tracks the newest timestamp among the local player's own posts; with own
                        // posts at 100 and 250 it ends at 250, and with none it stays 0.
                        long myLastPostTime = 0;

                        if (json.has("posts")) {
                            for (com.google.gson.JsonElement pElement : json.getAsJsonArray("posts")) {
                                com.google.gson.JsonObject pObj = pElement.getAsJsonObject();

                                String pId = pObj.get("id").getAsString();
                                String pAuthor = pObj.get("author").getAsString();
                                // Title is optional and a JSON null becomes an empty string; id,
                                // author, text, timestamp, likes and likedByMe are read without
                                // checks and must be present.
                                String pTitle = pObj.has("title") && !pObj.get("title").isJsonNull() ? pObj.get("title").getAsString() : "";
                                String pText = pObj.get("text").getAsString();
                                long pTime = pObj.get("timestamp").getAsLong();
                                int pLikes = pObj.get("likes").getAsInt();
                                boolean pLiked = pObj.get("likedByMe").getAsBoolean();

                                PostData newPost = new PostData(pId, pAuthor, pTitle, pText, pTime, pLikes, pLiked);

                                if (pAuthor.equals(myName) && pTime > myLastPostTime) myLastPostTime = pTime;

                                if (pObj.has("images")) {
                                    for (com.google.gson.JsonElement imgEl : pObj.getAsJsonArray("images")) {
                                        String b64 = imgEl.getAsString();
                                        int cacheKey = b64.hashCode();
                                        class_2960 tex = imageCache.get(cacheKey);
                                        // On a cache miss the image is decoded; a null result is
                                        // not cached, so the same string is decoded again on the
                                        // next refresh and the image is skipped.
                                        if (tex == null) {
                                            tex = NewsFeedPage.loadBase64Image(b64);
                                            if (tex != null) imageCache.put(cacheKey, tex);
                                        }
                                        if (tex != null) newPost.images.add(tex);
                                    }
                                }

                                if (pObj.has("comments")) {
                                    for (com.google.gson.JsonElement cEl : pObj.getAsJsonArray("comments")) {
                                        com.google.gson.JsonObject cObj = cEl.getAsJsonObject();
                                        newPost.comments.add(new PostData.CommentData(
                                                cObj.get("author").getAsString(),
                                                cObj.get("text").getAsString(),
                                                cObj.get("timestamp").getAsLong()
                                        ));
                                    }
                                }
                                NewsFeedPage.posts.add(newPost);
                            }
                        }

                        // Passed to NewsFeedPage even when no own post was found, in which case
                        // the value is 0.
                        NewsFeedPage.setLastPostTime(myLastPostTime);

                        // Clears the loading flag only when the friends screen instance and its
                        // feed page exist.
                        if (FriendsScreen.instance != null && FriendsScreen.instance.newsFeedPage != null) {
                            FriendsScreen.instance.newsFeedPage.isLoading = false;
                        }

                    } else if (action.equals("typing_update")) {
                        String who = json.get("who").getAsString();
                        boolean isTyping = json.get("is_typing").getAsBoolean();

                        // Adding and removing make the set show only users whose last update said
                        // they were typing.
                        if (isTyping) FriendsScreen.typingUsers.add(who);
                        else FriendsScreen.typingUsers.remove(who);

                    } else if (action.equals("friend_request_received")) {
                        String from = json.get("from").getAsString();
                        // The contains check keeps a repeated request from the same user from
                        // appearing twice; the toast is still shown each time.
                        if (!FriendsScreen.pendingRequests.contains(from)) FriendsScreen.pendingRequests.add(from);
                        FriendRequestToast.addOrUpdate(
                                class_310.method_1551().method_1566(),
                                class_2561.method_43471("toast.falatia.friends.request.title").method_27692(class_124.field_1054),
                                class_2561.method_43469("toast.falatia.friends.request.desc", new Object[]{from}),
                                from, 0
                        );

                    } else if (action.equals("friend_accepted")) {
                        String who = json.get("who").getAsString();
                        // Both lists are checked first, so an acceptance for someone already
                        // listed adds no duplicate.
                        if (!FriendsScreen.friendsList.contains(who)) FriendsScreen.friendsList.add(who);
                        if (!FriendsScreen.onlineFriends.contains(who)) FriendsScreen.onlineFriends.add(who);

                        FriendRequestToast.addOrUpdate(
                                class_310.method_1551().method_1566(),
                                class_2561.method_43471("toast.falatia.friends.accepted.title").method_27692(class_124.field_1054),
                                class_2561.method_43469("toast.falatia.friends.accepted.desc", new Object[]{who}),
                                who, 0
                        );

                    } else if (action.equals("friend_joined_silent")) {
                        // Updates online presence with no toast; "friend_joined" below does the
                        // same and may show one.
                        String who = json.get("who").getAsString();
                        if (!FriendsScreen.onlineFriends.contains(who)) FriendsScreen.onlineFriends.add(who);

                    } else if (action.equals("friend_joined")) {
                        String who = json.get("who").getAsString();
                        if (!FriendsScreen.onlineFriends.contains(who)) FriendsScreen.onlineFriends.add(who);

                        // The join toast depends on the user's config; the online list is updated
                        // either way.
                        if (FalatiaConfig.showFriendJoinNotifications) {
                            FriendRequestToast.addOrUpdate(
                                    class_310.method_1551().method_1566(),
                                    class_2561.method_43471("toast.falatia.friends.joined.title").method_27692(class_124.field_1054),
                                    class_2561.method_43469("toast.falatia.friends.joined.desc", new Object[]{who}),
                                    who, 0
                            );
                        }

                    } else if (action.equals("friend_left")) {
                        String who = json.get("who").getAsString();
                        FriendsScreen.onlineFriends.remove(who);

                    } else if (action.equals("status_update")) {
                        String who = json.get("who").getAsString();
                        String newStatus = json.get("new_status").getAsString();
                        FriendsScreen.friendsStatuses.put(who, newStatus);

                        // The chat line is skipped when field_1724 is null or the user is muted;
                        // the status is stored in friendsStatuses in every case.
                        if (class_310.method_1551().field_1724 != null && !FalatiaConfig.mutedPlayers.contains(who)) {
                            class_310.method_1551().field_1724.method_7353(class_2561.method_43469("chat.falatia.friends.status_change", new Object[]{who, newStatus}), false);
                        }

                    } else if (action.equals("friend_removed")) {
                        String who = json.get("who").getAsString();
                        FriendsScreen.friendsList.remove(who);
                        FriendsScreen.onlineFriends.remove(who);

                        // If the removed friend is the one selected on the open friends screen,
                        // that screen is switched with triggerStateChange(0).
                        class_437 currentScreen = class_310.method_1551().field_1755;
                        if (currentScreen instanceof FriendsScreen && who.equals(FriendsScreen.selectedFriend)) {
                            ((FriendsScreen) currentScreen).triggerStateChange(0);
                        }

                    } else if (action.equals("profile_response")) {
                        String target = json.get("target").getAsString();
                        String status = json.get("status").getAsString();
                        FriendsScreen.friendsStatuses.put(target, status);
                        // Also updates the cached status of the currently selected friend, so an
                        // open profile view shows the new value.
                        if (target.equals(FriendsScreen.selectedFriend)) {
                            FriendsScreen.selectedFriendStatus = status;
                        }

                    } else if (action.equals("armor_update")) {
                        String who = json.get("who").getAsString();
                        boolean hidden = json.get("hidden").getAsBoolean();

                        ArmorVisibilityManager.setHidden(who, hidden);

                    } else if (action.equals("chat_message")) {
                        String from = json.get("from").getAsString();
                        String msg = json.get("message").getAsString();

                        // Creates the conversation list for a first message from this sender.
                        if (!FriendsScreen.chatHistory.containsKey(from)) {
                            FriendsScreen.chatHistory.put(from, new ArrayList<>());
                        }
                        FriendsScreen.chatHistory.get(from).add(new FriendsScreen.ChatMessage(from, msg));

                        // When the friends screen is open on this sender's chat, the scroll is set
                        // to Double.MAX_VALUE instead of marking the chat unread; any other case
                        // adds the sender to unreadChats.
                        if (class_310.method_1551().field_1755 instanceof FriendsScreen && FriendsScreen.activeChatUser != null && FriendsScreen.activeChatUser.equals(from)) {
                            FriendsScreen.messagesScroll = Double.MAX_VALUE;
                        } else {
                            FriendsScreen.unreadChats.add(from);
                        }

                        // The toast is suppressed for muted senders, but the message is stored and
                        // the unread mark is set regardless.
                        if (!FalatiaConfig.mutedPlayers.contains(from)) {
                            FriendRequestToast.addOrUpdate(
                                    class_310.method_1551().method_1566(),
                                    class_2561.method_43471("menu.falatia.friends.chat.new_message").method_27692(class_124.field_1054),
                                    class_2561.method_43470(msg),
                                    from, 1
                            );
                        }
                    } else if (action.equals("town_invite_received")) {
                        String from = json.get("from").getAsString();
                        // Only the latest inviter is kept; respondTownInvite reads it back, so a
                        // newer invite replaces an older one.
                        FriendsScreen.townInviteSender = from;
                        FriendRequestToast.addOrUpdate(
                                class_310.method_1551().method_1566(),
                                class_2561.method_43471("toast.falatia.town.invite.title").method_27692(class_124.field_1054),
                                class_2561.method_43469("toast.falatia.town.invite.desc", new Object[]{from}),
                                from, 3
                        );
                    } else if (action.equals("town_member_joined")) {
                        // A new member changes the member list, so the whole town record is
                        // fetched again rather than patched.
                        requestMyTown();
                    } else if (action.equals("cosmetics_response")) {
                        if (json.has("items")) {
                            CosmeticsScreen.updateCosmeticsFromServer(json.getAsJsonArray("items"));
                        }
                    } else if (action.equals("user_badges_response")) {
                        String target = json.get("target").getAsString();
                        if (json.has("badges")) {
                            BadgeManager.updateBadgesFromServer(target, json.getAsJsonArray("badges"));
                        }
                    }
                    else if (action.equals("user_town_response")) {
                        String target = json.get("target").getAsString();
                        // Both branches cache a result for the target, so the profile screen can
                        // tell a player with no town from one whose data has not arrived.
                        if (json.has("in_town") && json.get("in_town").getAsBoolean()) {
                            PlayerProfileScreen.TownData townData = new PlayerProfileScreen.TownData();
                            townData.inTown = true;
                            townData.name = json.has("name") ? json.get("name").getAsString() : "";
                            townData.description = json.has("description") ? json.get("description").getAsString() : "";
                            townData.rating = json.has("rating") ? json.get("rating").getAsInt() : 0;
                            townData.iconBase64 = (json.has("icon") && !json.get("icon").isJsonNull()) ? json.get("icon").getAsString() : null;

                            PlayerProfileScreen.playerTownCache.put(target, townData);
                            // The icon is loaded only after the cache entry is stored, and only
                            // when the icon is present and not JSON null.
                            if (townData.iconBase64 != null) PlayerProfileScreen.loadTownIcon(target, townData.iconBase64);
                        } else {
                            PlayerProfileScreen.TownData emptyTown = new PlayerProfileScreen.TownData();
                            emptyTown.inTown = false;
                            PlayerProfileScreen.playerTownCache.put(target, emptyTown);
                        }
                    }
                    else if (action.equals("town_info_response")) {
                        // "name" is required here; the other text fields default to empty strings
                        // and the rating to 0 when absent.
                        TownScreen.currentTownName = json.get("name").getAsString();
                        TownScreen.currentTownDesc = json.has("description") ? json.get("description").getAsString() : "";
                        TownScreen.currentTownLeader = json.has("leader") ? json.get("leader").getAsString() : "";
                        TownScreen.currentTownRating = json.has("rating") ? json.get("rating").getAsInt() : 0;

                        // === ЧИТАЕМ СПАВНЫ ===
                        TownScreen.currentSpawnX1 = (json.has("spawn_x1") && !json.get("spawn_x1").isJsonNull()) ? json.get("spawn_x1").getAsString() : "";
                        // Each spawn coordinate becomes an empty string when missing or JSON null,
                        // the same text form the edit fields and tryAddDouble expect.
                        TownScreen.currentSpawnY1 = (json.has("spawn_y1") && !json.get("spawn_y1").isJsonNull()) ? json.get("spawn_y1").getAsString() : "";
                        TownScreen.currentSpawnZ1 = (json.has("spawn_z1") && !json.get("spawn_z1").isJsonNull()) ? json.get("spawn_z1").getAsString() : "";
                        TownScreen.currentSpawnX2 = (json.has("spawn_x2") && !json.get("spawn_x2").isJsonNull()) ? json.get("spawn_x2").getAsString() : "";
                        TownScreen.currentSpawnY2 = (json.has("spawn_y2") && !json.get("spawn_y2").isJsonNull()) ? json.get("spawn_y2").getAsString() : "";
                        TownScreen.currentSpawnZ2 = (json.has("spawn_z2") && !json.get("spawn_z2").isJsonNull()) ? json.get("spawn_z2").getAsString() : "";

                        // The base64 string is stored before loadServerIcon is called; without an
                        // icon both the string and the loaded id are cleared so the old town's
                        // icon is not shown.
                        if (json.has("icon") && !json.get("icon").isJsonNull()) {
                            TownScreen.currentTownIconBase64 = json.get("icon").getAsString();
                            TownScreen.loadServerIcon();
                        } else {
                            TownScreen.currentTownIconBase64 = null;
                            TownScreen.loadedTownIconId = null;
                        }
                        // Members are replaced, not merged, so people who left disappear from the
                        // list.
                        TownScreen.currentTownMembers.clear();
                        if (json.has("members")) {
                            for (com.google.gson.JsonElement m : json.getAsJsonArray("members")) TownScreen.currentTownMembers.add(m.getAsString());
                        }

                        class_437 currentScreen = class_310.method_1551().field_1755;
                        // Only an open TownScreen is switched to state 2; isInTown is set and the
                        // friends screen's town tab refreshed afterwards.
                        if (currentScreen instanceof TownScreen) ((TownScreen) currentScreen).triggerStateChange(2);
                        TownScreen.isInTown = true;

                        FriendsScreen.refreshTownTab();
                    }
                    else if (action.equals("no_town")) {
                        // Clears the town fields, the icon and all six spawn strings, then
                        // refreshes the friends screen's town tab and switches an open TownScreen
                        // to state 1.
                        TownScreen.isInTown = false;
                        TownScreen.currentTownName = "";
                        TownScreen.currentTownDesc = "";
                        TownScreen.currentTownIconBase64 = null;
                        TownScreen.loadedTownIconId = null;
                        TownScreen.currentTownMembers.clear();
                        // Обнуляем спавны
                        TownScreen.currentSpawnX1 = ""; TownScreen.currentSpawnY1 = ""; TownScreen.currentSpawnZ1 = "";
                        TownScreen.currentSpawnX2 = ""; TownScreen.currentSpawnY2 = ""; TownScreen.currentSpawnZ2 = "";
                        FriendsScreen.refreshTownTab();
                        class_437 currentScreen = class_310.method_1551().field_1755;
                        if (currentScreen instanceof TownScreen) ((TownScreen) currentScreen).triggerStateChange(1);
                    }
                    else if (action.equals("town_rating_update")) {
                        // A missing rating resets it to 0 rather than keeping the old value.
                        TownScreen.currentTownRating = json.has("rating") ? json.get("rating").getAsInt() : 0;
                        FriendsScreen.refreshTownTab();
                    }
                    else if (action.equals("town_join_success")) {
                        // The pending invite is used up, so respondTownInvite would now send an
                        // empty inviter.
                        FriendsScreen.townInviteSender = null;
                        TownScreen.isInTown = true;
                        // The town details are fetched again, and an open friends screen is
                        // switched to state 11.
                        requestMyTown();
                        class_437 currentScreen = class_310.method_1551().field_1755;
                        if (currentScreen instanceof FriendsScreen) ((FriendsScreen) currentScreen).triggerStateChange(11);
                    }
                    else if (action.equals("town_leave_success")) {
                        if (class_310.method_1551().field_1724 != null) {
                        }
                        // After leaving, the town regions are requested again so the region
                        // display reflects the change.
                        if (webSocket != null) {
                            com.google.gson.JsonObject req = new com.google.gson.JsonObject();
                            req.addProperty("action", "get_all_towns_regions");
                            webSocket.sendText(req.toString(), true);
                        }
                    }
                    else if (action.equals("town_create_success")) {
                        // Fetches the new town and all regions, then opens a fresh FriendsScreen.
                        requestMyTown();
                        if (webSocket != null) {
                            com.google.gson.JsonObject req = new com.google.gson.JsonObject();
                            req.addProperty("action", "get_all_towns_regions");
                            webSocket.sendText(req.toString(), true);
                        }
                        class_310 mc = class_310.method_1551();
                        FriendsScreen newScreen = new FriendsScreen();
                        // The new screen is set on the client before triggerStateChange(11) is
                        // called on it.
                        mc.method_1507(newScreen);
                        newScreen.triggerStateChange(11);
                    }
                    else if (action.equals("edit_town_success")) {
                        // A successful edit can move spawn points, so all regions are fetched
                        // again.
                        if (webSocket != null) {
                            com.google.gson.JsonObject req = new com.google.gson.JsonObject();
                            req.addProperty("action", "get_all_towns_regions");
                            webSocket.sendText(req.toString(), true);
                        }
                    }
                    else if (action.equals("town_create_error")) {
                        String serverMsg = json.get("message").getAsString();
                        if (class_310.method_1551().field_1724 != null) {
                        }
                    }
                    else if (action.equals("kicked_from_town")) {
                        // Clears the local town record; an open friends screen is then switched to
                        // state 11 like after a join.
                        TownScreen.isInTown = false;
                        TownScreen.currentTownName = "";
                        TownScreen.currentTownLeader = "";
                        TownScreen.currentTownMembers.clear();
                        TownScreen.currentTownIconBase64 = null;
                        TownScreen.loadedTownIconId = null;

                        // Regions are refreshed so the former town's area is shown under the
                        // current server data.
                        if (webSocket != null) {
                            com.google.gson.JsonObject req = new com.google.gson.JsonObject();
                            req.addProperty("action", "get_all_towns_regions");
                            webSocket.sendText(req.toString(), true);
                        }

                        class_437 currentScreen = class_310.method_1551().field_1755;
                        if (currentScreen instanceof FriendsScreen) ((FriendsScreen) currentScreen).triggerStateChange(11);
                    }
                    else if (action.equals("town_members_update")) {
                        // Replaces the member list wholesale with the server's array; with no
                        // "members" key the list stays empty.
                        TownScreen.currentTownMembers.clear();
                        if (json.has("members")) {
                            for (com.google.gson.JsonElement el : json.getAsJsonArray("members")) {
                                TownScreen.currentTownMembers.add(el.getAsString());
                            }
                        }
                        FriendsScreen.refreshTownTab();
                    }

                    // === ПРИНИМАЕМ ВСЕ СПАВНЫ С СЕРВЕРА ===
                    else if (action.equals("all_towns_regions")) {
                        org.brivelin.falatiaEssentials.client.region.TownRegionDisplayManager.clearTowns();

                        if (json.has("towns")) {
                            for (com.google.gson.JsonElement el : json.getAsJsonArray("towns")) {
                                com.google.gson.JsonObject tObj = el.getAsJsonObject();

                                // Icons here are decoded on every update without going through
                                // imageCache; a missing or JSON-null icon leaves the id null.
                                net.minecraft.class_2960 iconId = null;
                                if (tObj.has("iconBase64") && !tObj.get("iconBase64").isJsonNull()) {
                                    String b64 = tObj.get("iconBase64").getAsString();
                                    iconId = org.brivelin.falatiaEssentials.gui.NewsFeedPage.loadBase64Image(b64);
                                }

                                // Absent fields fall back to "unknown" for the id, a fixed
                                // fallback name, an empty description and 0 for each coordinate,
                                // so a partial entry still produces a region.
                                org.brivelin.falatiaEssentials.client.region.TownRegionDisplayManager.addTown(
                                        new org.brivelin.falatiaEssentials.client.region.TownRegionDisplayManager.TownRegion(
                                                tObj.has("id") ? tObj.get("id").getAsString() : "unknown",
                                                tObj.has("name") ? tObj.get("name").getAsString() : "Без назви",
                                                tObj.has("description") ? tObj.get("description").getAsString() : "",
                                                iconId,
                                                tObj.has("spawn_x1") ? tObj.get("spawn_x1").getAsDouble() : 0,
                                                tObj.has("spawn_y1") ? tObj.get("spawn_y1").getAsDouble() : 0,
                                                tObj.has("spawn_z1") ? tObj.get("spawn_z1").getAsDouble() : 0,
                                                tObj.has("spawn_x2") ? tObj.get("spawn_x2").getAsDouble() : 0,
                                                tObj.has("spawn_y2") ? tObj.get("spawn_y2").getAsDouble() : 0,
                                                tObj.has("spawn_z2") ? tObj.get("spawn_z2").getAsDouble() : 0
                                        )
                                );
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // Catches parse errors such as non-JSON text or a top-level value that is not an
                // object; the message is dropped and the connection stays open.
                LOGGER.error("Error parsing WebSocket message", e);
            }
        }
        // The default implementation requests the next message from the socket; returning it is
        // what keeps onText being called after this one.
        return WebSocket.Listener.super.onText(webSocket, data, last);
    }
    @Override
    public void onError(WebSocket webSocket, Throwable error) {
        // Each listener sees only its own socket, so comparing it with the static field skips
        // errors from a socket that reconnect() or a newer connect() has already replaced.
        if (FriendNetworkManager.webSocket != webSocket) return; // an old connection, already replaced
        // The handle is cleared and connecting reset before the reconnector starts, so its
        // connect() call passes the guard.
        FriendNetworkManager.webSocket = null;
        connecting = false;
        WebSocketReconnector.start();
        LOGGER.error("WebSocket error occurred: {}", error.getMessage());
        // The error view is shown only if a friends screen is open, through the client's execute.
        class_310.method_1551().execute(() -> {
            class_437 currentScreen = class_310.method_1551().field_1755;
            if (currentScreen instanceof FriendsScreen) {
                ((FriendsScreen) currentScreen).showNoConnectionError();
            }
        });
    }

    @Override
    public CompletionStage<?> onPong(WebSocket webSocket, java.nio.ByteBuffer message) {
        // Any pong counts as a heartbeat, the same as an incoming text fragment.
        WebSocketReconnector.resetHeartbeat();
        return WebSocket.Listener.super.onPong(webSocket, message);
    }

    @Override
    public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
        // The early return also covers the close triggered by reconnect(), which cleared the field
        // beforehand.
        if (FriendNetworkManager.webSocket != webSocket) return null; // an old connection, already replaced
        FriendNetworkManager.webSocket = null;
        connecting = false;
        // After an auth failure the reconnector is not started, so a rejected token does not cause
        // a retry loop; reconnect() clears the flag and connects again.
        if (!FriendsScreen.authFailed) {
            WebSocketReconnector.start();
        }
        LOGGER.info("WebSocket connection closed: {}", reason);
        class_310.method_1551().execute(() -> {
            class_437 currentScreen = class_310.method_1551().field_1755;
            if (currentScreen instanceof FriendsScreen) {
                ((FriendsScreen) currentScreen).showNoConnectionError();
            }
        });
        // Returning null tells the socket that close handling is already finished.
        return null;
    }
}
