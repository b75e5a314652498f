/*
 * Shifts method_1919 of class_355 down by 19 pixels for each entry in the map from
 * BossBarHudAccessor.getBossBars. It pushes a matrix at the head and pops it at return.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_337;
import net.minecraft.class_345;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_355.class)
public class TabListOffsetMixin {

    /**
     * Set only when the head hook pushed, so the return hook pops exactly once and the matrix
     * stack stays balanced.
     */
    @Unique
    private boolean falatia$pushed = false;

    @Inject(method = "method_1919", at = @At("HEAD"))
    private void falatia$moveTabDownPre(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        // Cleared first so that an early return below never leaves a stale true from the previous
        // call.
        falatia$pushed = false;

        class_310 client = class_310.method_1551();
        if (client.field_1705 == null) return;

        class_337 bossBarHud = client.field_1705.method_1740();
        // When the object does not implement the accessor, nothing is shifted.
        if (!(bossBarHud instanceof BossBarHudAccessor accessor)) return;

        Map<UUID, class_345> bossBars = accessor.getBossBars();
        if (bossBars.isEmpty()) return;

        // Example: two entries give a 38-pixel shift.
        int offset = bossBars.size() * 19;
        context.method_51448().pushMatrix();
        context.method_51448().translate(0, offset);
        falatia$pushed = true;
    }

    @Inject(method = "method_1919", at = @At("RETURN"))
    private void falatia$moveTabDownPost(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        if(falatia$pushed){
            context.method_51448().popMatrix();
            falatia$pushed=false;
        }
    }
}
