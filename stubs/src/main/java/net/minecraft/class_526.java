// Stand-in for Minecraft's SelectWorldScreen (net.minecraft.client.gui.screen.world.SelectWorldScreen): the
// singleplayer world list (the stand-in has no worlds to list).
package net.minecraft;

public class class_526 extends class_437 {
    protected final class_437 parent;
    /** searchBox */
    private class_342 field_3220;

    public class_526(class_437 parent) {
        super(class_2561.method_43471("selectWorld.title"));
        this.parent = parent;
    }

    /** init: the search box at the top (focused), Play Selected World (inactive: no world selected) and Cancel */
    @Override
    protected void method_25426() {
        this.field_3220 = new class_342(this.field_22793, this.field_22789 / 2 - 100, 22, 200, 20,
                class_2561.method_43471("selectWorld.search"));
        this.method_37063(this.field_3220);
        class_4185 select = class_4185.method_46430(class_2561.method_43471("selectWorld.select"), button -> {
        }).method_46434(this.field_22789 / 2 - 154, this.field_22790 - 52, 150, 20).method_46431();
        select.field_22763 = false;
        this.method_37063(select);
        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 82, this.field_22790 - 28, 72, 20).method_46431());
        this.method_25395(this.field_3220);
    }

    /** close: back to the screen it was opened from */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFFFF);
    }
}
