/*
 * Cancels method_3317 of class_766 at its head on every call, with no condition, so the body of
 * that method never runs.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_310;
import net.minecraft.class_766;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_766.class)
public class PanoramaMixin {
    @Inject(method = "method_3317", at = @At("HEAD"), cancellable = true)
    private void falatia$disablePanorama(CallbackInfo ci) {
        class_310.method_1551();
        ci.cancel();
    }
}
