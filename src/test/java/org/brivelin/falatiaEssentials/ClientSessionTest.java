package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.Set;

import com.google.gson.JsonObject;

import falatia.servers.FriendsServer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_642;
import net.minecraft.class_9129;

import org.brivelin.falatiaEssentials.gui.FriendRequestToast;
import org.brivelin.falatiaEssentials.gui.FriendsScreen;
import org.brivelin.falatiaEssentials.util.FontHelper;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.brivelin.falatiaEssentials.util.WebSocketReconnector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The webhook key and the dungeon party: the mod booted in this JVM as the game boots it, fed payloads and chat lines. */
class ClientSessionTest {
    static class_310 client;

    @BeforeAll
    static void boot() {
        client = new class_310("Steve");
        FabricLoaderImpl.instance().invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
    }

    /** A chat line from the server, as the game hands it to Fabric's message event. */
    static void chat(String line) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(line), false);
    }

    @Test
    void webhookSyncSetsTheKeyAndLeavingClearsIt() {
        client.joinWorld(new class_642("Falatia", "203.0.113.10:25565", class_642.class_8678.field_45611));
        class_9129 buf = new class_9129();
        buf.method_10814("k3y");
        assertTrue(ClientPlayNetworking.receive(FontHelper.NetworkData.ID.comp_2242(), buf));
        assertTrue(FontHelper.isReady());
        client.disconnect();
        assertFalse(FontHelper.isReady());
    }

    @Test
    void partyInviteJoinAndDisbandFromChatChangeThePartyStateAndShowTheInviteToast() {
        chat("[Група] Alex запросив вас до своєї групи");
        assertEquals("Alex", FriendsScreen.partyInviteSender);
        assertTrue(client.method_1566().getToasts().stream().anyMatch(FriendRequestToast.class::isInstance));

        chat("[Підземелля] Steve приєднався до групи!");
        chat("[Підземелля] Bob приєднався до групи!");
        assertTrue(FriendsScreen.inParty);
        assertEquals("Alex", FriendsScreen.currentLeader);
        assertNull(FriendsScreen.partyInviteSender);
        assertEquals(Set.of("Alex", "Bob"), FriendsScreen.partyMembers);

        chat("[Підземелля] Bob покинув групу гравця Alex");
        assertEquals(Set.of("Alex"), FriendsScreen.partyMembers);
        assertEquals("Alex", FriendsScreen.currentLeader);

        chat("[Підземелля] Alex розпустив групу, групу розпущено");
        assertFalse(FriendsScreen.inParty);
        assertTrue(FriendsScreen.partyMembers.isEmpty());
        assertNull(FriendsScreen.currentLeader);
    }

    /** A connection already replaced (a reconnect) that reports its close or error late leaves the new one in place. */
    @Test
    void aReplacedConnectionClosingLateLeavesTheNewOne() throws Exception {
        FriendsServer server = new FriendsServer(0, new JsonObject());
        URI url = URI.create(OtherPlayer.startServer(server));
        WebSocket old = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(url, new WebSocket.Listener() { }).join();
        WebSocket current = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(url, new WebSocket.Listener() { }).join();
        FriendNetworkManager.webSocket = current;
        new FriendNetworkManager().onClose(old, 1000, "");
        new FriendNetworkManager().onError(old, new IOException("Connection reset"));
        assertSame(current, FriendNetworkManager.webSocket);
        server.stop();
    }

    /** A connection silent for over a minute is closed before the reconnect. */
    @Test
    void aSilentConnectionIsClosedOnReconnecting() throws Exception {
        FriendsServer server = new FriendsServer(0, new JsonObject());
        WebSocket silent = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create(OtherPlayer.startServer(server)), new WebSocket.Listener() { }).join();
        FriendNetworkManager.webSocket = silent;
        var lastMessage = WebSocketReconnector.class.getDeclaredField("lastMessageReceivedAt");
        lastMessage.setAccessible(true);
        lastMessage.setLong(null, System.currentTimeMillis() - 61_000);
        WebSocketReconnector.start(); // checks every 10 s
        for (int i = 0; i < 150 && !silent.isInputClosed(); i++) Thread.sleep(100);
        WebSocketReconnector.stop();
        assertTrue(silent.isInputClosed() && silent.isOutputClosed());
        server.stop();
    }
}
