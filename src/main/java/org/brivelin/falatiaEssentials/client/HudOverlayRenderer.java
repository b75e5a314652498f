/*
 * Shows a timed gold message on a translucent box, centred above the bottom of the HUD, and
 * provides a one-frame HUD hide hook. show stores the text and a timestamp, and the registered HUD
 * callback draws it until 2500 ms pass, then drops it. hideAndThen sets flags so the next HUD pass
 * draws nothing and runs the callback instead. All state is static and shared by every caller.
 */
package org.brivelin.falatiaEssentials.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Renderuje komunikat nad paskiem aktywnych efektów (HUD).
 *
 * Użycie z innego miejsca:
 *   HudOverlayRenderer.show(class_2561.method_43470("Nagroda..."));
 */
public class HudOverlayRenderer {

    // ── Stan ─────────────────────────────────────────────────────────────────

    private static class_2561 message    = null;
    private static long  shownAt    = 0;
    /** Jak długo komunikat jest widoczny po pokazaniu (ms). */
    private static final long DURATION_MS = 2500;

    /**
     * Separate from message: hide keeps the text, and because the expiry check below runs only
     * while visible, an old message is dropped on the first frame after unhide.
     */
    private static boolean visible       = true;
    private static boolean screenshotPending = false;
    private static Runnable screenshotCallback = null;

    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            // Jeśli trwa screenshot – schowaj HUD i uruchom callback w następnej klatce
            if (screenshotPending) {
                // Cleared before the callback runs, so the callback runs at most once; the return
                // skips drawing in that frame.
                screenshotPending = false;
                if (screenshotCallback != null) {
                    screenshotCallback.run();
                    screenshotCallback = null;
                }
                return;
            }
            if (!visible || message == null) return;
            if (System.currentTimeMillis() - shownAt > DURATION_MS) {
                message = null;
                return;
            }
            render(drawContext, message);
        });
    }

    /** Schowaj HUD i zrób coś (np. screenshot) — 1 klatka opóźnienia. */
    public static void hideAndThen(Runnable callback) {
        visible           = false;
        screenshotCallback = callback;
        // visible stays false after the callback has run, until show or unhide is called.
        screenshotPending  = true;   // flaga: callback wykona się w następnej klatce
    }

    // ── API ───────────────────────────────────────────────────────────────────

    private static long hiddenUntil = 0;
    /**
     * Set by show to 500 ms after the call; this class only exposes it.
     */
    public static long getHiddenUntil() { return hiddenUntil; }

    public static void show(class_2561 text) {
        message       = text;
        shownAt       = System.currentTimeMillis();
        visible       = true;
        hiddenUntil   = System.currentTimeMillis() + 500;
    }

    public static void hide()    { visible = false; }
    public static void unhide()  { visible = true; }

    public static void clear()   { message = null; }

    // ── Render ────────────────────────────────────────────────────────────────

    private static void render(class_332 ctx, class_2561 msg) {
        class_310 mc = class_310.method_1551();
        class_327 tr = mc.field_1772;

        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();

        int textW = tr.method_27525(msg);
        int textH = tr.field_2000;
        int pad   = 6;
        int bgW   = textW + pad * 2;
        int bgH   = textH + pad * 2;
        // Centred horizontally, with the top 55 px above the bottom of the scaled window.
        int x     = (sw - bgW) / 2;
        int y     = sh - 55; // nad paskiem efektów

        // Półprzezroczyste tło
        int bg = 0x80000000;
        int r  = 2;
        // Three rectangles with r = 2: a full-height middle strip and two side strips shortened by
        // r, which leaves 2 px notched corners.
        ctx.method_25294(x + r, y,         x + bgW - r, y + bgH,     bg);
        ctx.method_25294(x,     y + r,     x + r,        y + bgH - r, bg);
        ctx.method_25294(x+bgW-r, y + r,   x + bgW,      y + bgH - r, bg);

        // Tekst z cieniem
        ctx.method_27535(tr, msg, x + pad, y + pad, 0xFFFFD700); // złoty
    }

}
