// Stand-in for Minecraft's ClientPlayNetworkHandler (net.minecraft.client.network.ClientPlayNetworkHandler): the
// connection to the joined server. Keeps the tab list; chat commands sent are printed as "[command] /...".
package net.minecraft;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final GameProfile profile;
    private final Map<UUID, class_640> playerListEntries = new LinkedHashMap<>();

    /** A connection for the local player with this profile; the player is on the tab list. */
    public class_634(GameProfile profile) {
        this.profile = profile;
        this.addPlayerListEntry(new class_640(profile));
    }

    /** getProfile: the local player's profile */
    public GameProfile getProfile() {
        return profile;
    }

    /** Stand-in for the server's player-list update: the entry is shown on the tab list (replacing one with its UUID). */
    public void addPlayerListEntry(class_640 entry) {
        playerListEntries.put(entry.method_2966().getId(), entry);
    }

    /** Stand-in for the server's player-list removal. */
    public void removePlayerListEntry(UUID uuid) {
        playerListEntries.remove(uuid);
    }

    /** getPlayerList */
    public Collection<class_640> method_2880() {
        return Collections.unmodifiableCollection(playerListEntries.values());
    }

    /** getPlayerListEntry(uuid) */
    public class_640 method_2871(UUID uuid) {
        return playerListEntries.get(uuid);
    }

    /** getPlayerListEntry(name): the entry whose profile has that name */
    public class_640 method_2874(String profileName) {
        for (class_640 entry : playerListEntries.values()) {
            if (entry.method_2966().getName().equals(profileName)) return entry;
        }
        return null;
    }

    /** sendChatCommand: the command without its slash; a client command takes it first, as with Fabric API. */
    public void method_45730(String command) {
        if (ClientCommandManager.executeCommand(command)) return;
        System.out.println("[command] /" + command);
    }
}
