/*
 * Cancels the injected class_970 method at its start whenever the class_10034 passed in reports
 * its armor as hidden, so a flag set on the render state decides whether this call does any of its
 * work.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_10034;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_970;

import org.brivelin.falatiaEssentials.util.IEntityStateExtension;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_970.class)
public class ArmorFeatureRendererMixin {

    @Inject(
            method = "method_17157",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hideArmor(class_4587 matrices, class_4597 vertexConsumers, int light,
                           class_10034 state, float limbAngle, float limbDistance,
                           CallbackInfo ci) {
        // The cast works because BipedEntityRenderStateMixin adds IEntityStateExtension to every
        // class_10034; the flag starts false, so states that were never marked run the original
        // method as usual.
        if (((IEntityStateExtension) state).falatia$isArmorHidden()) {
            ci.cancel();
        }
    }
}
