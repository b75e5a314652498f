/*
 * Builds a settings screen with seven on/off toggles bound to static FalatiaConfig flags, a
 * token-restore button and a rate-build button, plus a Done button fixed near the bottom edge.
 * Layout in method_25426 derives one button height and gap from the screen height so the nine
 * stacked buttons fit between the title and Done. Toggles change the flags immediately, but
 * FalatiaConfig.save() is called from method_25419 when the screen closes, which then returns to
 * the parent screen. The token button works only with no world loaded. The rate button works only
 * while connected to a remote server whose address contains FALATIA_IP.
 */
package org.brivelin.falatiaEssentials.config;

import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5250;
import net.minecraft.class_7919;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.BuildReviewScreen;
import org.brivelin.falatiaEssentials.client.mainClient;

public class FalatiaConfigScreen extends class_437 {
    /**
     * Screen shown again by method_25419, so closing returns the player to wherever this screen
     * was opened from.
     */
    private final class_437 parent;
    /**
     * Stretched over the full screen in method_25394, because the texture size passed there equals
     * the screen size, whatever the image's real dimensions are.
     */
    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/config_bg.png");

    public FalatiaConfigScreen(class_437 parent) {
        super(class_2561.method_43471("config.falatia_essentials.title"));
        this.parent = parent;
    }

    /**
     * Computes a shared button height and gap from field_22790, then stacks the buttons from y =
     * 25 downward, each advancing y by one height plus one gap.
     */
    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;

        // --- Adaptives Layout Logik ---
        int buttonWidth = 200;
        // Must equal the number of stacked buttons below (seven toggles plus the token and rate
        // buttons), or the fitted height and gap no longer match what is placed.
        int optionsCount = 9;
        int availableHeight = this.field_22790 - 60; // Puffer für Titel oben und Done unten

        // Berechne Ideale Höhe und Abstand
        int btnHeight = Math.min(20, availableHeight / optionsCount);
        if (btnHeight < 16) btnHeight = 16; // Absolutes Minimum (klickbar bleiben)

        int padding = 4;
        // Passe Padding an, falls trotz kleiner Buttons der Platz nicht reicht
        if (optionsCount > 1) {
            // Spreads the leftover height over the eight gaps, then clamps to 0..4. Screen height
            // 300: available 240, height min(20, 26) = 20, gap (240 - 180) / 8 = 7, clamped to 4.
            // Height 240: available 180, height 20, gap 0. Height 180: available 120, height 13
            // raised to 16, gap (120 - 144) / 8 = -3, clamped to 0.
            padding = (availableHeight - (optionsCount * btnHeight)) / (optionsCount - 1);
        }
        // A negative result means even 16-pixel buttons don't fit the space, so they are placed
        // edge to edge.
        if (padding < 0) padding = 0;
        if (padding > 4) padding = 4; // Nicht zu großzügig werden

        int y = 25; // Start unterhalb des Titels

        // 1. Interaction Prompt
        this.method_37063(class_4185.method_46430(
                getBtnText("config.falatia_essentials.interaction_prompt", FalatiaConfig.showInteractionTooltip),
                button -> {
                    // The label is rebuilt from the new flag value, so the button always shows the
                    // current state; the same toggle-and-relabel pattern repeats for each option
                    // below.
                    FalatiaConfig.showInteractionTooltip = !FalatiaConfig.showInteractionTooltip;
                    button.method_25355(getBtnText("config.falatia_essentials.interaction_prompt", FalatiaConfig.showInteractionTooltip));
                }).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431());
        // Equal steps keep every row evenly spaced with the shared height and gap.
        y += btnHeight + padding;

        // 2. Loot Pop-ups
        this.method_37063(class_4185.method_46430(
                getBtnText("config.falatia_essentials.loot_popups", FalatiaConfig.showLootPopups),
                button -> {
                    FalatiaConfig.showLootPopups = !FalatiaConfig.showLootPopups;
                    button.method_25355(getBtnText("config.falatia_essentials.loot_popups", FalatiaConfig.showLootPopups));
                }).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431());
        y += btnHeight + padding;

        // 3. Custom Scoreboard
        this.method_37063(class_4185.method_46430(
                getBtnText("config.falatia_essentials.custom_scoreboard", FalatiaConfig.customScoreboard),
                button -> {
                    FalatiaConfig.customScoreboard = !FalatiaConfig.customScoreboard;
                    button.method_25355(getBtnText("config.falatia_essentials.custom_scoreboard", FalatiaConfig.customScoreboard));
                }).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431());
        y += btnHeight + padding;

        // 4. Friend Join Notifications
        this.method_37063(class_4185.method_46430(
                getBtnText("config.falatia_essentials.friend_join_notify", FalatiaConfig.showFriendJoinNotifications),
                button -> {
                    FalatiaConfig.showFriendJoinNotifications = !FalatiaConfig.showFriendJoinNotifications;
                    button.method_25355(getBtnText("config.falatia_essentials.friend_join_notify", FalatiaConfig.showFriendJoinNotifications));
                }).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431());
        y += btnHeight + padding;

        // 5. Show Compass & Beam
        this.method_37063(class_4185.method_46430(
                getBtnText("config.falatia_essentials.show_compass", FalatiaConfig.showCompassAndBeam),
                button -> {
                    FalatiaConfig.showCompassAndBeam = !FalatiaConfig.showCompassAndBeam;
                    button.method_25355(getBtnText("config.falatia_essentials.show_compass", FalatiaConfig.showCompassAndBeam));
                }).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431());
        y += btnHeight + padding;

        // 6. Region Banner
        this.method_37063(class_4185.method_46430(
                getBtnText("config.falatia_essentials.region_banner", FalatiaConfig.showRegionBanner),
                button -> {
                    FalatiaConfig.showRegionBanner = !FalatiaConfig.showRegionBanner;
                    button.method_25355(getBtnText("config.falatia_essentials.region_banner", FalatiaConfig.showRegionBanner));
                }).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431());
        y += btnHeight + padding;

        // 7. Custom Tooltip BG
        this.method_37063(class_4185.method_46430(
                getBtnText("config.falatia_essentials.custom_tooltip_bg", FalatiaConfig.customTooltipBackground),
                button -> {
                    FalatiaConfig.customTooltipBackground = !FalatiaConfig.customTooltipBackground;
                    button.method_25355(getBtnText("config.falatia_essentials.custom_tooltip_bg", FalatiaConfig.customTooltipBackground));
                }).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431());
        y += btnHeight + padding;

        // 8. Secure Custom Token Button
        class_4185 restoreTokenButton = class_4185.method_46430(
                class_2561.method_43471("config.falatia_essentials.restore_token"),
                button -> this.field_22787.method_1507(new TokenRestoreScreen(this))
        ).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431();

        // Nur im Startmenü aktiv
        boolean isMainMenu = this.field_22787.field_1687 == null;
        // field_22763 controls whether the button responds: it is enabled only when field_1687 is
        // null, matching the main-menu case in the comment above.
        restoreTokenButton.field_22763 = isMainMenu;
        if (!isMainMenu) {
            // Only the disabled state gets a tooltip, coloured red, explaining why the button
            // can't be used.
            restoreTokenButton.method_47400(class_7919.method_47407(class_2561.method_43471("config.falatia_essentials.restore_token.tooltip").method_27692(class_124.field_1061)));
        }
        this.method_37063(restoreTokenButton);
        y += btnHeight + padding;

// 9. Rate Build Button
        class_4185 rateButton = class_4185.method_46430(
                class_2561.method_43471("menu.falatia.rate_build"),
                button -> BuildReviewScreen.tryOpen(this.field_22787)
        ).method_46434(centerX - 100, y, buttonWidth, btnHeight).method_46431();

// Logik: Nur aktiv, wenn auf dem Falatia-Server verbunden
        boolean isOnServer = this.field_22787.field_1687 != null && !this.field_22787.method_1542() && this.field_22787.method_1558() != null && this.field_22787.method_1558().field_3761.contains(mainClient.FALATIA_IP);
        rateButton.field_22763 = isOnServer;
        if (!isOnServer) {
            // As with the token button, the explanatory tooltip is attached only when the button
            // is disabled.
            rateButton.method_47400(class_7919.method_47407(class_2561.method_43471("menu.falatia.available")));
        }
        // No y advance follows because this is the last stacked button; Done is placed at
        // field_22790 - 30 independently of the stack, so it stays near the bottom edge.
        this.method_37063(rateButton);

        // --- PINNBARER DONE BUTTON (Sticky am Boden) ---
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
                .method_46434(centerX - 100, this.field_22790 - 30, 200, 20)
                .method_46431());
    }

    /**
     * Produces the label as the translated option name, then ": ", then the translated on or off
     * text, so both parts follow the player's language.
     */
    private class_2561 getBtnText(String translationKey, boolean value) {
        class_5250 name = class_2561.method_43471(translationKey);
        class_5250 status = value
                ? class_2561.method_43471("config.falatia_essentials.on")
                : class_2561.method_43471("config.falatia_essentials.off");
        return name.method_27693(": ").method_10852(status);
    }

    /**
     * Writes all toggle values via FalatiaConfig.save() before leaving; the null check on
     * field_22787 skips only the screen switch, never the save.
     */
    @Override
    public void method_25419() {
        FalatiaConfig.save();
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    /**
     * Drawing order matters, since each layer covers the one before: background texture, dimming
     * overlay, frame, widgets via super, then the title last so nothing paints over it.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background Texture
        context.method_25290(class_10799.field_56883, BACKGROUND_TEXTURE, 0, 0, 0f, 0f, this.field_22789, this.field_22790, this.field_22789, this.field_22790);

        // Abdunkelung über dem Hintergrund
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x40000000);

        // 2. Pixelated Frame Logic
        int boxWidth = 260;
        int marginY = 4; // Abstand zum oberen und unteren Bildschirmrand
        // Centres the 260-wide frame: on a 427-pixel-wide screen, 213 - 130 = 83, so the frame
        // spans x 83 to 343 around the 200-wide buttons starting at x 113.
        int boxX = (this.field_22789 / 2) - (boxWidth / 2);
        int boxY = marginY;
        // Fills the screen height minus 4 pixels top and bottom: a 240-high screen gives a frame
        // from y 4 with height 232.
        int boxHeight = this.field_22790 - (marginY * 2); // Höhe angepasst an den Bildschirm
        int boxColor = 0x40000000; // 25% schwarz für Grund/Transparent
        drawPixelatedBox(context, boxX, boxY, boxWidth, boxHeight, boxColor);

        super.method_25394(context, mouseX, mouseY, delta);

        // Header Text
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);
    }

    /**
     * Draws three overlapping rectangles whose union has stepped corners. For x = 0, width 260:
     * the top row covers x 2..258, the next row x 1..259, and rows from y + 2 onward the full
     * 0..260. The bottom rows mirror this pattern.
     */
    private void drawPixelatedBox(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x + 2, y, x + width - 2, y + height, color);
        context.method_25294(x, y + 2, x + width, y + height - 2, color);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, color);
    }
}
