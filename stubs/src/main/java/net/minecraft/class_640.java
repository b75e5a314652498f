// Stand-in for Minecraft's PlayerListEntry (net.minecraft.client.network.PlayerListEntry): one line of the tab list.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Optional;

public class class_640 {
    private final GameProfile profile;
    private class_2561 displayName;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }

    /** getSkinTextures: the profile's own skin when the skin provider knows one, else the default skin */
    public class_8685 method_52810() {
        Optional<class_8685> skin = class_310.method_1551().method_1582().method_52863(profile).getNow(Optional.empty());
        return skin.orElseGet(() -> class_1068.method_52854(profile.getId()));
    }

    /** getDisplayName: null unless the server set one */
    public class_2561 method_2971() {
        return displayName;
    }
}
