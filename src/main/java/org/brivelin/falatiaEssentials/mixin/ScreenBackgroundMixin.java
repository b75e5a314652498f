/*
 * Cancels class_437's method_25420 and draws a mud texture under a dark overlay instead. This
 * happens only when client.field_1687 is null and the client's current screen is not a class_442.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

@Mixin(class_437.class)
public class ScreenBackgroundMixin {

    @org.spongepowered.asm.mixin.Unique
    private static final net.minecraft.class_2960 CUSTOM_BG =
            net.minecraft.class_2960.method_60655("minecraft", "textures/block/mud.png");

    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void falatia$replaceBackground(net.minecraft.class_332 context, int mouseX, int mouseY, float delta, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();

        // This tests the client's current screen, which is not necessarily the screen being drawn.
        if (client.field_1755 instanceof net.minecraft.class_442) return;

        if (client.field_1687 != null) return;

        ci.cancel();

        int w = context.method_51421();
        int h = context.method_51443();

        // The 16:9 rectangle is made to cover the screen by matching one side, letting the other
        // overflow, and then centering it. Example: 640×480 has aspect 1.33 < 1.78, so height 480,
        // width 853, and x = (640 − 853) / 2 = −106.
        float imageAspect = 16f / 9f;
        float screenAspect = (float) w / h;

        int drawWidth, drawHeight;
        if (screenAspect > imageAspect) {
            drawWidth = w;
            drawHeight = (int) (w / imageAspect);
        } else {
            drawHeight = h;
            drawWidth = (int) (h * imageAspect);
        }

        int x = (w - drawWidth) / 2;
        int y = (h - drawHeight) / 2;

        context.method_25290(
                net.minecraft.class_10799.field_56883,
                CUSTOM_BG,
                x, y,
                0f, 0f,
                drawWidth, drawHeight,
                16, 16
        );

        // The 0x85 alpha black fill (about 52%) darkens the whole screen over the image.
        context.method_25294(0, 0, w, h, 0x85000000);
    }
}
