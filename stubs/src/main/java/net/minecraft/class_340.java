// Stand-in for Minecraft's DebugHud (net.minecraft.client.gui.hud.DebugHud): the F3 screen, shown or not.
package net.minecraft;

public class class_340 {
    private boolean showDebugHud;

    public class_340(class_310 client) {
    }

    /** shouldShowDebugHud */
    public boolean method_53536() {
        return showDebugHud;
    }
}
