/*
 * Runs before method_2905 of class_636. When the target is a class_1657, the field_1832 key
 * binding is pressed (method_1434) and the hand is field_5808, the original call is cancelled with
 * field_5812 as its result. If ModUsersManager reports the target's UUID, a PlayerProfileScreen
 * for the target's profile name is opened. Otherwise a translatable warning styled with
 * class_124.field_1080 is sent to the interacting player with the overlay flag set to true.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.brivelin.falatiaEssentials.client.ModUsersManager;
import org.brivelin.falatiaEssentials.gui.PlayerProfileScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class MixinClientPlayerInteractionManager {

    @Inject(method = "method_2905", at = @At("HEAD"), cancellable = true)
    private void onInteractEntity(class_1657 player, class_1297 entity, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        if (entity instanceof class_1657 target) {

            if (class_310.method_1551().field_1690.field_1832.method_1434() && hand == class_1268.field_5808) {

                UUID targetUuid = target.method_5667();

                if (ModUsersManager.hasMod(targetUuid)) {
                    class_310 mc = class_310.method_1551();
                    // mc.execute queues the screen change on the client's task queue instead of
                    // switching screens inside the interaction call.
                    mc.execute(() -> {
                        mc.method_1507(new PlayerProfileScreen(target.method_7334().getName()));
                    });
                } else {
                    player.method_7353(class_2561.method_43471("menu.falatia.no_mod_warning").method_27692(class_124.field_1080), true);
                }

                // Both branches reach this line, so while the key is held the original method body
                // never runs for player targets.
                cir.setReturnValue(class_1269.field_5812);
            }
        }
    }
}
