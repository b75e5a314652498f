// Stand-in for Minecraft's PlayerEntityRenderer (net.minecraft.client.render.entity.PlayerEntityRenderer):
// the player model (wide or slim arms) with the armour feature.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_10055, class_591> {
    private final class_2960 texture;

    public class_1007(boolean slim) {
        super(new class_591(class_5607.method_32110(class_591.method_32028(new class_5605(0.0F), slim), 64, 64).method_32109(), slim));
        this.texture = class_2960.method_60655("minecraft", slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
        class_591 armorModel = new class_591(class_5607.method_32110(class_591.method_32028(new class_5605(1.0F), false), 64, 32).method_32109(), false);
        this.method_4046(new class_970<>(this, armorModel));
    }

    @Override
    public class_10055 method_55269() {
        return new class_10055();
    }

    @Override
    public class_2960 method_3885(class_10055 state) {
        return texture;
    }

    @Override
    public void method_62354(class_742 player, class_10055 state, float tickDelta) {
        this.method_62604(player, state, tickDelta);
    }

    /** updateRenderState (players) */
    public void method_62604(class_742 player, class_10055 state, float tickDelta) {
        super.method_62354(player, state, tickDelta);
        state.field_53411 = state.field_53465 == class_4050.field_18077;
        state.field_53412 = state.field_53465 == class_4050.field_18079;
        state.field_53529 = player.method_5477().getString();
    }
}
