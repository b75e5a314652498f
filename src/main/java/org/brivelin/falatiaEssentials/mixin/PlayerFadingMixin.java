/*
 * Renders other players near the camera partly transparent, using the static PlayerFadingState as
 * shared state. The head hook of method_4054 resets that state and, for class_10055 states whose
 * field_53529 differs from the local player's name, measures the straight-line distance to the
 * camera entity (method_1560). Under 1.2 it turns fading on with a distance-based alpha. The two
 * @ModifyVariable hooks read that state: one swaps the vertex consumer argument for a
 * PlayerFadingWrapper, and the other forces the second boolean argument of method_24302 to true.
 * The return hook clears isFading again.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.brivelin.falatiaEssentials.util.PlayerFadingState;
import org.brivelin.falatiaEssentials.util.PlayerFadingWrapper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_922.class)
public abstract class PlayerFadingMixin {

    @Inject(method = "method_4054", at = @At("HEAD"))
    private void onRenderHead(class_10042 state, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Resets first so a fade from an earlier render never carries over to an entity that is
        // not faded.
        PlayerFadingState.isFading = false;
        PlayerFadingState.currentAlpha = 1.0f;

        if ((Object) state instanceof class_10055 playerState) {
            class_310 client = class_310.method_1551();

            // Skips fading when there is no local player, when the state names the local player,
            // or when method_1560 returns null.
            if (client.field_1724 != null &&
                    !playerState.field_53529.equals(client.field_1724.method_5477().getString()) &&
                    client.method_1560() != null) {

                double dx = state.field_53325 - client.method_1560().method_23317();
                double dy = state.field_53326 - client.method_1560().method_23318();
                double dz = state.field_53327 - client.method_1560().method_23321();
                double distance = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));

                double outer = 1.2;

                // Other players closer than the outer radius fade out, down to 20% opacity
                if (distance < outer) {
                    // Alpha is distance / 1.2, clamped to [0.2, 1]. A distance of 0.6 gives 0.5,
                    // while 0.1 gives about 0.083, which is clamped to 0.2.
                    PlayerFadingState.isFading = true;
                    PlayerFadingState.currentAlpha = (float) (distance / outer);
                    PlayerFadingState.currentAlpha = Math.max(0.2f, Math.min(1.0f, PlayerFadingState.currentAlpha));
                }
            }
        }
    }

    @Inject(method = "method_4054", at = @At("RETURN"))
    private void onRenderReturn(class_10042 state, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Only isFading is cleared here; currentAlpha keeps its value until the next head reset
        // sets it to 1.0.
        PlayerFadingState.isFading = false;
    }

    /**
     * ordinal = 1 selects the second boolean parameter of method_24302. While fading it is forced
     * to true; otherwise the original value passes through.
     */
    @ModifyVariable(method = "method_24302",
            at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private boolean forceTranslucentArg(boolean originalTranslucent) {
        return PlayerFadingState.isFading || originalTranslucent;
    }

    @ModifyVariable(method = "method_4054",
            at = @At("HEAD"), argsOnly = true)
    private class_4597 wrapVCP(class_4597 original) {
        // The wrapper gets the alpha computed for this call; renders that are not faded receive
        // the original consumer untouched.
        if (PlayerFadingState.isFading) {
            return new PlayerFadingWrapper(original, PlayerFadingState.currentAlpha);
        }
        return original;
    }
}
