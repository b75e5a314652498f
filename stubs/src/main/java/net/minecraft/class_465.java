// Stand-in for Minecraft's HandledScreen (net.minecraft.client.gui.screen.ingame.HandledScreen): a container
// screen, its background box centred on the screen at (x, y).
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    /** backgroundWidth */
    protected int field_2792 = 176;
    /** backgroundHeight */
    protected int field_2779 = 166;
    /** handler */
    protected final T field_2797;
    /** x: the left of the background box */
    protected int field_2776;
    /** y: the top of the background box */
    protected int field_2800;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    /** init: centres the background box */
    @Override
    protected void method_25426() {
        this.field_2776 = (this.field_22789 - this.field_2792) / 2;
        this.field_2800 = (this.field_22790 - this.field_2779) / 2;
    }

    /** render: the background box, the drawables, then the title */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51439(this.field_22793, this.field_22785, this.field_2776 + 8, this.field_2800 + 6, 0xFF404040, false);
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);
}
