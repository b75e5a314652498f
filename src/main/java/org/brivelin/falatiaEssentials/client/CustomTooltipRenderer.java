/*
 * Draws a custom tooltip panel: a shadowed gradient box, a centred first line framed by a symbol
 * on each side, a separator, centred lore lines wrapped at a fixed width, and optional components
 * stacked below the text. renderComponents sorts a component list into text lines, which
 * extractOrderedText reads out by reflection, and other components, then hands both to
 * renderWithExtras. renderOrderedTooltip takes text lines plus at most one component. Both measure
 * the lines, size the panel, keep it on screen, call render for the background and then draw the
 * text from top to bottom. Only constants are shared; nothing is kept between calls.
 */
package org.brivelin.falatiaEssentials.client;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_5683;
import net.minecraft.class_5684;

public class CustomTooltipRenderer {
    private static final int BG_TOP = 0x80151000;
    private static final int BG_BOT = 0x8C000000;
    private static final int SHADOW_COLOR = 0x30000000;
    private static final int SEPARATOR_HEIGHT = 1;
    private static final int SEPARATOR_COLOR = 0x40FFFFFF;
    private static final int SHADOW = 2;
    private static final int PAD = 5;
    /**
     * EXTRA (4) is the margin render adds around the content box on every side, and also the
     * vertical space kept for the separator and for the gap before components.
     */
    private static final int EXTRA = SHADOW * 2;
    private static final int OFFSET_X = 8;
    private static final int OFFSET_Y = 10;
    private static final String SYM = "◆";
    private static final int SYM_GAP = 2;
    /**
     * Lines after the first that are wider than this are split into pieces no wider than 200; the
     * first line is never wrapped.
     */
    private static final int MAX_LORE_WIDTH = 200;

    /**
     * Two overlapping fills, one inset by 1 horizontally and one inset by 1 vertically, so the
     * four corner pixels stay unpainted and the middle area is painted twice.
     */
    private static void drawGradBg(class_332 ctx, int x, int y, int w, int h, int topColor, int botColor) {
        ctx.method_25296(x + 1, y, x + w - 1, y + h, topColor, botColor);
        ctx.method_25296(x, y + 1, x + w, y + h - 1, topColor, botColor);
    }

    /**
     * Grows the content box by EXTRA on each side. For (50,60) with size 100x40 it paints at
     * (46,56) with size 108x48, drawing the shadow copy 2 px down and right first so the panel
     * covers it, then 1 px lines along the top and left edges.
     */
    public static void render(class_332 ctx, int x, int y, int w, int h) {
        final int rx = x - EXTRA;
        final int ry = y - EXTRA;
        final int rw = w + EXTRA * 2;
        final int rh = h + EXTRA * 2;
        drawGradBg(ctx, rx + SHADOW, ry + SHADOW, rw, rh, SHADOW_COLOR, SHADOW_COLOR);
        drawGradBg(ctx, rx, ry, rw, rh, BG_TOP, BG_BOT);
        // Both edge lines skip the corner pixel, which matches the cut corners from drawGradBg.
        ctx.method_25294(rx + 1, ry, rx + rw - 1, ry + 1, 0x30E6A800);
        ctx.method_25294(rx, ry + 1, rx + 1, ry + rh - 1, 0x30E6A800);
    }

    /**
     * An empty list draws nothing. Entries of type class_5683 become text lines and all others are
     * drawn below the text; each group keeps its input order.
     */
    public static void renderComponents(class_332 ctx, class_327 textRenderer,
                                          List<class_5684> components, int x, int y) {
        if (components.isEmpty()) return;
        List<class_5481> textLines = new ArrayList<>();
        List<class_5684> extraComponents = new ArrayList<>();
        for (class_5684 c : components) {
            if (c instanceof class_5683) {
                class_5481 ot = extractOrderedText(c);
                // extractOrderedText falls back to class_5481.field_26385 when no field matches,
                // so this check only drops a null field value.
                if (ot != null) textLines.add(ot);
            } else {
                extraComponents.add(c);
            }
        }
        renderWithExtras(ctx, textRenderer, textLines, extraComponents, x, y);
    }

    /**
     * Both lists empty means nothing is drawn; otherwise the layout matches renderOrderedTooltip,
     * except that every component is padded by PAD for width and followed by SYM_GAP in height.
     */
    private static void renderWithExtras(class_332 ctx, class_327 textRenderer,
                                          List<class_5481> text, List<class_5684> extraComponents,
                                          int x, int y) {
        if (text.isEmpty() && extraComponents.isEmpty()) return;
        // The title is kept as is. Each wider lore line is rebuilt as styled text by
        // orderedTextToText and split by method_1728 at MAX_LORE_WIDTH.
        if (!text.isEmpty()) {
            List<class_5481> wrapped = new ArrayList<>();
            wrapped.add(text.get(0));
            for (int i = 1; i < text.size(); i++) {
                class_5481 line = text.get(i);
                if (textRenderer.method_30880(line) > MAX_LORE_WIDTH) {
                    wrapped.addAll(textRenderer.method_1728(orderedTextToText(line), MAX_LORE_WIDTH));
                } else {
                    wrapped.add(line);
                }
            }
            text = wrapped;
        }
        int[] widths = new int[text.size()];
        int maxW = 0;
        for (int i = 0; i < text.size(); i++) {
            widths[i] = textRenderer.method_30880(text.get(i));
            if (widths[i] > maxW) maxW = widths[i];
        }
        int symW = textRenderer.method_1727(SYM);
        int totalW = maxW + PAD * 2;
        // The title also needs a symbol and a gap on each side. With maxW 120, title 90 and symbol
        // width 6, the width is max(130, 90+12+4+10=116) = 130.
        if (!text.isEmpty()) totalW = Math.max(totalW, widths[0] + symW * 2 + SYM_GAP * 2 + PAD * 2);
        int fh = textRenderer.field_2000;
        int th = fh * text.size();
        // These 4 px pay for the separator block drawn before the second line: 1 px offset, 1 px
        // line and 2 px gap.
        if (text.size() > 1) th += EXTRA;
        int extraH = 0;
        for (class_5684 comp : extraComponents) {
            totalW = Math.max(totalW, comp.method_32664(textRenderer) + PAD * 2);
            extraH += comp.method_32661(textRenderer) + SYM_GAP;
        }
        // The gap between text and components is kept only when both are present.
        int gap = (!text.isEmpty() && !extraComponents.isEmpty()) ? EXTRA : 0;
        int totalH = PAD * 2 + th + gap + extraH;
        int tx = x + OFFSET_X;
        int ty = y + OFFSET_Y;
        int sw = ctx.method_51421();
        int sh = ctx.method_51443();
        // The panel starts 8 px right of and 10 px below the given point. It is pushed left or up
        // when it would overflow the right or bottom edge, then clamped at 0, so a panel larger
        // than the screen sticks to its top-left corner.
        if (tx + totalW > sw) tx = sw - totalW;
        if (tx < 0) tx = 0;
        if (ty + totalH > sh) ty = sh - totalH;
        if (ty < 0) ty = 0;
        render(ctx, tx, ty, totalW, totalH);
        int textY = ty + PAD;
        for (int i = 0; i < text.size(); i++) {
            // This runs once, before the second line, and shifts every later line down by 4 px.
            if (i == 1) {
                textY += SEPARATOR_HEIGHT;
                ctx.method_25294(tx + PAD, textY, tx + totalW - PAD, textY + SEPARATOR_HEIGHT, SEPARATOR_COLOR);
                textY += SEPARATOR_HEIGHT + SYM_GAP;
            }
            if (i == 0) {
                // Centres the whole symbol, title, symbol row. With totalW 130, symbol 6 and title
                // 90: (130-12-4-90)/2 = 12 px in from tx; integer division rounds down.
                int textX = tx + (totalW - symW * 2 - SYM_GAP * 2 - widths[i]) / 2;
                ctx.method_51433(textRenderer, SYM, textX, textY, 0xFFFFFFFF, true);
                ctx.method_51430(textRenderer, text.get(i), textX + symW + SYM_GAP, textY, 0xFFFFFFFF, true);
                ctx.method_51433(textRenderer, SYM, textX + symW + SYM_GAP + widths[i] + SYM_GAP, textY, 0xFFFFFFFF, true);
            } else {
                ctx.method_51430(textRenderer, text.get(i), tx + (totalW - widths[i]) / 2, textY, 0xFFFFFFFF, true);
            }
            textY += fh;
        }
        if (!extraComponents.isEmpty()) {
            textY += gap;
            for (class_5684 comp : extraComponents) {
                int compX = tx + (totalW - comp.method_32664(textRenderer)) / 2;
                // The panel's full width and height are passed as the component's size arguments.
                comp.method_32666(textRenderer, compX, textY, totalW, totalH, ctx);
                textY += comp.method_32661(textRenderer) + SYM_GAP;
            }
        }
    }

    /**
     * Looks only at fields declared on the component's own runtime class, not inherited ones. It
     * forces each field accessible and returns the first value of type class_5481; any access
     * failure is swallowed and the scan moves to the next field.
     */
    private static class_5481 extractOrderedText(class_5684 component) {
        for (Field field : component.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object val = field.get(component);
                if (val instanceof class_5481 ot) return ot;
            } catch (Exception ignored) {}
        }
        return class_5481.field_26385;
    }

    /**
     * Same as the full overload with no component.
     */
    public static void renderOrderedTooltip(class_332 ctx, class_327 textRenderer,
                                             List<class_5481> text, int x, int y) {
        renderOrderedTooltip(ctx, textRenderer, text, x, y, null);
    }

    public static void renderOrderedTooltip(class_332 ctx, class_327 textRenderer,
                                             List<class_5481> text, int x, int y,
                                             class_5684 component) {
        if (text.isEmpty() && component == null) return;

        if (!text.isEmpty()) {
            List<class_5481> wrapped = new ArrayList<>();
            wrapped.add(text.get(0));
            for (int i = 1; i < text.size(); i++) {
                class_5481 line = text.get(i);
                if (textRenderer.method_30880(line) > MAX_LORE_WIDTH) {
                    wrapped.addAll(textRenderer.method_1728(orderedTextToText(line), MAX_LORE_WIDTH));
                } else {
                    wrapped.add(line);
                }
            }
            text = wrapped;
        }

        int[] widths = new int[text.size()];
        int maxW = 0;
        for (int i = 0; i < text.size(); i++) {
            widths[i] = textRenderer.method_30880(text.get(i));
            if (widths[i] > maxW) maxW = widths[i];
        }
        int symW = textRenderer.method_1727(SYM);
        int totalW = maxW + PAD * 2;
        if (!text.isEmpty()) totalW = Math.max(totalW, widths[0] + symW * 2 + SYM_GAP * 2 + PAD * 2);
        int fh = textRenderer.field_2000;
        int th = fh * text.size();
        if (text.size() > 1) th += EXTRA;
        int compW = 0, compH = 0, gap = 0;
        if (component != null) {
            compW = component.method_32664(textRenderer);
            compH = component.method_32661(textRenderer);
            // Unlike renderWithExtras, the component width is not padded with PAD here.
            totalW = Math.max(totalW, compW);
            gap = text.isEmpty() ? 0 : EXTRA;
        }
        int totalH = PAD * 2 + th + gap + compH;
        int tx = x + OFFSET_X;
        int ty = y + OFFSET_Y;
        int sw = ctx.method_51421();
        int sh = ctx.method_51443();
        if (tx + totalW > sw) tx = sw - totalW;
        if (tx < 0) tx = 0;
        if (ty + totalH > sh) ty = sh - totalH;
        if (ty < 0) ty = 0;
        render(ctx, tx, ty, totalW, totalH);
        int textY = ty + PAD;
        for (int i = 0; i < text.size(); i++) {
            if (i == 1) {
                textY += SEPARATOR_HEIGHT;
                ctx.method_25294(tx + PAD, textY, tx + totalW - PAD, textY + SEPARATOR_HEIGHT, SEPARATOR_COLOR);
                textY += SEPARATOR_HEIGHT + SYM_GAP;
            }
            if (i == 0) {
                int textX = tx + (totalW - symW * 2 - SYM_GAP * 2 - widths[i]) / 2;
                ctx.method_51433(textRenderer, SYM, textX, textY, 0xFFFFFFFF, true);
                ctx.method_51430(textRenderer, text.get(i), textX + symW + SYM_GAP, textY, 0xFFFFFFFF, true);
                ctx.method_51433(textRenderer, SYM, textX + symW + SYM_GAP + widths[i] + SYM_GAP, textY, 0xFFFFFFFF, true);
            } else {
                ctx.method_51430(textRenderer, text.get(i), tx + (totalW - widths[i]) / 2, textY, 0xFFFFFFFF, true);
            }
            textY += fh;
        }
        if (component != null) {
            textY += gap;
            int compX = tx + (totalW - component.method_32664(textRenderer)) / 2;
            component.method_32666(textRenderer, compX, textY, totalW, totalH, ctx);
        }
    }

    /**
     * Rebuilds styled text from the visitor callbacks. Each character is appended to an initially
     * empty text as a one-character literal with its own style, and returning true keeps the visit
     * going to the end.
     */
    private static class_5250 orderedTextToText(class_5481 ot) {
        class_5250 text = class_2561.method_43473();
        ot.accept((index, style, ch) -> {
            text.method_10852(class_2561.method_43470(Character.toString(ch)).method_10862(style));
            return true;
        });
        return text;
    }
}
