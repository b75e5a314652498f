/*
 * Makes class_642.method_2990 return class_642.class_643.field_3768 for every instance. Cancelling
 * at its head means the original body never runs.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_642.class)
public class ServerInfoMixin {
    @Inject(method = "method_2990",at = @At("HEAD"),cancellable = true)
    private void falatia$forceAutoAcceptPack(CallbackInfoReturnable<class_642.class_643> cir){
        cir.setReturnValue(class_642.class_643.field_3768);
    }
}
