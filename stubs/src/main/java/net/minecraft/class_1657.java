// Stand-in for Minecraft's PlayerEntity (net.minecraft.entity.player.PlayerEntity): a player with a game profile,
// an inventory and the screen handler it has open.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    /** PLAYER_MODEL_PARTS: the tracked byte of shown skin layers */
    protected static final class_2940<Byte> field_7518 = new class_2940<>(17);

    private final GameProfile gameProfile;
    private final class_1661 inventory = new class_1661();

    /** currentScreenHandler: the player's own inventory handler unless a container is open */
    public class_1703 field_7512 = new class_1703() {
    };

    public class_1657(class_1937 world, GameProfile profile) {
        super(new class_1299<>("player", 0.6F, 1.8F), world);
        this.gameProfile = profile;
        this.method_5826(profile.getId());
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return gameProfile;
    }

    /** getName: the profile's name */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(gameProfile.getName());
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getStandingEyeHeight: 1.62 standing, 1.27 crouching */
    @Override
    public float method_18381() {
        return this.method_18376() == class_4050.field_18081 ? 1.27F : 1.62F;
    }

    /** sendMessage: shown in chat, or above the hotbar when overlay */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
