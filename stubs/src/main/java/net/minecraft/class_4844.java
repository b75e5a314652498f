// Stand-in for Minecraft's Uuids (net.minecraft.util.Uuids).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class class_4844 {
    /** PACKET_CODEC: a UUID as two longs (most, then least significant bits). */
    public static final class_9139<class_2540, UUID> field_48453 = class_9139.method_56438(
            (uuid, buf) -> buf.method_10797(uuid),
            class_2540::method_10790);

    private class_4844() {
    }

    /** getOfflinePlayerUuid: the UUID an offline-mode server gives the name. */
    public static UUID method_43344(String nickname) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + nickname).getBytes(StandardCharsets.UTF_8));
    }
}
