// Stand-in for Minecraft's PacketCodecs (net.minecraft.network.codec.PacketCodecs).
package net.minecraft;

public final class class_9135 {
    /** STRING: VarInt byte length + UTF-8. */
    public static final class_9139<class_2540, String> field_48554 = class_9139.method_56438(
            (string, buf) -> buf.method_10814(string),
            class_2540::method_19772);

    /** INTEGER: four bytes, big-endian. */
    public static final class_9139<class_2540, Integer> field_49675 = class_9139.method_56438(
            (value, buf) -> buf.writeInt(value),
            class_2540::readInt);

    private class_9135() {
    }
}
