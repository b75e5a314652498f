package org.brivelin.falatiaEssentials;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import falatia.servers.FriendsServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/** Another player's friends client, beside the game under test: speaks the protocol by hand, keeps what it gets, may answer. */
final class OtherPlayer extends WebSocketClient {
    final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final Map<String, Consumer<JsonObject>> answers = new ConcurrentHashMap<>();

    OtherPlayer(String url, String name, String token) throws InterruptedException {
        super(URI.create(url));
        connectBlocking();
        send("auth", "username", name, "token", token);
    }

    /** The replacement friends server on a free port of this machine; its address. */
    static String startServer(FriendsServer server) throws InterruptedException {
        server.start();
        while (server.getPort() <= 0) Thread.sleep(10);
        return "ws://127.0.0.1:" + server.getPort();
    }

    /** This player, made a friend of the game's player (its token written into the game dir NAME) before the game starts. */
    static OtherPlayer friendOfGame(String url, String gameDir, String gamePlayer, String name) throws Exception {
        Path config = Files.createDirectories(GameRun.TARGET.resolve("it-run").resolve(gameDir).resolve("config"));
        Files.writeString(config.resolve("falatia_token.properties"), "token=game-token\n");
        OtherPlayer before = new OtherPlayer(url, gamePlayer, "game-token");
        OtherPlayer other = new OtherPlayer(url, name, name + "-token");
        before.on("friend_request_received", request -> before.send("respond_request", "target", name, "accept", true));
        other.send("add_friend", "target", gamePlayer);
        other.await("friend_accepted");
        before.closeBlocking();
        return other;
    }

    void send(String action, Object... pairs) {
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        for (int i = 0; i < pairs.length; i += 2) json.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        send(json.toString());
    }

    /** Runs the answer on each message of this action, as it arrives. */
    void on(String action, Consumer<JsonObject> answer) {
        answers.put(action, answer);
    }

    /** The messages of this action received so far. */
    List<JsonObject> got(String action) {
        return received.stream().filter(json -> json.get("action").getAsString().equals(action)).toList();
    }

    /** Waits up to 10 s for a message of this action. */
    JsonObject await(String action) throws InterruptedException {
        for (int i = 0; i < 1000 && got(action).isEmpty(); i++) Thread.sleep(10);
        return got(action).isEmpty() ? null : got(action).get(0);
    }

    @Override
    public void onMessage(String text) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        received.add(json);
        answers.getOrDefault(json.get("action").getAsString(), j -> {}).accept(json);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }
}
