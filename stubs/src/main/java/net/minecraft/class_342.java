// Stand-in for Minecraft's TextFieldWidget (net.minecraft.client.gui.widget.TextFieldWidget): a one-line text input.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_DELETE = 261;
    private static final int KEY_RIGHT = 262;
    private static final int KEY_LEFT = 263;
    private static final int KEY_HOME = 268;
    private static final int KEY_END = 269;

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int firstCharacterIndex;
    private int editableColor = 0xFFE0E0E0;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    /** setText: replaces the text (cut to the maximum length) and puts the cursor at its end */
    public void method_1852(String text) {
        this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        this.cursor = this.text.length();
        onChanged();
    }

    /** getText */
    public String method_1882() {
        return this.text;
    }

    /** write: inserts the text at the cursor, leaving out characters that can't be typed, up to the maximum length */
    public void method_1867(String text) {
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c != '§' && c >= ' ' && c != 127) {
                allowed.append(c);
            }
        }
        int room = this.maxLength - this.text.length();
        String inserted = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        if (inserted.isEmpty()) {
            return;
        }
        this.text = this.text.substring(0, this.cursor) + inserted + this.text.substring(this.cursor);
        this.cursor += inserted.length();
        onChanged();
    }

    /** setMaxLength: cuts the text when it is longer */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (this.text.length() > maxLength) {
            this.text = this.text.substring(0, maxLength);
            this.cursor = Math.min(this.cursor, maxLength);
            onChanged();
        }
    }

    /** setEditableColor */
    public void method_1868(int color) {
        this.editableColor = color;
    }

    /** setVisible */
    public void method_1862(boolean visible) {
        this.field_22764 = visible;
    }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** charTyped: a typed character goes in at the cursor while the field is visible, active and focused */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!isActive()) {
            return false;
        }
        if (chr != '§' && chr >= ' ' && chr != 127) {
            method_1867(Character.toString(chr));
            return true;
        }
        return false;
    }

    /** keyPressed: backspace, delete, left, right, home and end while the field is visible, active and focused */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!isActive()) {
            return false;
        }
        switch (keyCode) {
            case KEY_BACKSPACE -> {
                if (this.cursor > 0) {
                    this.text = this.text.substring(0, this.cursor - 1) + this.text.substring(this.cursor);
                    this.cursor--;
                    onChanged();
                }
                return true;
            }
            case KEY_DELETE -> {
                if (this.cursor < this.text.length()) {
                    this.text = this.text.substring(0, this.cursor) + this.text.substring(this.cursor + 1);
                    onChanged();
                }
                return true;
            }
            case KEY_LEFT -> {
                this.cursor = Math.max(0, this.cursor - 1);
                return true;
            }
            case KEY_RIGHT -> {
                this.cursor = Math.min(this.text.length(), this.cursor + 1);
                return true;
            }
            case KEY_HOME -> {
                this.cursor = 0;
                return true;
            }
            case KEY_END -> {
                this.cursor = this.text.length();
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /** onClick: moves the cursor to the clicked character */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        int offset = (int) mouseX - this.method_46426() - 4;
        String shown = this.textRenderer.method_27523(this.text.substring(this.firstCharacterIndex), Math.max(0, offset));
        this.cursor = this.firstCharacterIndex + shown.length();
    }

    /** renderWidget: the box, the visible part of the text (or the placeholder) and the cursor when focused */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int y = this.method_46427();
        context.method_25294(x, y, x + this.field_22758, y + this.field_22759, this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + this.field_22758 - 1, y + this.field_22759 - 1, 0xFF000000);
        int innerWidth = this.field_22758 - 8;
        if (this.cursor < this.firstCharacterIndex) {
            this.firstCharacterIndex = this.cursor;
        }
        while (this.textRenderer.method_1727(this.text.substring(this.firstCharacterIndex, this.cursor)) > innerWidth) {
            this.firstCharacterIndex++;
        }
        String shown = this.textRenderer.method_27523(this.text.substring(this.firstCharacterIndex), innerWidth);
        int textX = x + 4;
        int textY = y + (this.field_22759 - 8) / 2;
        if (this.text.isEmpty() && this.placeholder != null && !this.method_25370()) {
            context.method_27535(this.textRenderer, this.placeholder, textX, textY, 0xFF707070);
        } else {
            context.method_25303(this.textRenderer, shown, textX, textY, this.editableColor);
        }
        if (this.method_25370()) {
            int cursorX = textX + this.textRenderer.method_1727(this.text.substring(this.firstCharacterIndex, this.cursor));
            context.method_25294(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }

    private boolean isActive() {
        return this.field_22764 && this.field_22763 && this.method_25370();
    }

    private void onChanged() {
        if (this.changedListener != null) {
            this.changedListener.accept(this.text);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
