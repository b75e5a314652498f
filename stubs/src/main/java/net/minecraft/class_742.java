// Stand-in for Minecraft's AbstractClientPlayerEntity (net.minecraft.client.network.AbstractClientPlayerEntity):
// a player as the client sees it. Not abstract here, so the stand-in game can spawn other players with it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    /** clientWorld */
    public final class_638 field_17892;

    public class_742(class_638 world, GameProfile profile) {
        super(world, profile);
        this.field_17892 = world;
    }

    /** getPlayerListEntry: this player's tab-list entry, null when the server lists none */
    protected class_640 method_3123() {
        class_634 networkHandler = class_310.method_1551().method_1562();
        return networkHandler == null ? null : networkHandler.method_2871(this.method_5667());
    }
}
