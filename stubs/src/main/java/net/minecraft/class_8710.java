// Stand-in for Minecraft's CustomPayload (net.minecraft.network.packet.CustomPayload): a payload sent on a named channel.
package net.minecraft;

public interface class_8710 {
    /** getId */
    class_9154<? extends class_8710> method_56479();

    /** Stand-in for CustomPayload.Id (net.minecraft.network.packet.CustomPayload$Id): the payload's channel id
     * (comp_2242 = id). */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
