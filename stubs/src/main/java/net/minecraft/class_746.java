// Stand-in for Minecraft's ClientPlayerEntity (net.minecraft.client.network.ClientPlayerEntity): the local player.
package net.minecraft;

public class class_746 extends class_742 {
    /** networkHandler */
    public final class_634 field_3944;

    public class_746(class_310 client, class_638 world, class_634 networkHandler) {
        super(world, networkHandler.getProfile());
        this.field_3944 = networkHandler;
    }
}
