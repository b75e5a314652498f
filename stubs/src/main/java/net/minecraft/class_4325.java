// Stand-in for Minecraft's RealmsMainScreen (net.minecraft.client.realms.gui.screen.RealmsMainScreen).
package net.minecraft;

public class class_4325 extends class_437 {
    private final class_437 parent;

    public class_4325(class_437 parent) {
        super(class_2561.method_43471("menu.online"));
        this.parent = parent;
    }

    /** close: back to the screen it was opened from */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }
}
