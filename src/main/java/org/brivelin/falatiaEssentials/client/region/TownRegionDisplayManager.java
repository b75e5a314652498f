/*
 * Shows a timed HUD banner when the local player enters one of a list of axis-aligned boxes
 * (towns). An external caller runs tick once per client tick. tick checks the config flag, the
 * server address and one dimension, flags jumps of over 20 blocks, and on every tenth value of
 * field_6012 finds the box that holds the player. Entering a new box calls showBanner, which
 * stamps the start time. render, registered on the HUD callback by init, reads that shared static
 * state to fade the banner in, hold it and fade it out. onJoinServer resets tracking so that the
 * first box after joining still shows.
 */
package org.brivelin.falatiaEssentials.client.region;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_5481;
import net.minecraft.class_9779;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.mainClient;

public class TownRegionDisplayManager {

    /**
     * Drawn when a town's iconId is null.
     */
    private static final class_2960 DEFAULT_TOWN_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/default_town.png");

    private static final Gson GSON = new GsonBuilder().create();

    // Timings
    private static final int FADE_IN_MS = 500;
    /**
     * The phases run back to back: 500 ms fade in, 4000 ms at full opacity and 1000 ms fade out,
     * 5500 ms in total.
     */
    private static final int STAY_MS = 4000;
    private static final int FADE_OUT_MS = 1000;

    /**
     * One named box whose bounds are inclusive on every side; tick tests the player's position
     * against them.
     */
    public static class TownRegion {
        public String id;
        public String name;
        public String description;
        public class_2960 iconId;

        public double xMin, xMax, yMin, yMax, zMin, zMax;

        /**
         * Corners may come in any order because each axis is sorted, so x1=10 and x2=-5 give
         * xMin=-5 and xMax=10.
         */
        public TownRegion(String id, String name, String description, class_2960 iconId, double x1, double y1, double z1, double x2, double y2, double z2) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.iconId = iconId;
            this.xMin = Math.min(x1, x2);
            this.xMax = Math.max(x1, x2);
            this.yMin = Math.min(y1, y2);
            this.yMax = Math.max(y1, y2);
            this.zMin = Math.min(z1, z2);
            this.zMax = Math.max(z1, z2);
        }
    }

    /**
     * tick searches this in list order, so where boxes overlap, the town added earlier wins.
     */
    public static List<TownRegion> towns = new ArrayList<>();

    /**
     * Id of the box the player was last found in, or null outside all boxes; a banner can fire
     * only when this changes.
     */
    private static String currentTownId = null;
    /**
     * The town the banner shows. Null means nothing is drawn, and render sets it back to null once
     * the 5500 ms run ends.
     */
    private static TownRegion currentDisplayTown = null;
    private static long showTime = 0;
    /**
     * Makes the fade-out sound play once per banner; showBanner resets it.
     */
    private static boolean disappearSoundPlayed = false;

    /**
     * Set by onJoinServer so that the first box entered after joining shows a banner, even though
     * that first tick counts as a teleport.
     */
    private static boolean justJoined = false;

    public static void init() {
        HudRenderCallback.EVENT.register(TownRegionDisplayManager::render);
    }

    public static void clearTowns() {
        towns.clear();
    }

    public static void addTown(TownRegion town) {
        towns.add(town);
    }

    /**
     * Position and world from the previous accepted tick call; a NaN prevX means there is no
     * previous sample.
     */
    private static double prevX = Double.NaN, prevY = Double.NaN, prevZ = Double.NaN;
    private static String prevWorld = null;
    private static boolean wasTeleported = false;
    /**
     * The distance is compared squared, so a move of more than 20 blocks (a squared sum above 400)
     * between calls counts as a teleport.
     */
    private static final double TELEPORT_THRESHOLD = 20.0;

    public static void tick(class_310 client) {
        if (!FalatiaConfig.showRegionBanner) return;
        if (client.field_1724 == null || client.field_1687 == null) return;

        // Only active on the expected server
        if (client.method_1558() == null) return;
        // A substring test on the current server entry's address.
        if (!client.method_1558().field_3761.contains(mainClient.FALATIA_IP)) return;

        // Only the dimension class_1937.field_25179 is handled; in any other, the tracking state
        // is left untouched.
        if (client.field_1687.method_27983() != class_1937.field_25179) return;

        double px = client.field_1724.method_23317();
        double py = client.field_1724.method_23318();
        double pz = client.field_1724.method_23321();
        String worldKey = client.field_1687.method_27983().method_29177().toString();

        // A first sample or a change of world counts as a teleport, since there is no distance to
        // compare.
        if (Double.isNaN(prevX) || !worldKey.equals(prevWorld)) {
            wasTeleported = true;
        } else {
            double dx = px - prevX;
            double dy = py - prevY;
            double dz = pz - prevZ;
            // Example: dx=15, dy=0, dz=15 gives 450 > 400, so the move is flagged.
            if ((dx * dx + dy * dy + dz * dz) > (TELEPORT_THRESHOLD * TELEPORT_THRESHOLD)) {
                wasTeleported = true;
            }
        }

        // The position is stored on every accepted call, before the every-tenth gate, so the jump
        // check always compares consecutive calls.
        prevX = px;
        prevY = py;
        prevZ = pz;
        prevWorld = worldKey;

        // The lookup runs only when field_6012 is a multiple of 10. Returning here skips the
        // resets at the end, so a teleport flagged on any call in between is still set when the
        // lookup runs.
        if (client.field_1724.field_6012 % 10 != 0) return;

        TownRegion found = null;
        // The first box that contains the position wins, and the edges count as inside.
        for (TownRegion t : towns) {
            if (px >= t.xMin && px <= t.xMax && py >= t.yMin && py <= t.yMax && pz >= t.zMin && pz <= t.zMax) {
                found = t;
                break;
            }
        }

        String newId = (found != null) ? found.id : null;

        // Objects.equals handles null ids, so leaving all boxes also updates currentTownId but
        // shows nothing.
        if (!java.util.Objects.equals(newId, currentTownId)) {
            currentTownId = newId;

            if (found != null) {
                // A teleport straight into a town records it as current without a banner, so no
                // banner appears later while the player stays there. The join flag overrides this.
                boolean allowPopup = !wasTeleported || justJoined;

                if (allowPopup) {
                    showBanner(found);
                }
            }
        }

        // Cleared only after a lookup, so the next lookup judges only the movement since this one.
        wasTeleported = false;
        justJoined = false;
    }

    private static void showBanner(TownRegion town) {
        // Replaces any banner still on screen and restarts the timer from zero.
        currentDisplayTown = town;
        showTime = System.currentTimeMillis();
        disappearSoundPlayed = false;
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_5783(class_3417.field_14561, 0.6f, 1.0f);
        }
    }

    /**
     * Runs every HUD frame. Timing comes from wall-clock milliseconds, so the banner's length does
     * not depend on frame rate.
     */
    private static void render(class_332 context, class_9779 tickCounter) {
        if (currentDisplayTown == null) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        long elapsed = System.currentTimeMillis() - showTime;
        long total = FADE_IN_MS + STAY_MS + FADE_OUT_MS;

        // Past 5500 ms the banner is dropped until showBanner runs again.
        if (elapsed > total) {
            currentDisplayTown = null;
            return;
        }

        float alpha;
        // Example: at 250 ms alpha is 250/500 = 0.5. At 5000 ms the fade-out has run 500 of its
        // 1000 ms, so alpha is also 0.5.
        if (elapsed < FADE_IN_MS) {
            alpha = (float) elapsed / FADE_IN_MS;
        } else if (elapsed > FADE_IN_MS + STAY_MS) {
            float fadeElapsed = elapsed - (FADE_IN_MS + STAY_MS);
            alpha = 1.0f - (fadeElapsed / FADE_OUT_MS);

            // Fires on the first frame past 4500 ms.
            if (!disappearSoundPlayed) {
                client.field_1724.method_5783(class_3417.field_14641, 0.6f, 1.0f);
                disappearSoundPlayed = true;
            }
        } else {
            alpha = 1.0f;
        }

        // Clamped to 0..1 before conversion to the 0..255 range.
        alpha = Math.max(0f, Math.min(1f, alpha));
        int alphaInt = (int) (alpha * 255);

        // Below 5 of 255 (alpha under about 0.02), nothing is drawn this frame.
        if (alphaInt < 5) return;

        int screenWidth = context.method_51421();

        // Configurations
        int iconSize = 20;
        int paddingSide = 15;
        int paddingTop = 12;
        int paddingBottom = 12;
        int gapIconText = 6;
        int gapTitleDesc = 4;
        int lineHeight = client.field_1772.field_2000;

        // A translated prefix, then the town name between quotes in a second formatting.
        class_2561 titleText = class_2561.method_43471("menu.falatia.town.toast.enter")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470("\"").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(currentDisplayTown.name).method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("\"").method_27692(class_124.field_1080));

        // -- Wrapping --
        int maxDescWidthAllowed = 250;
        // Wraps the description to at most 250 pixels per line.
        List<class_5481> wrappedDescLines = client.field_1772.method_1728(
                class_2561.method_30163(currentDisplayTown.description),
                maxDescWidthAllowed
        );

        List<class_5481> linesToDraw = new ArrayList<>();
        // Keeps at most three lines. With four or more, "..." is joined onto the end of the third
        // line, so that line can run wider than 250.
        if (wrappedDescLines.size() <= 3) {
            linesToDraw.addAll(wrappedDescLines);
        } else {
            linesToDraw.add(wrappedDescLines.get(0));
            linesToDraw.add(wrappedDescLines.get(1));
            linesToDraw.add(class_5481.method_30742(
                    wrappedDescLines.get(2),
                    class_2561.method_43470("...").method_27692(class_124.field_1080).method_30937()
            ));
        }

        // -- Dimensions --
        int titleWidth = client.field_1772.method_27525(titleText);
        int maxDescLineWidth = 0;
        for (class_5481 line : linesToDraw) {
            int w = client.field_1772.method_30880(line);
            if (w > maxDescLineWidth) maxDescLineWidth = w;
        }

        int maxTextWidth = Math.max(titleWidth, maxDescLineWidth);

        int descHeight = 0;
        if (!linesToDraw.isEmpty()) {
            // Example with lineHeight 9 and three lines: 4 + 27 + 2*2 = 35. The 2-pixel spacing
            // matches the lineHeight + 2 step in the draw loop.
            descHeight = gapTitleDesc + (linesToDraw.size() * lineHeight) + ((linesToDraw.size() - 1) * 2);
        }

        // The box is at least as wide as the icon, plus 15 on each side.
        int totalWidth = Math.max(iconSize, maxTextWidth) + (paddingSide * 2);
        // Continuing the example: 12 + 20 + 6 + 9 + 35 + 12 = 94 pixels tall.
        int totalHeight = paddingTop + iconSize + gapIconText + lineHeight + descHeight + paddingBottom;

        // -- Render --
        int startX = (screenWidth - totalWidth) / 2;
        // The box is centred horizontally and sits a fixed 35 pixels from the top.
        int startY = 35;

        drawBackground(context, startX, startY, totalWidth, totalHeight, alpha);

        int iconX = startX + (totalWidth - iconSize) / 2;
        int iconY = startY + paddingTop;

        class_2960 textureToDraw = (currentDisplayTown.iconId != null) ? currentDisplayTown.iconId : DEFAULT_TOWN_ICON;

        context.method_25290(class_10799.field_56883, textureToDraw, iconX, iconY, 0f, 0f, iconSize, iconSize, iconSize, iconSize);

        // ARGB, with the fade alpha in the top byte over white; the description uses grey.
        int textColor = (alphaInt << 24) | 0xFFFFFF;
        // The title and each description line are centred on the screen separately, not aligned to
        // startX.
        int titleX = (screenWidth - titleWidth) / 2;
        int currentTextY = iconY + iconSize + gapIconText;

        context.method_27535(client.field_1772, titleText, titleX, currentTextY, textColor);
        currentTextY += lineHeight;

        if (!linesToDraw.isEmpty()) {
            currentTextY += gapTitleDesc;
            int descColor = (alphaInt << 24) | 0xAAAAAA;

            for (class_5481 line : linesToDraw) {
                int descX = (screenWidth - client.field_1772.method_30880(line)) / 2;
                context.method_35720(client.field_1772, line, descX, currentTextY, descColor);
                currentTextY += lineHeight + 2;
            }
        }
    }

    /**
     * Clearing prevX makes the next tick a teleport, and justJoined lets that one through.
     * Clearing currentTownId makes the box the player is in count as newly entered.
     */
    public static void onJoinServer() {
        justJoined = true;
        prevX = Double.NaN;
        wasTeleported = false;
        currentTownId = null;
    }

    /**
     * Fill alpha is 65% and border alpha 85% of the fade alpha; for example, 255 gives 165 and
     * 216.
     */
    private static void drawBackground(class_332 ctx, int x, int y, int w, int h, float alpha) {
        int a = (int) (alpha * 255);
        int bgAlpha = (int) (a * 0.65f);
        int brdAlpha = (int) (a * 0.85f);
        int bgTop = (bgAlpha << 24) | 0x202020;
        int bgBot = (bgAlpha << 24) | 0x151515;
        int brdStart = (brdAlpha << 24) | 0xAAAAAA;
        int brdEnd = (brdAlpha << 24) | 0x555555;

        // The fill sits inside a one-pixel border. Each edge stops one pixel short of its ends, so
        // the four corner pixels stay empty.
        ctx.method_25296(x + 1, y + 1, x + w - 1, y + h - 1, bgTop, bgBot); // Fill
        ctx.method_25294(x + 1, y, x + w - 1, y + 1, brdStart); // Top
        ctx.method_25294(x + 1, y + h - 1, x + w - 1, y + h, brdEnd); // Bottom
        ctx.method_25294(x, y + 1, x + 1, y + h - 1, brdStart); // Left
        ctx.method_25294(x + w - 1, y + 1, x + w, y + h - 1, brdEnd); // Right
    }
}
