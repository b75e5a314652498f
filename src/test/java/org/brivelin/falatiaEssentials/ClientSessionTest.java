package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 3 (webhook key) and 18 (dungeon party): the mod booted in this JVM as the game boots it, fed payloads and chat lines. */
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
}
