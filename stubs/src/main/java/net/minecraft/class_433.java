// Stand-in for Minecraft's GameMenuScreen (net.minecraft.client.gui.screen.GameMenuScreen): the pause menu.
package net.minecraft;

public class class_433 extends class_437 {
    private final boolean showMenu;

    public class_433(boolean showMenu) {
        super(showMenu ? class_2561.method_43471("menu.game") : class_2561.method_43471("menu.paused"));
        this.showMenu = showMenu;
    }

    @Override
    protected void method_25426() {
        if (this.showMenu) {
            this.method_20543();
        }
    }

    /**
     * initWidgets: Back to Game on the first row, Options on the fourth, Disconnect (Save and Quit to Title in
     * singleplayer) on the fifth; rows 24 px apart from height / 4 + 8.
     */
    private void method_20543() {
        int left = this.field_22789 / 2 - 102;
        int top = this.field_22790 / 4 + 8;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToGame"), button -> {
            this.field_22787.method_1507(null);
        }).method_46434(left, top, 204, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"),
                button -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690)))
                .method_46434(left, top + 72, 98, 20).method_46431());
        class_2561 quitText = this.field_22787.method_1542()
                ? class_2561.method_43471("menu.returnToMenu") : class_2561.method_43471("menu.disconnect");
        this.method_37063(class_4185.method_46430(quitText, button -> {
            button.field_22763 = false;
            method_72130(this.field_22787, class_2561.method_43471("multiplayer.status.quitting"));
        }).method_46434(left, top + 96, 204, 20).method_46431());
    }

    /**
     * disconnect(client, reason): leaves the world, then opens the title screen (singleplayer) or the multiplayer
     * screen over it. (GameMenuScreenMixin redirects these setScreen calls.)
     */
    public static void method_72130(class_310 client, class_2561 reason) {
        boolean singleplayer = client.method_1542();
        client.disconnect();
        class_442 titleScreen = new class_442();
        if (singleplayer) {
            client.method_1507(titleScreen);
        } else {
            client.method_1507(new class_500(titleScreen));
        }
    }

    /** render: the widgets and, with the menu shown, the title */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (this.showMenu) {
            context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 40, 0xFFFFFFFF);
        }
    }
}
