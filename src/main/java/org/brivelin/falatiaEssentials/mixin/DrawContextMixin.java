/*
 * When FalatiaConfig.customTooltipBackground is on, three class_332 tooltip entry points are
 * replaced with CustomTooltipRenderer. Plain class_2561 lists are converted to class_5481 lines
 * and drawn as ordered tooltips, ordered lists are passed through as they are, and class_5684
 * component lists go to renderComponents. Each hook cancels the original only after drawing; with
 * the flag off, all three return at once and the original code runs.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import net.minecraft.class_5684;
import net.minecraft.class_8000;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.CustomTooltipRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public class DrawContextMixin {

    @Inject(method = "method_51434", at = @At("HEAD"), cancellable = true)
    private void falatia$onDrawTooltipList(class_327 tr, List<class_2561> text, int x, int y, CallbackInfo ci) {
        if (!FalatiaConfig.customTooltipBackground) return;
        // Each class_2561 becomes one class_5481 line through method_30937, keeping list order; an
        // empty input still yields an empty list that is drawn, and the original call is still
        // cancelled.
        List<class_5481> ordered = text.stream()
                .map(class_2561::method_30937)
                .toList();
        CustomTooltipRenderer.renderOrderedTooltip((class_332) (Object) this, tr, ordered, x, y);
        ci.cancel();
    }

    @Inject(method = "method_51447", at = @At("HEAD"), cancellable = true)
    private void falatia$onDrawOrderedTooltip(class_327 tr, List<class_5481> text, int x, int y, CallbackInfo ci) {
        if (!FalatiaConfig.customTooltipBackground) return;
        CustomTooltipRenderer.renderOrderedTooltip((class_332) (Object) this, tr, text, x, y);
        ci.cancel();
    }

    /**
     * remap = false makes Mixin look up method_71273 by exactly this name. The positioner, texture
     * and focused arguments are not forwarded, so the custom rendering ignores them.
     */
    @Inject(method = "method_71273", at = @At("HEAD"), cancellable = true, remap = false)
    private void falatia$onDrawTooltipComponents(class_327 tr, List<class_5684> components, int x, int y,
                                                 class_8000 positioner, class_2960 texture, boolean focused,
                                                 CallbackInfo ci) {
        if (!FalatiaConfig.customTooltipBackground) return;
        CustomTooltipRenderer.renderComponents((class_332) (Object) this, tr, components, x, y);
        ci.cancel();
    }
}
