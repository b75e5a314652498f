// Stand-in for Minecraft's MusicTracker (net.minecraft.client.sound.MusicTracker): plays the music the game wants.
package net.minecraft;

public class class_1142 {
    /** MusicType.MENU: the music while no player is in a world */
    private static final class_5195 MENU_MUSIC = new class_5195(
            class_6880.method_40223(class_3414.method_47908(class_2960.method_60655("minecraft", "music.menu"))), 20, 600, true);

    private final class_310 client;
    private class_1113 current;

    public class_1142(class_310 client) {
        this.client = client;
    }

    /** tick: starts the wanted music (the screen's, else the menu's) unless it already plays. */
    public void method_18669() {
        if (current != null && !client.method_1483().method_4877(current)) {
            current = null;
        }
        class_5195 music = client.field_1755 != null ? client.field_1755.method_50024() : null;
        if (music == null && client.field_1724 == null) {
            music = MENU_MUSIC;
        }
        if (music == null) {
            return;
        }
        class_3414 sound = music.method_27279().comp_349();
        if (current != null) {
            if (current.method_4775().equals(sound.method_14833()) || !music.method_27282()) {
                return;
            }
            method_4859();
        }
        current = class_1109.method_4759(sound);
        client.method_1483().method_4873(current);
    }

    /** stop */
    public void method_4859() {
        if (current != null) {
            client.method_1483().method_4870(current);
            current = null;
        }
    }
}
