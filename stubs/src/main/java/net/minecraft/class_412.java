// Stand-in for Minecraft's ConnectScreen (net.minecraft.client.gui.screen.multiplayer.ConnectScreen): shown while
// connecting; the stand-in joins at once (no socket is opened).
package net.minecraft;

public class class_412 extends class_437 {
    private final class_437 parent;

    private class_412(class_437 parent) {
        super(class_2561.method_43471("connect.connecting"));
        this.parent = parent;
    }

    /**
     * connect(parent, client, address, info, quickPlay, cookieStorage): opens the connect screen, then joins the
     * server entry's world.
     */
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info,
                                    boolean quickPlay, class_9112 cookieStorage) {
        class_412 screen = new class_412(parent);
        client.method_1507(screen);
        screen.connect(client, address, info);
    }

    private void connect(class_310 client, class_639 address, class_642 info) {
        System.out.println("[connect] " + address);
        client.joinWorld(info);
    }

    /** init: Cancel, back to the screen it was opened from */
    @Override
    protected void method_25426() {
        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 / 4 + 120 + 12, 200, 20).method_46431());
    }

    /** close: back to the screen it was opened from */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
