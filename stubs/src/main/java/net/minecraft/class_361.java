// Stand-in for Minecraft's ToggleButtonWidget (net.minecraft.client.gui.widget.ToggleButtonWidget): a button drawn from its sprites.
package net.minecraft;

public class class_361 extends class_339 {
    private final boolean toggled;
    private class_8666 textures;

    public class_361(int x, int y, int width, int height, boolean toggled) {
        super(x, y, width, height, class_2561.method_43473());
        this.toggled = toggled;
    }

    /** setTextures */
    public void method_1962(class_8666 textures) {
        this.textures = textures;
    }

    /** renderWidget: the sprite for its toggled and hovered/focused state */
    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.textures == null) {
            return;
        }
        class_2960 sprite = this.textures.method_52729(this.toggled, this.method_25367());
        context.method_52706(class_10799.field_56883, sprite, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
