// Stand-in for Minecraft's Session (net.minecraft.client.session.Session): the signed-in player's name and UUID.
package net.minecraft;

import java.util.UUID;

public final class class_320 {
    private final String username;
    private final UUID uuid;

    /** An offline session: the UUID an offline-mode server gives the name. */
    public class_320(String username) {
        this(username, class_4844.method_43344(username));
    }

    public class_320(String username, UUID uuid) {
        this.username = username;
        this.uuid = uuid;
    }

    /** getUsername */
    public String method_1676() {
        return username;
    }

    /** getUuidOrNull */
    public UUID method_44717() {
        return uuid;
    }
}
