// Stand-in for Minecraft's ButtonTextures (net.minecraft.client.gui.screen.ButtonTextures): the sprites of a button by state.
package net.minecraft;

public final class class_8666 {
    private final class_2960 enabled;
    private final class_2960 disabled;
    private final class_2960 enabledFocused;
    private final class_2960 disabledFocused;

    public class_8666(class_2960 enabled, class_2960 disabled, class_2960 enabledFocused, class_2960 disabledFocused) {
        this.enabled = enabled;
        this.disabled = disabled;
        this.enabledFocused = enabledFocused;
        this.disabledFocused = disabledFocused;
    }

    public class_8666(class_2960 unfocused, class_2960 focused) {
        this(unfocused, unfocused, focused, focused);
    }

    /** get: the sprite for an enabled/disabled, focused/unfocused button */
    public class_2960 method_52729(boolean enabled, boolean focused) {
        if (enabled) {
            return focused ? this.enabledFocused : this.enabled;
        }
        return focused ? this.disabledFocused : this.disabled;
    }
}
