/*
 * Hooks class_1007 at two points. After construction, a CosmeticRenderer is added through
 * LivingEntityRendererInvoker. After method_62604 fills a class_10055 state from a player, a
 * hide-armor flag is stored on that state. The flag comes from ArmorVisibilityManager, keyed by
 * the player's name string. notifyDamage runs first whenever field_6235 or field_6213 is above
 * zero, so the shouldHideNow query that follows already sees that notice.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_742;

import org.brivelin.falatiaEssentials.client.render.CosmeticRenderer;
import org.brivelin.falatiaEssentials.util.ArmorVisibilityManager;
import org.brivelin.falatiaEssentials.util.IEntityStateExtension;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public class PlayerEntityRendererArmorStateMixin {
    @Inject(method = "<init>", at = @At("TAIL"))
    private void falatia$addCosmetics(CallbackInfo ci) {
        ((LivingEntityRendererInvoker) this).invokeAddFeature(new CosmeticRenderer((class_1007) (Object) this));
    }

    @Inject(method = "method_62604", at = @At("TAIL"))
    private void falatia$updateArmorState(class_742 player, class_10055 state, float tickDelta, CallbackInfo ci) {
        String name = player.method_5477().getString();

        if (player.field_6235 > 0 || player.field_6213 > 0) {
            ArmorVisibilityManager.notifyDamage(name);
        }

        // The next cast needs class_10055 to implement IEntityStateExtension; otherwise it throws
        // ClassCastException.
        boolean shouldHide = ArmorVisibilityManager.shouldHideNow(name);

        ((IEntityStateExtension) state).falatia$setArmorHidden(shouldHide);
    }
}
