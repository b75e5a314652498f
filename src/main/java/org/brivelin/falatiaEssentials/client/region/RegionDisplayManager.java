/*
 * Shows a fading banner near the top of the screen when the player moves into a box-shaped region,
 * with regions supplied as a JSON list. loadFromJson replaces that list. tick, called with the
 * game client, tracks the player's position and picks the region, and render, registered on the
 * HUD callback by init, draws whatever showBanner last set. All state is static: the previous
 * position, the teleport flags and currentRegionId decide in tick whether a banner shows, while
 * currentText and showTime drive the fade in render. onJoinServer must run on connect so a region
 * the player spawns in is still announced.
 */
package org.brivelin.falatiaEssentials.client.region;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_9779;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.mainClient;

public class RegionDisplayManager {

    private static final class_2960 ICON_TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/region_icon.png");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Długość animacji (ms)
    private static final int FADE_IN_MS  = 500;
    /**
     * The three phases total 5000 ms: fade in over 0–500, full opacity over 500–4000, fade out
     * over 4000–5000.
     */
    private static final int STAY_MS     = 3500;
    private static final int FADE_OUT_MS = 1000;

    /**
     * bounds holds two opposite corners as x, y, z, x, y, z in any order. The transient min/max
     * fields are skipped by Gson and are filled only by loadFromJson.
     */
    public static class RegionEntry {
        public String id, text, world;
        public int[] bounds;
        transient int xMin, xMax, yMin, yMax, zMin, zMax;
    }

    /**
     * The order of this list matters, because tick stops at the first region that contains the
     * player.
     */
    private static List<RegionEntry> regions = new ArrayList<>();
    private static String     currentRegionId = null;
    private static class_2561 currentText      = null;
    private static long  showTime        = 0;
    private static boolean disappearSoundPlayed = false;
    private static boolean justJoined    = false;

    public static void init() {
        HudRenderCallback.EVENT.register(RegionDisplayManager::render);
    }

    /**
     * The list is cleared only after parsing succeeds and returns non-null, so bad JSON keeps the
     * old regions. Entries lacking id, text or a 6-element bounds are dropped without notice.
     * Example: bounds [10, 64, -5, 0, 70, 5] becomes x 0–10, y 64–70, z -5–5.
     */
    public static void loadFromJson(String json) {
        try {
            Type listType = new TypeToken<List<RegionEntry>>(){}.getType();
            List<RegionEntry> loaded = GSON.fromJson(json, listType);
            if (loaded != null) {
                regions.clear();
                for (RegionEntry e : loaded) {
                    if (e.id == null || e.text == null || e.bounds == null || e.bounds.length != 6) continue;
                    e.xMin = Math.min(e.bounds[0], e.bounds[3]); e.xMax = Math.max(e.bounds[0], e.bounds[3]);
                    e.yMin = Math.min(e.bounds[1], e.bounds[4]); e.yMax = Math.max(e.bounds[1], e.bounds[4]);
                    e.zMin = Math.min(e.bounds[2], e.bounds[5]); e.zMax = Math.max(e.bounds[2], e.bounds[5]);
                    regions.add(e);
                }
            }
        } catch (Exception e) {
            System.err.println("[Falatia-Essentials] Failed to parse regions JSON: " + e.getMessage());
        }
    }

    // Śledzimy pozycję gracza żeby wykryć teleport
    private static double prevX = Double.NaN, prevY = Double.NaN, prevZ = Double.NaN;
    private static String prevWorld = null;
    private static boolean wasTeleported = false;
    private static final double TELEPORT_THRESHOLD = 20.0; // bloki

    public static void tick(class_310 client) {
        if (!FalatiaConfig.showRegionBanner) {
            return;
        }

        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        // Działa tylko na docelowym serwerze
        if (client.method_1558() == null) {
            return;
        }
        if (!client.method_1558().field_3761.contains(mainClient.FALATIA_IP)) {
            return;
        }

        // Wykryj teleport — duży skok pozycji lub świata
        double px = client.field_1724.method_23317();
        double py = client.field_1724.method_23318();
        double pz = client.field_1724.method_23321();
        String worldKey = client.field_1687.method_27983().method_29177().toString();

        if (!Double.isNaN(prevX) && worldKey.equals(prevWorld)) {
            double dx = px - prevX, dy = py - prevY, dz = pz - prevZ;
            // The distances are compared squared, against 400. A move of (15, 10, 10) gives 225 +
            // 100 + 100 = 425, so it counts as a teleport.
            if (dx * dx + dy * dy + dz * dz > TELEPORT_THRESHOLD * TELEPORT_THRESHOLD) {
                wasTeleported = true;
            }
        } else {
            wasTeleported = true; // zmiana świata = teleport
        }

        // The position is stored before the 10-tick gate, so jumps are measured between
        // consecutive calls, not across ten.
        prevX = px; prevY = py; prevZ = pz; prevWorld = worldKey;

        // Skanuj regiony co 10 ticków
        if (client.field_1724.field_6012 % 10 != 0) return;

        RegionEntry found = null;
        for (RegionEntry r : regions) {
            // A region whose world is null or empty matches every world.
            if (r.world != null && (!r.world.isEmpty()) && !r.world.equals(worldKey)) continue;
            // The +1 makes the upper block inclusive: x bounds 0–10 accept 0 ≤ x < 11.
            if (px >= r.xMin && px < r.xMax + 1 &&
                    py >= r.yMin && py < r.yMax + 1 &&
                    pz >= r.zMin && pz < r.zMax + 1) {
                found = r;
                break;
            }
        }

        String newId = (found != null) ? found.id : null;
        // A banner appears only when the region id changes. Leaving to no region just resets the
        // id, so walking back into the same region shows it again.
        if (!Objects.equals(newId, currentRegionId)) {
            currentRegionId = newId;
            // Nie pokazuj jeśli gracz się niedawno teleportował (chyba że dopiero co wszedł na serwer)
            if (found != null && (!wasTeleported || justJoined)) {
                showBanner(class_2561.method_30163(found.text));
            }
        }

        wasTeleported = false;
        justJoined = false;
    }

    /**
     * Calling this restarts the timer and re-arms the disappear sound even if a banner is already
     * mid-fade.
     */
    private static void showBanner(class_2561 text) {
        currentText = text;
        showTime = System.currentTimeMillis();
        disappearSoundPlayed = false;

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_5783(class_3417.field_14561, 1.0f, 1.0f);
        }
    }

    private static void render(class_332 context, class_9779 tickCounter) {
        if (currentText == null) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        long elapsed = System.currentTimeMillis() - showTime;
        long total = (long) FADE_IN_MS + STAY_MS + FADE_OUT_MS;
        // Once 5000 ms have passed, the text is cleared, so later frames leave at the first check.
        if (elapsed > total) { currentText = null; return; }

        float alpha;
        if (elapsed < FADE_IN_MS) {
            // For example, 250 ms gives alpha 0.5. At 4500 ms, the fade-out branch gives 1 -
            // 500/1000 = 0.5.
            alpha = (float) elapsed / FADE_IN_MS;
        } else if (elapsed > FADE_IN_MS + STAY_MS) {
            float fadeElapsed = elapsed - (FADE_IN_MS + STAY_MS);
            alpha = 1.0f - (fadeElapsed / FADE_OUT_MS);
            // The flag makes the sound play only on the first frame of the fade-out.
            if (!disappearSoundPlayed) {
                client.field_1724.method_5783(class_3417.field_14641, 1.0f, 1.0f);
                disappearSoundPlayed = true;
            }
        } else {
            alpha = 1.0f;
        }

        alpha = Math.max(0f, Math.min(1f, alpha));
        int alphaInt = (int)(alpha * 255f);
        // Frames below 5 of 255 draw nothing, e.g. 9 ms gives 0.018 × 255, which is 4.
        if (alphaInt < 5) return;

        // Tekst może zawierać \n — rozdzielamy na osobne linie do wyśrodkowania
        String fullText = currentText.getString();
        String[] lines = fullText.split("\n");

        int screenWidth   = context.method_51421();
        int iconSize      = 15;
        int paddingSide   = 12;
        int paddingTop    = 10;
        int paddingBottom = 10;
        int gapIconText    = 5;
        int lineHeight     = 12;

        // Szerokość bazuje na NAJDŁUŻSZEJ linii
        int maxTextWidth = 0;
        for (String line : lines) {
            int w = client.field_1772.method_1727(line);
            if (w > maxTextWidth) maxTextWidth = w;
        }

        // With a longest line of 100 pixels, the width is 124. Two lines give a height of 10 + 15
        // + 5 + 24 + 10 = 64.
        int totalWidth  = Math.max(iconSize, maxTextWidth) + paddingSide * 2;
        int totalHeight = paddingTop + iconSize + gapIconText + lines.length * lineHeight + paddingBottom;
        int startX      = (screenWidth - totalWidth) / 2;
        int startY      = 28;

        drawBackground(context, startX, startY, totalWidth, totalHeight, alpha);

        // Rysuj ikonę
        int iconX = startX + (totalWidth - iconSize) / 2;
        int iconY = startY + paddingTop;
        context.method_25290(class_10799.field_56883, ICON_TEXTURE, iconX, iconY, 0, 0, iconSize, iconSize, iconSize, iconSize);

        // Rysuj każdą linię osobno, wyśrodkowaną
        int textColor = (alphaInt << 24) | 0xFFFFFF;
        int currentY  = iconY + iconSize + gapIconText;

        for (String line : lines) {
            // Each line is centred on the screen on its own. This lines up with the box because
            // the box is centred the same way.
            int textX = (screenWidth - client.field_1772.method_1727(line)) / 2;
            context.method_27535(client.field_1772, class_2561.method_30163(line), textX, currentY, textColor);
            currentY += lineHeight;
        }
    }

    /**
     * Clearing currentRegionId makes the first scan see a change, and justJoined overrides the
     * teleport flag that the NaN position will raise.
     */
    public static void onJoinServer() {
        justJoined = true;
        prevX = Double.NaN; // resetuj pozycję
        wasTeleported = false;
        currentRegionId = null; // resetuj żeby baner pokazał się jeśli startujesz w regionie
    }

    /**
     * At full alpha, the fill alpha is 165 and the border alpha is 216. The fill is inset by 1,
     * and each border strip stops 1 short of the corners, leaving the four corner pixels empty.
     * The top and left edges use the lighter colour, the bottom and right the darker one.
     */
    private static void drawBackground(class_332 ctx, int x, int y, int w, int h, float alpha) {
        int baseAlpha = (int)(alpha * 255f);
        int bgAlpha   = (int)(baseAlpha * 0.65f);
        int brdAlpha  = (int)(baseAlpha * 0.85f);

        int bgTop    = (bgAlpha  << 24) | 0x202020;
        int bgBot    = (bgAlpha  << 24) | 0x151515;
        int brdStart = (brdAlpha << 24) | 0xAAAAAA;
        int brdEnd   = (brdAlpha << 24) | 0x555555;

        ctx.method_25296(x + 1, y + 1, x + w - 1, y + h - 1, bgTop, bgBot);

        ctx.method_25294(x + 1, y,         x + w - 1, y + 1,     brdStart);
        ctx.method_25294(x + 1, y + h - 1, x + w - 1, y + h,     brdEnd);
        ctx.method_25294(x,     y + 1,     x + 1,      y + h - 1, brdStart);
        ctx.method_25294(x + w - 1, y + 1, x + w,     y + h - 1, brdEnd);
    }
}
