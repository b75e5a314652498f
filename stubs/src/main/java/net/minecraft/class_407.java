// Stand-in for Minecraft's ConfirmLinkScreen (net.minecraft.client.gui.screen.ConfirmLinkScreen): asks before
// opening a link; the callback gets true for Open, false for Cancel (or Escape).
package net.minecraft;

import java.util.function.Consumer;

public class class_407 extends class_437 {
    private final Consumer<Boolean> callback;
    private final String link;

    public class_407(Consumer<Boolean> callback, String link, boolean linkTrusted) {
        super(class_2561.method_43471(linkTrusted ? "chat.link.confirmTrusted" : "chat.link.confirm"));
        this.callback = callback;
        this.link = link;
    }

    /** init: Open and Cancel */
    @Override
    protected void method_25426() {
        int y = this.field_22790 / 6 + 96;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("chat.link.open"),
                button -> this.callback.accept(true)).method_46434(this.field_22789 / 2 - 155, y, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24335,
                button -> this.callback.accept(false)).method_46434(this.field_22789 / 2 + 5, y, 150, 20).method_46431());
    }

    /** close (Escape): as Cancel */
    @Override
    public void method_25419() {
        this.callback.accept(false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 70, 0xFFFFFFFF);
        context.method_25300(this.field_22793, this.link, this.field_22789 / 2, 90, 0xFFFFFFFF);
    }
}
