/*
 * After class_526 runs method_25426, shrinks its field_3220 widget and places a new button in the
 * freed space on the same row. Pressing the button opens a class_500 built with a new class_442.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_526.class)
public abstract class SelectWorldScreenMixin extends class_437 {

    @Shadow private class_342 field_3220;

    protected SelectWorldScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void falatia$addServerMenuButton(CallbackInfo ci) {
        // If the widget hasn't been created, the layout is left unchanged and no button is added.
        if (this.field_3220 == null) return;

        int gap = 5;
        int buttonWidth = 120;

        // Screens under 300 wide get a 50-pixel button, which also switches the label to the globe
        // glyph, because only widths above 60 use the translated text.
        if (this.field_22789 < 300) {
            buttonWidth = 50;
        }

        int oldSearchWidth = this.field_3220.method_25368();
        // Example: a 200-wide widget with a 120-wide button shrinks to 75, and the button starts 5
        // pixels after the widget's new edge, so the row keeps its 200-pixel total.
        int newSearchWidth = oldSearchWidth - buttonWidth - gap;
        this.field_3220.method_25358(newSearchWidth);

        int x = this.field_3220.method_46426() + newSearchWidth + gap;
        int y = this.field_3220.method_46427();

        class_2561 btnText = buttonWidth > 60
                ? class_2561.method_43471("menu.falatia.multiplayer")
                : class_2561.method_30163("🌐");

        // The button is 20 pixels tall and placed at the widget's own y.
        this.method_37063(class_4185.method_46430(
                btnText,
                button -> this.field_22787.method_1507(
                        new class_500(new class_442())
                )
        ).method_46434(x, y, buttonWidth, 20).method_46431());
    }
}
