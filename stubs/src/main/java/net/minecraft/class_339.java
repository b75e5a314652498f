// Stand-in for Minecraft's ClickableWidget (net.minecraft.client.gui.widget.ClickableWidget): a widget with bounds, a message and a tooltip.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_339 implements class_4068, class_364 {
    /** width */
    protected int field_22758;
    /** height */
    protected int field_22759;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    /** hovered */
    protected boolean field_22762;
    /** alpha */
    protected float field_22765 = 1.0F;
    private int x;
    private int y;
    private class_2561 message;
    private boolean focused;
    private class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** appendClickableNarrations: what the narrator reads for this widget */
    protected abstract void method_47399(class_6382 builder);

    /** appendDefaultNarrations: the message and usage (the stand-in has no narrator: nothing is added) */
    protected void method_37021(class_6382 builder) {
    }

    /** render: works out whether the mouse is over it, draws the widget, then its tooltip when hovered */
    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!this.field_22764) {
            return;
        }
        this.field_22762 = context.method_58135(mouseX, mouseY)
                && mouseX >= this.x && mouseY >= this.y
                && mouseX < this.x + this.field_22758 && mouseY < this.y + this.field_22759;
        this.method_48579(context, mouseX, mouseY, delta);
        if (this.tooltip != null && this.field_22762) {
            class_310 client = class_310.method_1551();
            context.method_51447(client.field_1772, this.tooltip.method_47405(client), mouseX, mouseY);
        }
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** mouseClicked: a left click inside an active, visible widget runs onClick */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.field_22763 && this.field_22764 && button == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.method_25405(mouseX, mouseY)) {
            this.method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** isMouseOver */
    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764
                && mouseX >= this.x && mouseY >= this.y
                && mouseX < this.x + this.field_22758 && mouseY < this.y + this.field_22759;
    }

    /** isHovered */
    public boolean method_49606() {
        return this.field_22762;
    }

    /** isSelected */
    public boolean method_25367() {
        return this.field_22762 || this.focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return this.focused;
    }

    /** setAlpha */
    public void method_25350(float alpha) {
        this.field_22765 = alpha;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return this.message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** setTooltip */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    /** getX */
    public int method_46426() {
        return this.x;
    }

    /** getY */
    public int method_46427() {
        return this.y;
    }

    /** setX */
    public void method_46421(int x) {
        this.x = x;
    }

    /** setY */
    public void method_46419(int y) {
        this.y = y;
    }

    /** getWidth */
    public int method_25368() {
        return this.field_22758;
    }

    /** getHeight */
    public int method_25364() {
        return this.field_22759;
    }

    /** setWidth */
    public void method_25358(int width) {
        this.field_22758 = width;
    }

    /** setHeight */
    public void method_53533(int height) {
        this.field_22759 = height;
    }
}
