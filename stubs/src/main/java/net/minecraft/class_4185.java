// Stand-in for Minecraft's ButtonWidget (net.minecraft.client.gui.widget.ButtonWidget): runs its press action when clicked.
package net.minecraft;

import java.util.function.Supplier;

import org.lwjgl.glfw.GLFW;

public class class_4185 extends class_339 {
    /** DEFAULT_NARRATION_SUPPLIER */
    protected static final class_7841 field_40754 = Supplier::get;

    /** onPress */
    protected final class_4241 field_22767;
    /** narrationSupplier */
    protected final class_7841 field_40755;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.field_22767 = onPress;
        this.field_40755 = narrationSupplier;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** onPress */
    public void method_25306() {
        this.field_22767.method_25317(this);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.method_25306();
    }

    /** keyPressed: Enter, Space or keypad Enter press a focused, active, visible button */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (this.field_22763 && this.field_22764 && this.method_25370()
                && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            this.method_25306();
            return true;
        }
        return false;
    }

    /** renderWidget: a grey box (lighter when hovered, darker when inactive) with the message centred, faded by its alpha */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int y = this.method_46427();
        int fill = !this.field_22763 ? 0x2C2C2C : this.method_25367() ? 0x8C8C8C : 0x6F6F6F;
        int border = this.field_22763 && this.method_25367() ? 0xFFFFFF : 0x000000;
        int alpha = Math.round(Math.max(0.0F, Math.min(1.0F, this.field_22765)) * 255.0F) << 24;
        context.method_25294(x, y, x + this.field_22758, y + this.field_22759, alpha | fill);
        context.method_49601(x, y, this.field_22758, this.field_22759, alpha | border);
        int textColor = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        context.method_27534(class_310.method_1551().field_1772, this.method_25369(),
                x + this.field_22758 / 2, y + (this.field_22759 - 8) / 2, alpha | textColor);
    }

    /** Stand-in for ButtonWidget.PressAction. */
    @FunctionalInterface
    public interface class_4241 {
        /** onPress */
        void method_25317(class_4185 button);
    }

    /** Stand-in for ButtonWidget.NarrationSupplier. */
    @FunctionalInterface
    public interface class_7841 {
        /** createNarrationMessage */
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }

    /** Stand-in for ButtonWidget.Builder. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private class_7919 tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** tooltip */
        public class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            class_4185 button = new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress, field_40754);
            button.method_47400(this.tooltip);
            return button;
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
