// Stand-in for Minecraft's TitleScreen (net.minecraft.client.gui.screen.TitleScreen): the main menu.
package net.minecraft;

public class class_442 extends class_437 {
    /** splashText */
    private class_8519 field_2586;
    private final class_8020 logoDrawer;

    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
        this.logoDrawer = new class_8020(false);
    }

    /** init: Singleplayer, Multiplayer, Minecraft Realms, Options and Quit Game */
    @Override
    protected void method_25426() {
        if (this.field_2586 == null) {
            this.field_2586 = new class_8519("Also try terraria!");
        }
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 4 + 48;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.singleplayer"),
                button -> this.field_22787.method_1507(new class_526(this))).method_46434(x, y, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.multiplayer"),
                button -> this.field_22787.method_1507(new class_500(this))).method_46434(x, y + 24, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.online"),
                button -> this.field_22787.method_1507(new class_4325(this))).method_46434(x, y + 48, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"),
                button -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690)))
                .method_46434(x, y + 84, 98, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.quit"),
                button -> this.field_22787.method_1592()).method_46434(x + 102, y + 84, 98, 20).method_46431());
    }

    /** render: the widgets, the logo and the splash */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        this.logoDrawer.method_48209(context, this.field_22789, 1.0F);
        if (this.field_2586 != null) {
            this.field_2586.method_51758(context, this.field_22789, this.field_22793, 1.0F);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
