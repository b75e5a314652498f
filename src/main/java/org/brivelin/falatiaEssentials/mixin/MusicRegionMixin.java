/*
 * At the start of every method_18669 call on class_1142, asks MusicRegionManager whether music
 * should be muted. If it should, method_4859 is called on the same instance and the rest of that
 * call is cancelled, so none of its body runs while muting applies.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_1142;

import org.brivelin.falatiaEssentials.client.MusicRegionManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1142.class)
public class MusicRegionMixin {

    @Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
    private void onTick(CallbackInfo ci) {
        if (MusicRegionManager.shouldMuteMusic()) {
            class_1142 self = (class_1142) (Object) this;
            self.method_4859();
            ci.cancel();
        }
    }
}
