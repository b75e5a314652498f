// Stand-in for Fabric API's PacketSender (net.fabricmc.fabric.api.networking.v1.PacketSender).
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

@FunctionalInterface
public interface PacketSender {
    /** Sends a custom payload to the other side. */
    void sendPacket(class_8710 payload);
}
