/*
 * Changes how class_2428 behaves in client worlds. Interaction through method_55766 returns
 * field_5811 before any original logic when the world's field_9236 is true and isCustomModel
 * reports a custom model. The neighbor update method_9559 returns the incoming state unchanged
 * whenever method_8608 is true. isCustomModel compares the particle sprite id of the state's model
 * with "minecraft:block/note_block".
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_10225;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2428;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2428.class)
public class NoteBlockMixin {

    @Inject(method = "method_55766", at = @At("HEAD"), cancellable = true)
    private void falatia$smartNoteBlockFix(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit, CallbackInfoReturnable<class_1269> cir) {
        // Both conditions must hold. Otherwise, including states that use the stock texture, the
        // original method runs.
        if (world.field_9236 && this.isCustomModel(state)) {
            cir.setReturnValue(class_1269.field_5811);
        }
    }
    @Inject(method = "method_9559", at = @At("HEAD"), cancellable = true)
    private void falatia$preventNeighborUpdate(class_2680 state, class_4538 world, class_10225 tickView, class_2338 pos, class_2350 direction, class_2338 neighborPos, class_2680 neighborState, class_5819 random, CallbackInfoReturnable<class_2680> cir) {
        // Returning the incoming state means the neighbor update cannot change the block state in
        // any world where method_8608 is true. Other worlds run the original method.
        if (world.method_8608()) {
            cir.setReturnValue(state);
        }
    }

    @Unique
    private boolean isCustomModel(class_2680 state) {
        class_310 client = class_310.method_1551();
        // Each missing step (no method_1541 result, no model, no particle sprite) yields false,
        // which leaves the original interaction in place.
        if (client.method_1541() == null) return false;

        class_1087 model = client.method_1541().method_3349(state);
        if (model == null) return false;

        class_1058 particle = model.method_68511();
        if (particle == null) return false;

        // Any sprite id other than exactly "minecraft:block/note_block" counts as custom and
        // returns true.
        String textureName = particle.method_45851().method_45816().toString();
        return !textureName.equals("minecraft:block/note_block");
    }
}
