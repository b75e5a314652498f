/*
 * Collects a build report of typed city, coordinates, time and description fields plus up to four
 * screenshots, and passes them to DiscordSender.sendBuildReport. tryOpen opens a fresh screen only
 * if there is a player, the socket is set, auth has not failed and a five-minute cooldown shared
 * by all instances has run out. Clicking a photo slot stores the slot in static fields, leaves the
 * screen and shows a key hint. captureScreenshot then saves a frame, copies the newest new PNG to
 * a per-slot temp file, loads it as a texture and reopens this same instance, whose init keeps the
 * typed text. Closing frees every slot texture.
 */
package org.brivelin.falatiaEssentials.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.brivelin.falatiaEssentials.gui.FriendsScreen;
import org.brivelin.falatiaEssentials.util.DiscordSender;
import org.brivelin.falatiaEssentials.util.FontHelper;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuildReviewScreen extends class_437 {
    private static final Logger LOGGER = LoggerFactory.getLogger("FalatiaBuildReview");

    /**
     * Set by startCaptureProcess and cleared once a capture attempt ends; captureScreenshot
     * returns at once while it is false.
     */
    public static boolean waitingForScreenshot = false;
    /**
     * Slot picked for the pending capture, 0 to 3, or -1 before any slot click. The deferred task
     * in captureScreenshot reads it when the task runs, not when it is scheduled.
     */
    public static int currentSlotIndex = -1;
    /**
     * Set by the constructor to the newest screen, so that screen can be reached without holding a
     * reference.
     */
    public static BuildReviewScreen instance;
    /**
     * Static, so the cooldown spans all instances. Starting at 0 lets the first check pass, and
     * only sendToDiscord moves it.
     */
    private static long lastSentTime = 0;
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long COOLDOWN_MS = 5 * 60 * 1000;

    /**
     * Parallel arrays indexed by slot. screenshots[i] is set only after a capture has been copied.
     * A non-null textureIds[i] tells render to draw the photo, and textures[i] is kept so it can
     * be closed when replaced or on close.
     */
    private final File[] screenshots = new File[4];
    private final class_2960[] textureIds = new class_2960[4];
    private final class_1043[] textures = new class_1043[4];

    private class_342 cityField, coordsField, timeField, descField;
    /**
     * Hold the field text across repeated init calls, because each call builds new field widgets.
     * They are empty on the first init.
     */
    private String savedCity = "", savedCoords = "", savedTime = "", savedDesc = "";
    private final class_4185[] slotButtons = new class_4185[4];

    /**
     * Computed by calculateLayout at the start of each init, so the widgets and the panel drawn by
     * render use the same coordinates.
     */
    private int panelX, panelY, panelWidth, panelHeight;
    private int contentX, contentWidth;
    private int row1Y, row2Y, row3Y, photosY;

    private static final int GOLD_PRIMARY = 0xFFFFD700;
    private static final int GOLD_DARK = 0xFFB8860B;
    private static final int PANEL_BG = 0xE01A1A1A;
    private static final int PANEL_BORDER = 0xFF8B7355;
    private static final int SLOT_BG = 0xFF0F0F0F;
    private static final int SLOT_BORDER = 0xFF5D4C31;
    private static final int TEXT_GOLD = 0xFFFFD700;
    private static final int TEXT_GRAY = 0xFFAAAAAA;
    private static final int TEXT_WHITE = 0xFFFFFFFF;

    public static void tryOpen(class_310 client) {
        // Each failed check posts a chat message and returns without opening the screen.
        if (client.field_1724 == null) return;
        if (FriendNetworkManager.webSocket == null) {
            client.field_1724.method_7353(class_2561.method_43471("menu.falatia.friends.no_connection_desc"), false);
            return;
        }
        if (FriendsScreen.authFailed) {
            client.field_1724.method_7353(class_2561.method_43471("menu.falatia.friends.auth_error_desc1"), false);
            return;
        }

        long timeSinceLast = System.currentTimeMillis() - lastSentTime;
        if (timeSinceLast < COOLDOWN_MS) {
            // Example: 90 s after a send, timeSinceLast = 90000, so secondsLeft = (300000 - 90000)
            // / 1000 = 210, shown as 3 and 30.
            long secondsLeft = (COOLDOWN_MS - timeSinceLast) / 1000;
            client.field_1724.method_7353(class_2561.method_43469("menu.falatiaratemenu.wait", secondsLeft / 60, secondsLeft % 60), false);
            return;
        }
        // A new instance each time, so the fields and photos start empty.
        client.method_1507(new BuildReviewScreen());
    }

    public BuildReviewScreen() {
        super(class_2561.method_43471("menu.falatiaratemenu.ratetitle"));
        instance = this;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Runs first, because every widget below is placed from the fields it sets.
        calculateLayout();
        if (this.cityField != null) { // init again (a resize, or back from a capture): keep what was typed
            this.savedCity = cityField.method_1882();
            this.savedCoords = coordsField.method_1882();
            this.savedTime = timeField.method_1882();
            this.savedDesc = descField.method_1882();
        }

        this.cityField = new class_342(this.field_22793, contentX, row1Y, contentWidth, 20, class_2561.method_30163(""));
        this.cityField.method_1880(30);
        this.cityField.method_47404(class_2561.method_43471("menu.falatiaratemenu.namespacecity"));
        this.cityField.method_1868(TEXT_GRAY);
        method_37063(this.cityField);

        int gap = 10;
        // Example: contentWidth 320 gives halfWidth (320 - 10) / 2 = 155, so the time field starts
        // at contentX + 165.
        int halfWidth = (contentWidth - gap) / 2;

        this.coordsField = new class_342(this.field_22793, contentX, row2Y, halfWidth, 20, class_2561.method_30163(""));
        this.coordsField.method_1880(20);
        this.coordsField.method_1868(TEXT_GRAY);

        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            String c = String.format("%d %d %d", this.field_22787.field_1724.method_31477(), this.field_22787.field_1724.method_31478(), this.field_22787.field_1724.method_31479());
            this.coordsField.method_1852(c);
        }
        method_37063(this.coordsField);

        this.timeField = new class_342(this.field_22793, contentX + halfWidth + gap, row2Y, halfWidth, 20, class_2561.method_30163(""));
        this.timeField.method_1880(25);
        this.timeField.method_47404(class_2561.method_43471("menu.falatiaratemenu.timestamp"));
        this.timeField.method_1868(TEXT_GRAY);
        method_37063(this.timeField);

        this.descField = new class_342(this.field_22793, contentX, row3Y, contentWidth, 20, class_2561.method_30163(""));
        this.descField.method_1880(200);
        this.descField.method_47404(class_2561.method_43471("menu.falatiaratemenu.descspacecity"));
        this.descField.method_1868(TEXT_GRAY);
        method_37063(this.descField);

        this.cityField.method_1852(savedCity);
        this.descField.method_1852(savedDesc);
        this.timeField.method_1852(savedTime);

        // With nothing saved, the coordinates default to the player's block position as "x y z",
        // so a new screen starts prefilled.
        if (!savedCoords.isEmpty()) {
            this.coordsField.method_1852(savedCoords);
        } else {
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.coordsField.method_1852(String.format("%d %d %d", this.field_22787.field_1724.method_31477(),
                        this.field_22787.field_1724.method_31478(), this.field_22787.field_1724.method_31479()));
            }
        }

        int slotSize = 40;
        // Four 40 px slots plus three 10 px gaps = 190. render repeats this math, so both must
        // change together or the click areas drift off the drawn slots.
        int totalPhotoWidth = slotSize * 4 + 30;
        // Centers the row: with contentX 40 and contentWidth 320, it starts at 40 + 65 = 105, with
        // slots at 105, 155, 205 and 255.
        int photoStartX = contentX + (contentWidth - totalPhotoWidth) / 2;

        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            int x = photoStartX + i * (slotSize + 10);
            // finalI fixes the loop index for the lambda, so each button starts a capture for its
            // own slot.
            InvisibleButton slotBtn = new InvisibleButton(x, photosY, slotSize, slotSize, button -> startCaptureProcess(finalI));
            this.slotButtons[i] = slotBtn;
            method_37063(slotBtn);
        }

        int btnWidth = 100;
        // The two buttons sit 25 px above the panel bottom, 5 px to each side of the centre.
        int btnY = panelY + panelHeight - 25;
        int centerX = panelX + panelWidth / 2;

        method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatiaratemenu.apply"), b -> sendToDiscord())
                .method_46434(centerX - btnWidth - 5, btnY, btnWidth, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatiaratemenu.cancel"), b -> method_25419())
                .method_46434(centerX + 5, btnY, btnWidth, 20).method_46431());
    }

    /**
     * Example at 400x300: panelWidth = min(360, 380) = 360, panelHeight = min(300, 280) = 280,
     * panelX 20, panelY 10, contentX 40, contentWidth 320, rows at 45, 90 and 135, photosY = 135 +
     * 20 + 25 = 180.
     */
    private void calculateLayout() {
        this.panelWidth = Math.min(360, this.field_22789 - 20);
        int minHeight = 250;
        boolean isSmallScreen = this.field_22790 < 270;
        this.panelHeight = Math.min(isSmallScreen ? this.field_22790 - 10 : 300, this.field_22790 - 20);
        // Example at height 260 (small): min(250, 240) = 240 is under 250, so the height becomes
        // 255 and panelY = 2.
        if (this.panelHeight < minHeight) this.panelHeight = this.field_22790 - 5;

        this.panelX = (this.field_22789 - panelWidth) / 2;
        this.panelY = (this.field_22790 - panelHeight) / 2;

        this.contentWidth = panelWidth - 40;
        this.contentX = panelX + 20;

        int startY = panelY + (isSmallScreen ? 25 : 35);
        int rowGap = isSmallScreen ? 38 : 45;

        this.row1Y = startY;
        this.row2Y = startY + rowGap;
        this.row3Y = startY + rowGap * 2;
        this.photosY = row3Y + 20 + (isSmallScreen ? 15 : 25);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw order matters: dimmed backdrop, shadow, panel, borders, then the gold top strip
        // over the top border.
        context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);

        context.method_25294(panelX - 3, panelY - 3, panelX + panelWidth + 3, panelY + panelHeight + 3, 0x40000000);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_BG);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 2, PANEL_BORDER);
        context.method_25294(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, PANEL_BORDER);
        context.method_25294(panelX, panelY, panelX + 2, panelY + panelHeight, PANEL_BORDER);
        context.method_25294(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_BORDER);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 4, GOLD_DARK);

        class_2561 titleText = class_2561.method_43471("menu.falatiaratemenu.title").method_27695(class_124.field_1065, class_124.field_1067);
        context.method_27534(this.field_22793, titleText, this.field_22789 / 2, panelY + 10, TEXT_GOLD);

        // Each label sits 10 px above the row of its field.
        context.method_27535(this.field_22793, class_2561.method_43471("menu.falatiaratemenu.city_label").method_27692(class_124.field_1065), contentX, row1Y - 10, TEXT_GOLD);

        int gap = 10;
        int halfWidth = (contentWidth - gap) / 2;

        context.method_27535(this.field_22793, class_2561.method_43471("menu.falatiaratemenu.coords_label").method_27661().method_27692(class_124.field_1065), contentX, row2Y - 10, TEXT_GOLD);
        context.method_27535(this.field_22793, class_2561.method_43471("menu.falatiaratemenu.time_label").method_27661().method_27692(class_124.field_1065), contentX + halfWidth + gap, row2Y - 10, TEXT_GOLD);

        class_2561 text = class_2561.method_43471("menu.falatiaratemenu.desc_label").method_27692(class_124.field_1065).method_10852(class_2561.method_43471("menu.falatiaratemenu.desc_level").method_27692(class_124.field_1080));

        context.method_27535(this.field_22793, text, contentX, row3Y - 10, TEXT_WHITE);
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatiaratemenu.photos_label").method_27692(class_124.field_1065), this.field_22789 / 2, photosY - 12, TEXT_GOLD);

        int slotSize = 40;
        int totalPhotoWidth = slotSize * 4 + 30;
        int photoStartX = contentX + (contentWidth - totalPhotoWidth) / 2;

        for (int i = 0; i < 4; i++) {
            int x = photoStartX + i * (slotSize + 10);
            int y = photosY;
            context.method_25294(x - 2, y - 2, x + slotSize + 2, y + slotSize + 2, SLOT_BORDER);
            context.method_25294(x, y, x + slotSize, y + slotSize, SLOT_BG);
            context.method_25294(x, y, x + 3, y + 3, GOLD_PRIMARY);
            context.method_25294(x + slotSize - 3, y, x + slotSize, y + 3, GOLD_PRIMARY);
            context.method_25294(x, y + slotSize - 3, x + 3, y + slotSize, GOLD_PRIMARY);
            context.method_25294(x + slotSize - 3, y + slotSize - 3, x + slotSize, y + slotSize, GOLD_PRIMARY);

            if (textureIds[i] != null) {
                // Drawn 1 px inside the slot, with the 38 px size passed as both the drawn and the
                // texture size, so the whole image is scaled into the slot.
                context.method_25290(class_10799.field_56883, textureIds[i], x + 1, y + 1, 0, 0, slotSize - 2, slotSize - 2, slotSize - 2, slotSize - 2);
                context.method_25303(this.field_22793, "§a✔", x + slotSize - 12, y + 4, TEXT_WHITE);
            } else {
                // An empty slot shows a placeholder and its 1-based number.
                context.method_25300(this.field_22793, "§7📷", x + slotSize / 2, y + slotSize / 2 - 4, TEXT_GRAY);
                context.method_25300(this.field_22793, "§8" + (i + 1), x + slotSize / 2, y + slotSize / 2 + 6, 0x666666);
            }
        }
        // Called last, so the fields and buttons draw over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Does nothing without a player, so the static capture state is never set without one.
     */
    private void startCaptureProcess(int slot) {
        if (this.field_22787 == null || this.field_22787.field_1724 == null) return;

        currentSlotIndex = slot;
        waitingForScreenshot = true;
        // Leaves this screen so the world can be framed. The instance stays alive and
        // captureScreenshot reopens it.
        this.field_22787.method_1507(null);

        class_2561 keyName = KeyInit.captureKey.method_16007();
        // The hint names whatever key KeyInit.captureKey is bound to.
        HudOverlayRenderer.show(class_2561.method_43469("menu.falatiaratemenu.screentip", keyName));
    }

    /**
     * Only acts while a capture is pending. All its later work runs in callbacks.
     */
    public void captureScreenshot() {
        if (!waitingForScreenshot || this.field_22787 == null) return;
        // The old HUD flag is saved, forced to true for the shot and restored inside the save
        // callback.
        final boolean oldHud = this.field_22787.field_1690.field_1842;
        this.field_22787.field_1690.field_1842 = true;
        File screenshotsDir = new File(this.field_22787.field_1697, "screenshots");

        // A failure is only logged. listFiles then returns null, which the code below handles.
        if (!screenshotsDir.exists() && !screenshotsDir.mkdirs()) {
            LOGGER.error("Failed to create screenshots directory");
        }

        // The PNGs present before the save, used later to spot the new file.
        File[] filesBefore = screenshotsDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));

        HudOverlayRenderer.hideAndThen(() -> class_318.method_1659(this.field_22787.field_1697, this.field_22787.method_1522(), message -> {
            this.field_22787.field_1690.field_1842 = oldHud;
            HudOverlayRenderer.clear();

            // Runs on the client's executor. The 500 ms pause gives the saved file time to appear
            // in the folder before it is listed.
            this.field_22787.execute(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // ignore
                }

                // The newest PNG that was not in the folder before is taken as the screenshot just saved
                List<File> before = filesBefore == null ? List.of() : Arrays.asList(filesBefore);
                // If the first listing was null, every PNG counts as new. Temp copies from earlier
                // captures live in the same folder but are in the snapshot, so they are skipped.
                File[] filesAfter = screenshotsDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".png") && !before.contains(new File(dir, name)));

                if (filesAfter != null && filesAfter.length > 0) {
                    // Newest first by modification time, so index 0 is the latest new file.
                    Arrays.sort(filesAfter, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
                    File latest = filesAfter[0];
                    // One temp file per slot, and REPLACE_EXISTING lets a retake overwrite it.
                    File targetFile = new File(screenshotsDir, "falatia_temp_" + currentSlotIndex + ".png");

                    try {
                        Files.copy(latest.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        screenshots[currentSlotIndex] = targetFile;
                        loadTexture(currentSlotIndex, targetFile);
                    } catch (IOException e) {
                        if (this.field_22787.field_1724 != null)
                            this.field_22787.field_1724.method_7353(class_2561.method_43471("menu.falatiaratemenu.error.screenshot_copy").method_10852(class_2561.method_30163(e.getMessage())), false);
                        LOGGER.error("Error copying screenshot", e);
                    }
                } else {
                    if (this.field_22787.field_1724 != null)
                        this.field_22787.field_1724.method_7353(class_2561.method_43471("menu.falatiaratemenu.error.screenshot_failed"), false);
                }

                // Both outcomes clear the flag and reopen this instance, so the form comes back
                // with its text.
                waitingForScreenshot = false;
                this.field_22787.method_1507(this);
            });
        }));
    }

    /**
     * Decodes the PNG, builds a texture of the image's size and registers it under a fixed id per
     * slot. A retake reuses the id and closes the old texture.
     */
    private void loadTexture(int slot, File file) {
        if (this.field_22787 == null || !file.exists()) return;

        try (FileInputStream stream = new FileInputStream(file)) {
            class_1011 image = class_1011.method_4309(stream);
            class_1043 texture = new class_1043("shot_" + slot, image.method_4307(), image.method_4323(), false);
            texture.method_4526(image);

            // The previous texture for the slot is closed before it is replaced, so only one stays
            // held per slot.
            if (textures[slot] != null) {
                textures[slot].close();
            }

            textures[slot] = texture;
            class_2960 id = class_2960.method_60655("falatia", "screenshot_" + slot);
            this.field_22787.method_1531().method_4616(id, texture);
            textureIds[slot] = id;
            // Called after registration, once the id is stored.
            texture.method_4524();

        } catch (IOException e) {
            if (this.field_22787.field_1724 != null)
                this.field_22787.field_1724.method_7353(class_2561.method_43471("menu.falatiaratemenu.error.photo_load"), false);
            LOGGER.error("Error loading texture", e);
        }
    }

    /**
     * Needs a non-empty city and at least one photo. Each failed check posts a chat message and
     * keeps the screen open.
     */
    private void sendToDiscord() {
        if (this.field_22787 == null || this.field_22787.field_1724 == null) return;

        if (cityField.method_1882().isEmpty()) {
            this.field_22787.field_1724.method_7353(class_2561.method_43471("menu.falatiaratemenu.error.city_empty"), false);
            return;
        }

        // Keeps slot order and skips empty slots: with photos in slots 0 and 2, two files are
        // sent, slot 0 first.
        List<File> filesToSend = Arrays.stream(screenshots)
                .filter(Objects::nonNull)
                .toList();

        if (filesToSend.isEmpty()) {
            this.field_22787.field_1724.method_7353(class_2561.method_43471("menu.falatiaratemenu.error.no_photo"), false);
            return;
        }

        DiscordSender.sendBuildReport(
                filesToSend,
                cityField.method_1882(),
                descField.method_1882(),
                this.field_22787.field_1724.method_5477().getString(),
                coordsField.method_1882(),
                timeField.method_1882(),
                FontHelper.getResource()
        );

        // The cooldown starts once the report is handed off. This method does not check the result
        // of the send.
        lastSentTime = System.currentTimeMillis();
        // Closing frees the textures before the success message is posted.
        method_25419();
        this.field_22787.field_1724.method_7353(class_2561.method_43471("menu.falatiaratemenu.success"), false);
    }

    @Override
    public void method_25419() {
        // Frees every slot texture and clears its id before the normal close. The screenshots
        // array is left as is.
        for (int i = 0; i < 4; i++) {
            if (textures[i] != null) {
                textures[i].close();
                textures[i] = null;
            }
            textureIds[i] = null;
        }
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        // Returning false here keeps the game from pausing while the form is open.
        return false;
    }

    /**
     * A slot hit area with empty text and narration. It draws only a faint white fill while
     * method_25367 or method_49606 is true, and the slot art comes from render.
     */
    private static class InvisibleButton extends class_4185 {
        public InvisibleButton(int x, int y, int width, int height, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43473(), onPress, s -> class_2561.method_43473());
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            if (this.method_25367() || this.method_49606()) {
                context.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, 0x20FFFFFF);
            }
        }
    }
}
