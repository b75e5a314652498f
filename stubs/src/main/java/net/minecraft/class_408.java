// Stand-in for Minecraft's ChatScreen (net.minecraft.client.gui.screen.ChatScreen): the chat input line.
package net.minecraft;

public class class_408 extends class_437 {
    private static final int KEY_ENTER = 257;
    private static final int KEY_KP_ENTER = 335;

    /** chatField */
    protected class_342 field_2382;
    private final String originalChatText;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.originalChatText = originalChatText;
    }

    /** init: the chat field along the bottom, holding the original text and the focus */
    @Override
    protected void method_25426() {
        this.field_2382 = new class_342(this.field_22793, 4, this.field_22790 - 12, this.field_22789 - 4, 12,
                class_2561.method_43471("chat.editBox"));
        this.field_2382.method_1880(256);
        this.field_2382.method_1852(this.originalChatText);
        this.method_25429(this.field_2382);
        this.method_25395(this.field_2382);
    }

    /** keyPressed: Enter sends the line and closes; Escape closes; other keys edit the line */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ENTER || keyCode == KEY_KP_ENTER) {
            this.method_44056(this.field_2382.method_1882());
            this.field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /** mouseClicked (declared here, as in Minecraft, for ChatScreenMixin to inject into) */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * sendMessage: a line starting with "/" is sent as a command; anything else is a chat message, which the
     * stand-in (having no server to echo it) shows in the chat as "<name> message".
     */
    public void method_44056(String chatText) {
        String text = chatText.trim();
        class_746 player = this.field_22787.field_1724;
        if (text.isEmpty() || player == null) {
            return;
        }
        if (text.startsWith("/")) {
            player.field_3944.method_45730(text.substring(1));
        } else {
            player.method_7353(class_2561.method_43470("<" + player.method_7334().getName() + "> " + text), false);
        }
    }

    /** render: the dark strip behind the chat field, the field, then the drawables */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, this.field_22790 - 14, this.field_22789 - 2, this.field_22790 - 2, 0x80000000);
        this.field_2382.method_25394(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
