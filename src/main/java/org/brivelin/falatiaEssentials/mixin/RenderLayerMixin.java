/*
 * While PlayerFadingState.isFading is true, three static class_1921 factories that each take a
 * texture id return class_1921.method_23580 for that same texture instead of their own result.
 * When the flag is false, the originals run untouched.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

import org.brivelin.falatiaEssentials.util.PlayerFadingState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1921.class)
public abstract class RenderLayerMixin {

    @Inject(method = "method_25448", at = @At("HEAD"), cancellable = true)
    private static void makeArmorTranslucent(class_2960 texture, CallbackInfoReturnable<class_1921> cir) {
        // Setting a return value at HEAD cancels the rest of the original factory, so its own
        // result is never built while the flag is set.
        if (PlayerFadingState.isFading) {
            cir.setReturnValue(class_1921.method_23580(texture));
        }
    }
    @Inject(method = "method_23576", at = @At("HEAD"), cancellable = true)
    private static void makeCutoutTranslucent(class_2960 texture, CallbackInfoReturnable<class_1921> cir) {
        if (PlayerFadingState.isFading) {
            cir.setReturnValue(class_1921.method_23580(texture));
        }
    }

    @Inject(method = "method_23578", at = @At("HEAD"), cancellable = true)
    private static void makeCutoutNoCullTranslucent(class_2960 texture, CallbackInfoReturnable<class_1921> cir) {
        if (PlayerFadingState.isFading) {
            cir.setReturnValue(class_1921.method_23580(texture));
        }
    }
}
