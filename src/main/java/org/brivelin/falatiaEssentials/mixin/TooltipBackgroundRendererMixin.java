/*
 * Swaps the drawing done by method_47946 for CustomTooltipRenderer.render over the same x, y,
 * width and height while FalatiaConfig.customTooltipBackground is true; when it is false the
 * original method runs unchanged.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_8002;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.CustomTooltipRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8002.class)
public class TooltipBackgroundRendererMixin {

    @Inject(method = "method_47946", at = @At("HEAD"), cancellable = true)
    private static void falatia$customTooltipBackground(class_332 context, int x, int y, int width, int height, class_2960 texture, CallbackInfo ci) {
        // Wir prüfen, ob die Tooltips in der Config aktiv sind
        if (!FalatiaConfig.customTooltipBackground) {
            return;
        }

        CustomTooltipRenderer.render(context, x, y, width, height);
        // Cancelling at the head skips the original body, so the texture argument is ignored on
        // this path.
        ci.cancel();
    }
}
