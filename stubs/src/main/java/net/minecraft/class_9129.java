// Stand-in for Minecraft's RegistryByteBuf (net.minecraft.network.RegistryByteBuf): the payload buffer (no registries needed here).
package net.minecraft;

public class class_9129 extends class_2540 {
    /** An empty buffer to write into. */
    public class_9129() {
        super();
    }

    /** A buffer holding these bytes, to read from. */
    public class_9129(byte[] bytes) {
        super(bytes);
    }
}
