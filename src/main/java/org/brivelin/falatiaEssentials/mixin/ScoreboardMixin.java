/*
 * When FalatiaConfig.customScoreboard is on, replaces the class_329 sidebar with a panel that
 * slides in from the right edge and fades. Each frame the wrapper method_55803 runs, and its HEAD
 * clears a per-frame flag. The inner method_1757, if the original reaches it, sets that flag,
 * advances both progress values and draws. The wrapper's TAIL, finding the flag still clear, winds
 * progress back down and keeps drawing the last objective so the panel can animate out.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9011;
import net.minecraft.class_9022;
import net.minecraft.class_9779;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class ScoreboardMixin {

    /**
     * Both values stay within 0..1 and move 0.1 or 0.08 per frame, so a full slide takes 10 frames
     * and a full fade 13 (13 × 0.08 = 1.04, clamped to 1).
     */
    @Unique private float falatia$slideProgress  = 0f;
    @Unique private float falatia$fadeProgress   = 0f;
    @Unique private static final float SLIDE_SPEED = 0.1f;
    @Unique private static final float FADE_SPEED  = 0.08f;

    /**
     * Only ever replaced with a non-null objective and never cleared, so the exit animation still
     * has something to draw.
     */
    @Unique private class_266 falatia$lastObjective = null;
    @Unique private boolean falatia$wasCalledThisFrame = false;

    @Inject(method = "method_55803", at = @At("HEAD"))
    private void onRenderSidebarWrapper(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Zeroing progress while disabled makes re-enabling start the slide from off-screen.
        if (!FalatiaConfig.customScoreboard) {
            falatia$slideProgress = 0f;
            falatia$fadeProgress  = 0f;
            falatia$wasCalledThisFrame = false;
            return;
        }
        // This has to be cleared before the original body runs, because the inner hook sets it
        // during that body and the TAIL hook reads it.
        falatia$wasCalledThisFrame = false;
    }

    @Inject(method = "method_55803", at = @At("TAIL"))
    private void onRenderSidebarWrapperTail(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (!FalatiaConfig.customScoreboard) return;

        // The inner hook already advanced and drew this frame, and winding back here would undo
        // its step.
        if (falatia$wasCalledThisFrame) return;

        falatia$slideProgress = Math.max(0f, falatia$slideProgress - SLIDE_SPEED);
        falatia$fadeProgress  = Math.max(0f, falatia$fadeProgress  - FADE_SPEED);

        // The panel keeps being drawn while slide is above zero, using the ease-in curve.
        if (falatia$slideProgress > 0f && falatia$lastObjective != null) {
            falatia$renderCustomScoreboard(context, falatia$lastObjective, false);
        }
    }

    @Inject(method = "method_1757", at = @At("HEAD"), cancellable = true)
    private void onRenderSidebarInner(class_332 context, class_266 objective, CallbackInfo ci) {
        if (!FalatiaConfig.customScoreboard) return;

        // Cancelling skips the original sidebar body, so only the custom panel is drawn.
        ci.cancel();

        falatia$wasCalledThisFrame = true;
        if (objective != null) {
            falatia$lastObjective = objective;
        }

        falatia$slideProgress = Math.min(1f, falatia$slideProgress + SLIDE_SPEED);
        falatia$fadeProgress  = Math.min(1f, falatia$fadeProgress  + FADE_SPEED);

        if (falatia$lastObjective == null) return;

        falatia$renderCustomScoreboard(context, falatia$lastObjective, true);
    }

    @Unique
    private void falatia$renderCustomScoreboard(class_332 ctx, class_266 objective, boolean appearing) {
        class_327 tr = class_310.method_1551().field_1772;

        class_269 scoreboard = objective.method_1117();
        // Entries with a null owner or an owner starting with '#' are dropped, and the rest are
        // sorted by comp_2128 from highest to lowest and capped at 15.
        // falatia$calculatePreciseWidth repeats this pipeline so the widths match the drawn rows.
        List<class_9011> entries = scoreboard.method_1184(objective)
                .stream()
                .filter(e -> e.comp_2127() != null && !e.comp_2127().startsWith("#"))
                .sorted(Comparator.comparingInt(class_9011::comp_2128).reversed())
                .limit(15)
                .toList();

        final int LINE_H  = 9;
        final int PAD_X   = 5;
        final int PAD_Y   = 3;
        final int MARGIN_R = 10;

        int maxWidth = Math.max(
                falatia$calculatePreciseWidth(objective),
                80
        );

        int screenW = ctx.method_51421();
        float slideEased = appearing
                ? falatia$easeOutCubic(falatia$slideProgress)
                : falatia$easeInCubic(falatia$slideProgress);
        // At eased 0 the panel is pushed right by its whole width plus margin and 4 pixels; at 1
        // the offset is 0. Example: maxWidth 80 gives 80 + 10 + 10 + 4 = 104.
        float slideOff   = (1f - slideEased) * (maxWidth + MARGIN_R + PAD_X * 2 + 4);
        float fadeEased  = falatia$easeOutCubic(falatia$fadeProgress);
        // Background alpha peaks at 0x66 and text alpha at 0xFF. The mask keeps each in one byte
        // before it is shifted into the top of the ARGB color.
        int bgAlpha    = (int)(0x66 * fadeEased) & 0xFF;
        int textAlpha  = (int)(0xFF * fadeEased) & 0xFF;

        // Example: screen width 427, maxWidth 80, offset 0 gives x1 = 427 − 80 − 10 − 10 = 327 and
        // x2 = 417, leaving a 10-pixel right margin.
        int x1 = (int)(screenW - maxWidth - MARGIN_R - PAD_X * 2 + slideOff);
        int x2 = x1 + maxWidth + PAD_X * 2;
        int y1 = 30;
        // The title line plus padding, then one line per entry, with one row's height reserved
        // even when there are no entries.
        int y2 = y1 + LINE_H + PAD_Y * 2 + Math.max(entries.size(), 1) * LINE_H + PAD_Y;

        falatia$fillRounded(ctx, x1, y1, x2, y2, bgAlpha << 24);

        int titleColor = (textAlpha << 24) | 0xFFFFFF;
        ctx.method_51439(tr, objective.method_1114(), x1 + PAD_X, y1 + PAD_Y, titleColor, true);

        int textY = y1 + LINE_H + PAD_Y * 2;
        for (int i = 0; i < entries.size(); i++) {
            class_9011 entry = entries.get(i);
            // When comp_2129 is null, the owner string is passed through class_268.method_1142
            // together with the scoreboard's method_1164 result for that owner.
            class_2561 nameText = entry.comp_2129() != null
                    ? entry.comp_2129()
                    : class_268.method_1142(
                    scoreboard.method_1164(entry.comp_2127()),
                    class_2561.method_43470(entry.comp_2127())
            );
            class_2561 scoreText = falatia$resolveScore(entry, objective);

            int rowColor = (textAlpha << 24) | 0xFFFFFF;
            ctx.method_51439(tr, nameText,  x1 + PAD_X,
                    textY + i * LINE_H, rowColor, true);
            ctx.method_51439(tr, scoreText,
                    x2 - PAD_X - tr.method_27525(scoreText),
                    textY + i * LINE_H, rowColor, true);
        }
    }

    @Unique
    private class_2561 falatia$resolveScore(class_9011 entry, class_266 objective) {
        // An entry's own formatter wins over the objective's; with neither, the raw integer is
        // shown as plain text.
        class_9022 fmt = entry.comp_2130() != null ? entry.comp_2130() : objective.method_55384();
        if (fmt != null) return fmt.method_55457(entry.comp_2128());
        return class_2561.method_43470(String.valueOf(entry.comp_2128()));
    }

    @Unique
    private void falatia$fillRounded(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        // Three fills leave the four corner pixels empty: a top strip inset by one pixel, the
        // full-width middle, and a bottom strip inset by one.
        ctx.method_25294(x1 + 1, y1,     x2 - 1, y1 + 1, color);
        ctx.method_25294(x1,     y1 + 1, x2,     y2 - 1, color);
        ctx.method_25294(x1 + 1, y2 - 1, x2 - 1, y2,     color);
    }

    @Unique
    private float falatia$easeOutCubic(float t) {
        // Example: t = 0.5 gives 1 − 0.125 = 0.875.
        return 1f - (float) Math.pow(1f - t, 3);
    }

    @Unique
    private float falatia$easeInCubic(float t) {
        // Example: t = 0.5 gives 0.125.
        return t * t * t;
    }

    @Unique
    private int falatia$calculatePreciseWidth(class_266 objective) {
        class_327 tr = class_310.method_1551().field_1772;

        int titleWidth = tr.method_27525(objective.method_1114());

        java.util.List<class_9011> list = objective.method_1117()
                .method_1184(objective)
                .stream()
                .filter(e -> e.comp_2127() != null && !e.comp_2127().startsWith("#"))
                .sorted(java.util.Comparator.comparingInt(class_9011::comp_2128).reversed())
                .limit(15)
                .toList();

        int maxNameWidth  = 0;
        int maxScoreWidth = 0;

        for (class_9011 entry : list) {
            class_2561 name = entry.comp_2129() != null
                    ? entry.comp_2129()
                    : class_268.method_1142(
                    objective.method_1117().method_1164(entry.comp_2127()),
                    class_2561.method_43470(entry.comp_2127()));
            class_2561 score = falatia$resolveScore(entry, objective);

            maxNameWidth  = Math.max(maxNameWidth,  tr.method_27525(name));
            maxScoreWidth = Math.max(maxScoreWidth, tr.method_27525(score));
        }

        // The 8-pixel gap between the name and score columns is added only when some score has
        // nonzero width.
        int contentWidth = maxNameWidth + maxScoreWidth + (maxScoreWidth > 0 ? 8 : 0);

        // Example: names 50, scores 12 and title 70 give max(50 + 12 + 8, 70) = 70.
        return Math.max(contentWidth, titleWidth);
    }
}
