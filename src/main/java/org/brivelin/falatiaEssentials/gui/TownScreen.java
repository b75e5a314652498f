/*
 * Drives a town menu with four panel states: no town, create (1), my town (2) and edit (3), where
 * screenState chooses both the widgets built by initUI and what method_25394 draws each frame.
 * Every frame recomputes the target panel size and eases the drawn panel from its previous size
 * toward it. Widgets are built lazily when widgetsAdded is false, then shifted so they follow the
 * animated panel origin. Town data lives in public static fields, and a picked icon goes from a
 * file dialog on a worker thread, through PNG re-encoding into pendingIconBase64, to a preview
 * texture registered on the render thread. Closing fades the panel out before goBackToFriends
 * opens a FriendsScreen.
 */
package org.brivelin.falatiaEssentials.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7532;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TownScreen extends class_437 {

    private static final Logger LOGGER = LoggerFactory.getLogger("FalatiaEssentials/Town");

    /**
     * Colors are ARGB, and withAlpha or withAlphaHex scales their alpha byte by the fade factor
     * before drawing, so the 0xE0 in PANEL_BG becomes 0x70 at half fade.
     */
    private static final int PANEL_BG      = 0xE01A1A1A;
    private static final int PANEL_BORDER  = 0xFF8B7355;
    private static final int SLOT_BG       = 0xFF0F0F0F;
    private static final int SLOT_BORDER   = 0xFF5D4C31;
    private static final int TEXT_GOLD     = 0xFFFFD700;
    private static final int TEXT_GRAY     = 0xFFAAAAAA;

    private static final class_2960 FALATIA_BACKGROUND =
            class_2960.method_60655("falatiaessentials", "textures/gui/background.png");

    /**
     * Selects the panel: 1 create, 2 my town, 3 edit, and any other value the no-town view. It is
     * read by calculateTargetDimensions, initUI, method_25394 and method_25402.
     */
    private int screenState = 0;
    /**
     * False means the current widgets do not match screenState; the next render calls initUI,
     * which sets it back to true.
     */
    private boolean widgetsAdded = false;
    /**
     * initTime drives the 200 ms opening fade and lastStateChangeTime the 180 ms size tween; both
     * are epoch milliseconds.
     */
    private long initTime = 0;
    private long lastStateChangeTime = 0;
    /**
     * Once set, the panel fades over 150 ms from closingStartTime and then goBackToFriends runs;
     * initUI, slot clicks and paste clicks are ignored in the meantime.
     */
    private boolean isClosing = false;
    private long closingStartTime = 0;
    /**
     * prevW/prevH hold the size the tween starts from, and zero means start at the target size.
     * lastAnimW/lastAnimH record the size drawn in the latest frame, so a state change can start
     * from it.
     */
    private int prevW = 0, prevH = 0;
    private int lastAnimW = 0, lastAnimH = 0;

    /**
     * Target panel rectangle for the current state and screen size, recomputed on every render;
     * widgets are laid out against it.
     */
    private int tPanelX, tPanelY, tPanelW, tPanelH;
    private int widgetsX, widgetsY; // the panel origin the widgets stand at now

    /**
     * Reassigned only by initCreateTownUI and initEditTownUI; in other states they keep whatever
     * the last build put there.
     */
    private class_342 nameField;
    private class_342 descField;

    /**
     * Only the edit view builds these, which is why onConfirmEditTown and pastePlayerPosition
     * check each one for null.
     */
    private class_342 coordX1Field;
    private class_342 coordY1Field;
    private class_342 coordZ1Field;
    private class_342 coordX2Field;
    private class_342 coordY2Field;
    private class_342 coordZ2Field;

    /**
     * Identifier of the preview texture from the last picked file; it is released before a new one
     * is registered and again in method_25432.
     */
    private class_2960 iconTextureId = null;

    /**
     * Base64 PNG of the picked icon, written on the picker thread. Because it is static, every
     * instance shares it until method_25432 clears it.
     */
    public static String pendingIconBase64 = null;

    /**
     * Message shown for three seconds after iconErrorTime; showIconError assigns both fields
     * through the client's execute queue.
     */
    private class_2561 iconErrorText = null;
    private long iconErrorTime = 0;

    /**
     * Icon slot origin as drawn in the last frame, so method_25402 hit-tests the slot where it
     * currently is, even mid-tween.
     */
    private int lastSlotX = 0;
    private int lastSlotY = 0;
    private static final int ICON_SLOT_SIZE = 40;

    /**
     * Set while the edit view renders and read by method_25402, so a click acts on the hover state
     * of the frame before it.
     */
    private boolean hoveredPastePos1 = false;
    private boolean hoveredPastePos2 = false;

    /**
     * Static town data; renderMyTownUI reads it every frame and initEditTownUI copies it into the
     * fields when they are built.
     */
    public static String  currentTownName        = "";
    public static String  currentTownDesc        = "";
    public static String  currentTownIconBase64  = null;
    /**
     * Texture built from currentTownIconBase64 by loadServerIcon; the edit and my-town views draw
     * it when it is present.
     */
    public static class_2960 loadedTownIconId    = null;
    public static java.util.List<String> currentTownMembers = new java.util.ArrayList<>();
    public static boolean isInTown               = false;
    public static String  currentTownLeader      = "";
    public static int     currentTownRating      = 0;

    /**
     * Two spawn corner coordinates kept as text; they prefill the edit view's six coordinate
     * fields.
     */
    public static String currentSpawnX1 = "", currentSpawnY1 = "", currentSpawnZ1 = "";
    public static String currentSpawnX2 = "", currentSpawnY2 = "", currentSpawnZ2 = "";

    public TownScreen() {
        super(class_2561.method_43471("menu.falatia.town.title"));
    }

    /**
     * Sets the starting state with no tween; the next calculateTargetDimensions call picks up the
     * matching size.
     */
    public void setInitialState(int state) { this.screenState = state; }

    @Override
    protected void method_25426() {
        super.method_25426();
        // initTime is set only on the first call, so later calls do not replay the opening fade.
        if (initTime == 0) { initTime = System.currentTimeMillis(); lastStateChangeTime = initTime; }
        // prevW = 0 makes the next frame start the width at its target instead of tweening, and
        // clearing widgetsAdded rebuilds the widgets against the recomputed rectangle.
        prevW = 0; calculateTargetDimensions(); widgetsAdded = false;
    }

    /**
     * Fixed sizes: create 360x250, edit 380 wide by 295 or 260, my town 400x320. Otherwise 70% x
     * 80% of the screen, clamped to 350..500 and 220..420. The result is capped to fit the margins
     * and centered. Example: no-town view on 854x480 gives width 597, clamped to 500, and height
     * 384. The caps of 834 and 445 do not bite, so x is 177 and y is 48.
     */
    private void calculateTargetDimensions() {
        int targetW, targetH;

        if (screenState == 1) {
            targetW = 360;
            targetH = 250;
        } else if (screenState == 3) {
            targetW = 380;
            targetH = (this.field_22790 > 300) ? 295 : 260;
        } else if (screenState == 2) {
            targetW = 400;
            targetH = 320;
        } else {
            targetW = (int) (this.field_22789 * 0.70);
            targetW = Math.max(350, Math.min(targetW, 500));
            targetH = (int) (this.field_22790 * 0.80);
            targetH = Math.max(220, Math.min(targetH, 420));
        }

        // Screens taller than 300 get a 25-pixel top margin, others 8. method_25394 clamps the
        // animated panel with the same rule, so both agree once the tween ends.
        int topMargin = (this.field_22790 > 300) ? 25 : 8;
        int bottomMargin = (this.field_22790 > 300) ? 10 : 8;
        int sideMargin = 10;

        targetH = Math.min(targetH, this.field_22790 - topMargin - bottomMargin);
        targetW = Math.min(targetW, this.field_22789 - sideMargin * 2);

        tPanelW = targetW;
        tPanelH = targetH;
        tPanelX = (this.field_22789 - tPanelW) / 2;
        tPanelY = (this.field_22790 - tPanelH) / 2;

        // Centering can fall above the top margin when it exceeds the bottom one. On a 480-high
        // screen a 445-high panel centers at y 17 and is pushed to 25, ending 10 above the bottom.
        if (tPanelY < topMargin) tPanelY = topMargin;
    }

    /**
     * Switches state and tweens from the size drawn last, with widgets rebuilt on the next frame;
     * a request to move from create or edit to state 2 is ignored.
     */
    public void triggerStateChange(int newState) {
        if ((this.screenState == 1 || this.screenState == 3) && newState == 2) return;
        // Starting from the last drawn size rather than the old target lets a change during a
        // running tween continue without a jump.
        this.prevW = this.lastAnimW;
        this.prevH = this.lastAnimH;
        this.screenState = newState;
        this.lastStateChangeTime = System.currentTimeMillis();
        method_37067();
        widgetsAdded = false;
    }

    @Override
    public void method_25419() {
        // Only starts the fade, and repeated calls keep the original start time; the render loop
        // finishes the close after 150 ms.
        if (!isClosing) { isClosing = true; closingStartTime = System.currentTimeMillis(); }
    }

    /**
     * Opens a new FriendsScreen and moves it to its state 11; nothing happens when field_22787 is
     * null.
     */
    private void goBackToFriends() {
        if (field_22787 != null) {
            FriendsScreen screen = new FriendsScreen();
            field_22787.method_1507(screen);
            screen.triggerStateChange(11);
        }
    }

    /**
     * Builds widgets for screenState at the target rectangle and records that origin in
     * widgetsX/widgetsY, which syncWidgetPositions uses as the base for shifting. While closing it
     * returns early, leaving widgetsAdded false.
     */
    private void initUI() {
        if (isClosing) return;
        widgetsX = tPanelX;
        widgetsY = tPanelY;

        if (screenState == 1) {
            initCreateTownUI();
        } else if (screenState == 2) {
            initMyTownUI();
        } else if (screenState == 3) {
            initEditTownUI();
        } else {
            initNoTownUI();
        }
        widgetsAdded = true;
    }

    private void initNoTownUI() {
        // The create button is centered with its bottom 30 above the panel edge; the 100-wide
        // close button sits 10 in from the right and 6 above the bottom.
        int btnW = 130, btnH = 20;
        int btnX = tPanelX + (tPanelW - btnW) / 2;
        int btnY = tPanelY + tPanelH - btnH - 30;

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("menu.falatia.town.create_town").method_27692(class_124.field_1068),
                button -> triggerStateChange(1)
        ).method_46434(btnX, btnY, btnW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("menu.falatia.town.close"),
                button -> goBackToFriends()
        ).method_46434(tPanelX + tPanelW - 110, tPanelY + tPanelH - btnH - 6, 100, btnH).method_46431());
    }

    private void initCreateTownUI() {
        // Fields span the panel minus 30 on each side, at y offsets 105 and 143, which are 12
        // below the labels renderCreateTownUI draws at 93 and 131.
        int fieldW = tPanelW - 60;
        int fieldX = tPanelX + 30;

        nameField = new class_342(this.field_22793, fieldX, tPanelY + 105, fieldW, 18,
                class_2561.method_43471("menu.falatia.town.label_name"));
        nameField.method_1880(32);
        nameField.method_47404(class_2561.method_43471("menu.falatia.town.name_placeholder").method_27692(class_124.field_1063));
        nameField.method_1868(0xFFFFFFFF);
        this.method_37063(nameField);

        descField = new class_342(this.field_22793, fieldX, tPanelY + 143, fieldW, 18,
                class_2561.method_43471("menu.falatia.town.label_desc"));
        descField.method_1880(256);
        descField.method_47404(class_2561.method_43471("menu.falatia.town.desc_placeholder").method_27692(class_124.field_1063));
        descField.method_1868(TEXT_GRAY);
        this.method_37063(descField);

        // The two buttons are 110 and 90 wide with a 10 gap, forming a 210-wide row that this
        // centers.
        int btnAreaX = tPanelX + (tPanelW - 210) / 2;
        int btnY = tPanelY + tPanelH - 28;

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("menu.falatia.town.confirm").method_27692(class_124.field_1068),
                button -> onConfirmCreateTown()
        ).method_46434(btnAreaX, btnY, 110, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("menu.falatia.town.back"),
                button -> goBackToFriends()
        ).method_46434(btnAreaX + 120, btnY, 90, 20).method_46431());
    }

    /**
     * Builds the create form prefilled from the static town data, plus two rows of X/Y/Z spawn
     * fields. Compact offsets apply when the target height is under 280, which is the case with
     * the 260 chosen for screens at most 300 tall.
     */
    private void initEditTownUI() {
        int fieldW = tPanelW - 60;
        int fieldX = tPanelX + 30;

        boolean compact = tPanelH < 280;

        int nameY = tPanelY + (compact ? 72 : 80);
        int descY = tPanelY + (compact ? 100 : 115);
        int coord1Y = tPanelY + (compact ? 148 : 162);
        int coord2Y = tPanelY + (compact ? 185 : 207);

        nameField = new class_342(this.field_22793, fieldX, nameY, fieldW, 18,
                class_2561.method_43471("menu.falatia.town.label_name"));
        nameField.method_1880(32);
        nameField.method_1852(currentTownName);
        nameField.method_1868(0xFFFFFFFF);
        this.method_37063(nameField);

        descField = new class_342(this.field_22793, fieldX, descY, fieldW, 18,
                class_2561.method_43471("menu.falatia.town.label_desc"));
        descField.method_1880(256);
        descField.method_1852(currentTownDesc);
        descField.method_1868(TEXT_GRAY);
        this.method_37063(descField);

        // Three fields share the width with two 4-pixel gaps. A 380 panel gives fieldW 320 and
        // coordW 104, at offsets 0, 108 and 216, so the last one ends at 320.
        int coordW = (fieldW - 8) / 3;

        coordX1Field = makeCoordField(fieldX,                   coord1Y, coordW, currentSpawnX1, "X");
        coordY1Field = makeCoordField(fieldX + coordW + 4,      coord1Y, coordW, currentSpawnY1, "Y");
        coordZ1Field = makeCoordField(fieldX + coordW * 2 + 8,  coord1Y, coordW, currentSpawnZ1, "Z");
        this.method_37063(coordX1Field);
        this.method_37063(coordY1Field);
        this.method_37063(coordZ1Field);

        coordX2Field = makeCoordField(fieldX,                   coord2Y, coordW, currentSpawnX2, "X");
        coordY2Field = makeCoordField(fieldX + coordW + 4,      coord2Y, coordW, currentSpawnY2, "Y");
        coordZ2Field = makeCoordField(fieldX + coordW * 2 + 8,  coord2Y, coordW, currentSpawnZ2, "Z");
        this.method_37063(coordX2Field);
        this.method_37063(coordY2Field);
        this.method_37063(coordZ2Field);

        int btnAreaX = tPanelX + (tPanelW - 210) / 2;
        // Buttons sit 24 above the bottom here, against 28 in the create view, leaving room for
        // the coordinate rows.
        int btnY = tPanelY + tPanelH - 24;

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("menu.falatia.town.confirm").method_27692(class_124.field_1068),
                button -> onConfirmEditTown()
        ).method_46434(btnAreaX, btnY, 110, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("menu.falatia.town.back"),
                button -> goBackToFriends()
        ).method_46434(btnAreaX + 120, btnY, 90, 20).method_46431());
    }

    /**
     * Builds one coordinate field holding at most 10 characters, prefilled with defaultVal, with
     * the axis letter as both label and grey hint. The caller adds it to the screen.
     */
    private class_342 makeCoordField(int x, int y, int w, String defaultVal, String placeholder) {
        class_342 f = new class_342(this.field_22793, x, y, w, 18, class_2561.method_43470(placeholder));
        f.method_1880(10);
        f.method_1852(defaultVal);
        f.method_47404(class_2561.method_43470(placeholder).method_27692(class_124.field_1063));
        f.method_1868(0xFFFFFFFF);
        return f;
    }

    /**
     * Sends the edit through FriendNetworkManager.editTown, then returns to the friends screen; a
     * blank name shows the banner and sends nothing. Coordinates go as raw field text, and the
     * icon is the newly picked one if any, else the server's.
     */
    private void onConfirmEditTown() {
        if (nameField == null || nameField.method_1882().isBlank()) {
            showIconError(class_2561.method_43471("menu.falatia.town.err_no_name").getString()); return;
        }

        FriendNetworkManager.editTown(
                nameField.method_1882().trim(),
                descField != null ? descField.method_1882().trim() : "",
                pendingIconBase64 != null ? pendingIconBase64 : currentTownIconBase64,
                coordX1Field != null ? coordX1Field.method_1882() : "",
                coordY1Field != null ? coordY1Field.method_1882() : "",
                coordZ1Field != null ? coordZ1Field.method_1882() : "",
                coordX2Field != null ? coordX2Field.method_1882() : "",
                coordY2Field != null ? coordY2Field.method_1882() : "",
                coordZ2Field != null ? coordZ2Field.method_1882() : ""
        );

        goBackToFriends();
    }

    /**
     * Runs the native file dialog on its own TownIconPicker thread so rendering continues;
     * everything it changes on screen goes through execute calls.
     */
    private void openIconFilePicker() {
        new Thread(() -> {
            try {
                String path;
                try (MemoryStack stack = MemoryStack.stackPush()) {
                    // Three pointers are allocated but only one pattern is written, and flip sets
                    // the limit to 1, so the dialog gets a single *.png filter. The stack memory
                    // is released when the block ends, after the dialog returns.
                    PointerBuffer filters = stack.mallocPointer(3);
                    filters.put(stack.UTF8("*.png"));
                    filters.flip();
                    path = TinyFileDialogs.tinyfd_openFileDialog(
                            class_2561.method_43471("menu.falatia.town.icon_dialog_title").getString(), System.getProperty("user.home"), filters,
                            class_2561.method_43471("menu.falatia.town.icon_dialog_filter").getString(), false
                    );
                }
                // A null path means no file was chosen and is not treated as an error.
                if (path != null) processIconFile(new File(path));
            } catch (Exception e) {
                LOGGER.error("Помилка відкриття діалогу вибору файлу: {}", e.getMessage(), e);
                showIconError(class_2561.method_43471("menu.falatia.town.icon_err_open").getString());
            }
        }, "TownIconPicker").start();
    }

    /**
     * Runs on the picker thread. It reads the file and rejects anything that is not an image or
     * exceeds 32 pixels on either side. It redraws the image on a 32x32 ARGB canvas and stores it
     * as Base64 PNG in pendingIconBase64. The same bytes are decoded into a class_1011 here and
     * become a texture on the render thread.
     */
    private void processIconFile(File file) {
        try {
            BufferedImage original = ImageIO.read(file);
            if (original == null) { showIconError(class_2561.method_43471("menu.falatia.town.icon_err_read").getString()); return; }

            if (original.getWidth() > 32 || original.getHeight() > 32) { showIconError(class_2561.method_43471("menu.falatia.town.icon_err_size").getString()); return; }

            // Smaller images are stretched to fill the canvas with bicubic interpolation; a 16x24
            // image scales 2x across and 4/3x down, so every stored icon is exactly 32x32.
            BufferedImage icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = icon.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.drawImage(original, 0, 0, 32, 32, null);
            g.dispose();

            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            ImageIO.write(icon, "png", baos);
            byte[] pngBytes = baos.toByteArray();
            // pendingIconBase64 is set before the preview texture exists, so a confirm in that
            // window already sends the new icon.
            pendingIconBase64 = Base64.getEncoder().encodeToString(pngBytes);

            java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(pngBytes);
            class_1011 nativeImage = class_1011.method_4309(bais);

            if (field_22787 == null) return;
            // Registration is queued on the client's thread, and the previous preview is released
            // first so only one preview texture stays registered.
            field_22787.execute(() -> {
                if (iconTextureId != null) field_22787.method_1531().method_4615(iconTextureId);
                // Each preview gets a new identifier with a random 8-hex-character suffix,
                // separate from the one just released.
                iconTextureId = class_2960.method_60655("falatiaessentials",
                        "town_icon_preview_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8));
                class_1043 tex = new class_1043(iconTextureId::toString, nativeImage);
                field_22787.method_1531().method_4616(iconTextureId, tex);
            });

        } catch (Exception e) {
            // Any failure here, including the PNG write or the class_1011 decode, ends in the load
            // error banner; the earlier returns use their own messages.
            LOGGER.error("Помилка обробки іконки міста: {}", e.getMessage());
            showIconError(class_2561.method_43471("menu.falatia.town.icon_err_load").getString());
        }
    }

    /**
     * Shows a red banner for three seconds and can be called from any thread. Besides icon
     * problems it also reports the missing-name check.
     */
    private void showIconError(String message) {
        field_22787.execute(() -> { // the picker's thread hands the error to the render thread
            iconErrorText = class_2561.method_43470(message).method_27692(class_124.field_1061);
            iconErrorTime = System.currentTimeMillis();
        });
    }

    /**
     * Sends a create request with the trimmed name and description plus the picked icon, which may
     * be null; unlike the edit path it stays on this screen afterwards.
     */
    private void onConfirmCreateTown() {
        if (nameField == null || nameField.method_1882().isBlank()) {
            showIconError(class_2561.method_43471("menu.falatia.town.err_no_name").getString()); return;
        }
        String name = nameField.method_1882().trim();
        String desc = descField != null ? descField.method_1882().trim() : "";
        LOGGER.info("[TownScreen] Відправка запиту на створення міста: '{}' | опис: '{}'", name, desc);
        FriendNetworkManager.createTown(name, desc, pendingIconBase64);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Create and edit views replace the default background. When field_1687 of the client is
        // null, a full-screen image is drawn; otherwise a dark vertical gradient.
        if (screenState == 1 || screenState == 3) {
            if (field_22787 != null && field_22787.field_1687 == null) {
                int w = this.field_22789;
                int h = this.field_22790;

                // Cover fit for a 16:9 image: the axis that would leave a gap is matched to the
                // screen, and the other overflows, centered. On 640x480 (aspect 1.33, below 1.78)
                // the image is 853x480, drawn from x -106.
                float imageAspect = 1920f / 1080f;
                float screenAspect = (float) w / h;

                int drawWidth;
                int drawHeight;

                if (screenAspect > imageAspect) {
                    drawWidth = w;
                    drawHeight = (int) (w / imageAspect);
                } else {
                    drawHeight = h;
                    drawWidth = (int) (h * imageAspect);
                }

                context.method_25290(class_10799.field_56883, FALATIA_BACKGROUND,
                        (w - drawWidth) / 2, (h - drawHeight) / 2,
                        0f, 0f, drawWidth, drawHeight, drawWidth, drawHeight);
            } else {
                context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
            }
        } else {
            super.method_25420(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        calculateTargetDimensions();

        long now = System.currentTimeMillis();
        // Opening fade eases out as 1-(1-t)^2 over 200 ms; at 100 ms t is 0.5 and alpha is 0.75.
        float openT   = Math.min(1f, (float)(now - initTime) / 200f);
        float easedOpen = 1f - (1f - openT) * (1f - openT);
        float alpha;
        if (isClosing) {
            // Closing fades linearly over 150 ms and overrides the opening fade. When it reaches
            // 1, this frame draws nothing and goBackToFriends replaces the screen.
            float closeT = Math.min(1f, (float)(now - closingStartTime) / 150f);
            alpha = 1.0f - closeT;
            if (closeT >= 1f) { goBackToFriends(); return; }
        } else { alpha = easedOpen; }

        // Widgets are built after calculateTargetDimensions, so they start against the current
        // target rectangle.
        if (!widgetsAdded) initUI();

        // Size tween over 180 ms with the same ease-out. Going from 500 wide to 360, at 90 ms the
        // ease is 0.75 and the drawn width is 500 - 140*0.75 = 395.
        float animT = Math.min(1f, (float)(now - lastStateChangeTime) / 180f);
        float ease  = 1f - (1f - animT) * (1f - animT);

        int startW = (prevW == 0) ? tPanelW : prevW;
        int startH = (prevH == 0) ? tPanelH : prevH;
        int animW  = (int)(startW + (tPanelW - startW) * ease);
        int animH  = (int)(startH + (tPanelH - startH) * ease);
        lastAnimW = animW;
        lastAnimH = animH;
        // The panel is centered on the animated size and clamped with the same top margin as the
        // target, so when the tween ends panelX/panelY equal tPanelX/tPanelY.
        int panelX = (this.field_22789  - animW) / 2;
        int panelY = (this.field_22790 - animH) / 2;

        int minTopMargin = this.field_22790 > 300 ? 25 : 8;
        if (panelY < minTopMargin) panelY = minTopMargin;

        // Three fills: a 1-pixel border ring, the panel background, and a near-black layer on top
        // that darkens it further.
        context.method_25294(panelX-1, panelY-1, panelX+animW+1, panelY+animH+1, withAlphaHex(PANEL_BORDER, alpha));
        context.method_25294(panelX, panelY, panelX+animW, panelY+animH, withAlphaHex(PANEL_BG, alpha));
        context.method_25294(panelX, panelY, panelX+animW, panelY+animH, withAlphaHex(0xE8000000, alpha));

        if (screenState == 1) renderCreateTownUI(context, panelX, panelY, animW, animH, alpha, mouseX, mouseY);
        else if (screenState == 2) renderMyTownUI(context, panelX, panelY, animW, animH, alpha, mouseX, mouseY);
        else if (screenState == 3) renderEditTownUI(context, panelX, panelY, animW, animH, alpha, mouseX, mouseY);
        else renderNoTownUI(context, panelX, panelY, animW, alpha);

        // Must run after the panel position is known and before super draws the widgets, so fields
        // and buttons land on this frame's panel.
        syncWidgetPositions(panelX, panelY);

        super.method_25394(context, mouseX, mouseY, delta);

        // The banner wraps the message to the panel's inner width, uses 10 pixels per line plus 8
        // of padding, and gets a 1-pixel red outline on all four sides.
        if (iconErrorText != null) {
            long elapsed = System.currentTimeMillis() - iconErrorTime;
            if (elapsed < 3000) {
                // Full opacity for 2500 ms, then a linear fade over the last 500 ms; at 2750 ms
                // errAlpha is half the panel alpha.
                float errAlpha = alpha * (1f - Math.max(0f, (elapsed - 2500f) / 500f));
                java.util.List<class_5481> lines = this.field_22793.method_1728(iconErrorText, animW - 40);
                int boxH = lines.size() * 10 + 8;
                int boxX = panelX + 20, boxY = panelY + 32;
                context.method_25294(boxX, boxY, boxX + animW - 40, boxY + boxH, withAlphaHex(0xD5400000, errAlpha));
                context.method_25294(boxX, boxY, boxX + animW - 40, boxY + 1, withAlphaHex(0xFFFF5555, errAlpha));
                context.method_25294(boxX, boxY + boxH - 1, boxX + animW - 40, boxY + boxH, withAlphaHex(0xFFFF5555, errAlpha));
                context.method_25294(boxX, boxY, boxX + 1, boxY + boxH, withAlphaHex(0xFFFF5555, errAlpha));
                context.method_25294(boxX + animW - 41, boxY, boxX + animW - 40, boxY + boxH, withAlphaHex(0xFFFF5555, errAlpha));
                for (int j = 0; j < lines.size(); j++) {
                    context.method_35719(this.field_22793, lines.get(j), panelX + animW / 2, boxY + 5 + j * 10, withAlpha(0xFFFFFFFF, errAlpha));
                }
            } else {
                // Cleared after three seconds so later frames skip the banner.
                iconErrorText = null;
            }
        }
    }

    /**
     * Draws the title, a divider and two message lines; the messages are placed from tPanelH, the
     * target height, not the animated one.
     */
    private void renderNoTownUI(class_332 ctx, int px, int py, int pw, float alpha) {
        ctx.method_27534(field_22793,
                class_2561.method_43471("menu.falatia.town.tab_title").method_27695(class_124.field_1065, class_124.field_1067),
                px + pw / 2, py + 16, withAlpha(TEXT_GOLD, alpha));

        ctx.method_25294(px + 20, py + 32, px + pw - 20, py + 33, withAlphaHex(0x33FFFFFF, alpha));

        ctx.method_27534(field_22793,
                class_2561.method_43471("menu.falatia.town.no_town").method_27692(class_124.field_1080),
                px + pw / 2, py + tPanelH / 2 - 20, withAlpha(TEXT_GRAY, alpha));

        ctx.method_27534(field_22793,
                class_2561.method_43471("menu.falatia.town.no_town_hint").method_27692(class_124.field_1063),
                px + pw / 2, py + tPanelH / 2 - 6, withAlpha(0xFF888888, alpha));
    }

    /**
     * Draws the create form: title, a clickable 40-pixel icon slot centered below it, name and
     * description labels with live length counters, and a divider above the buttons.
     */
    private void renderCreateTownUI(class_332 ctx, int px, int py, int pw, int ph, float alpha, int mouseX, int mouseY) {
        ctx.method_27534(field_22793,
                class_2561.method_43471("menu.falatia.town.create_title").method_27695(class_124.field_1065, class_124.field_1067),
                px + pw / 2, py + 14, withAlpha(TEXT_GOLD, alpha));
        ctx.method_25294(px + 20, py + 27, px + pw - 20, py + 28, withAlphaHex(0x55FFD700, alpha));

        int slotSize = ICON_SLOT_SIZE;
        int slotX = px + (pw - slotSize) / 2;
        int slotY = py + 43;
        // Kept for method_25402, which opens the file picker on clicks inside this rectangle.
        lastSlotX = slotX; lastSlotY = slotY;

        boolean hasIcon = iconTextureId != null;
        boolean isHovered = mouseX >= slotX && mouseX <= slotX + slotSize && mouseY >= slotY && mouseY <= slotY + slotSize;

        // Hover takes priority over the icon state; an empty slot gets a darker border than one
        // holding an icon.
        int borderCol = isHovered ? 0xFFCCA060 : (hasIcon ? PANEL_BORDER : 0xFF3A2E1A);
        ctx.method_25294(slotX - 2, slotY - 2, slotX + slotSize + 2, slotY + slotSize + 2, withAlphaHex(borderCol, alpha));
        ctx.method_25294(slotX - 1, slotY - 1, slotX + slotSize + 1, slotY + slotSize + 1, withAlphaHex(0xFF000000, alpha));
        ctx.method_25294(slotX, slotY, slotX + slotSize, slotY + slotSize, withAlphaHex(SLOT_BG, alpha));

        if (hasIcon) {
            ctx.method_25290(class_10799.field_56883, iconTextureId, slotX, slotY, 0f, 0f, slotSize, slotSize, slotSize, slotSize);
            if (isHovered) {
                ctx.method_25294(slotX, slotY, slotX + slotSize, slotY + slotSize, withAlphaHex(0x99000000, alpha));
                ctx.method_27534(field_22793, class_2561.method_43471("menu.falatia.town.icon_update").method_27692(class_124.field_1068), slotX + slotSize / 2, slotY + slotSize / 2 - 4, withAlpha(0xFFFFFFFF, alpha));
            }
        } else {
            String slotChar = isHovered ? "+" : "?";
            int slotColor = isHovered ? TEXT_GOLD : TEXT_GRAY;
            ctx.method_27534(field_22793, class_2561.method_43470(slotChar), slotX + slotSize / 2, slotY + slotSize / 2 - 4, withAlpha(slotColor, alpha));
        }

        if (isHovered) {
            ctx.method_51438(field_22793, class_2561.method_43471("menu.falatia.town.icon_clickchoose").method_27692(class_124.field_1054), mouseX, mouseY);
        }

        ctx.method_27535(field_22793, class_2561.method_43471("menu.falatia.town.label_name").method_27692(class_124.field_1065), px + 30, py + 93, withAlpha(TEXT_GOLD, alpha));
        if (nameField != null) {
            int len = nameField.method_1882().length();
            // The counter turns red from 28 of the 32 characters the name field accepts.
            String c = len + " / 32";
            ctx.method_27535(field_22793, class_2561.method_43470(c), px + pw - 30 - field_22793.method_1727(c), py + 93, withAlpha(len >= 28 ? 0xFFFF5555 : 0xFF555555, alpha));
        }
        ctx.method_27535(field_22793, class_2561.method_43471("menu.falatia.town.label_desc").method_27692(class_124.field_1065), px + 30, py + 131, withAlpha(TEXT_GOLD, alpha));
        if (descField != null) {
            int dLen = descField.method_1882().length();
            String dc = dLen + " / 256";
            // The description counter turns red from 224 of 256, the same 7/8 point as the name.
            ctx.method_27535(field_22793, class_2561.method_43470(dc), px + pw - 30 - field_22793.method_1727(dc), py + 131, withAlpha(dLen >= 224 ? 0xFFFF5555 : 0xFF555555, alpha));
        }

        ctx.method_25294(px + 20, py + ph - 34, px + pw - 20, py + ph - 33, withAlphaHex(0x1AFFFFFF, alpha));
    }

    /**
     * Draws the edit form in the create form's style. Differences: the slot sits higher at 32,
     * labels use a compact or full layout, two paste links fill the spawn corners, and errors also
     * show inline.
     */
    private void renderEditTownUI(class_332 ctx, int px, int py, int pw, int ph, float alpha, int mouseX, int mouseY) {
        ctx.method_27534(field_22793,
                class_2561.method_43471("menu.falatia.town.edit_title").method_27695(class_124.field_1065, class_124.field_1067),
                px + pw / 2, py + 14, withAlpha(TEXT_GOLD, alpha));
        ctx.method_25294(px + 20, py + 27, px + pw - 20, py + 28, withAlphaHex(0x55FFD700, alpha));

        int slotSize = ICON_SLOT_SIZE;
        int slotX = px + (pw - slotSize) / 2;
        int slotY = py + 32;
        lastSlotX = slotX; lastSlotY = slotY;

        // An icon counts as present if a new one was picked or the town already has server data;
        // when drawing, the picked preview wins over loadedTownIconId.
        boolean hasIcon = iconTextureId != null || currentTownIconBase64 != null;
        boolean isHovered = mouseX >= slotX && mouseX <= slotX + slotSize && mouseY >= slotY && mouseY <= slotY + slotSize;

        int borderCol = isHovered ? 0xFFCCA060 : (hasIcon ? PANEL_BORDER : 0xFF3A2E1A);
        ctx.method_25294(slotX - 2, slotY - 2, slotX + slotSize + 2, slotY + slotSize + 2, withAlphaHex(borderCol, alpha));
        ctx.method_25294(slotX - 1, slotY - 1, slotX + slotSize + 1, slotY + slotSize + 1, withAlphaHex(0xFF000000, alpha));
        ctx.method_25294(slotX, slotY, slotX + slotSize, slotY + slotSize, withAlphaHex(SLOT_BG, alpha));

        if (iconTextureId != null) {
            ctx.method_25290(class_10799.field_56883, iconTextureId, slotX, slotY, 0f, 0f, slotSize, slotSize, slotSize, slotSize);
        } else if (loadedTownIconId != null) {
            ctx.method_25290(class_10799.field_56883, loadedTownIconId, slotX, slotY, 0f, 0f, slotSize, slotSize, slotSize, slotSize);
        } else {
            String slotChar = isHovered ? "+" : "?";
            int slotColor = isHovered ? TEXT_GOLD : TEXT_GRAY;
            ctx.method_27534(field_22793, class_2561.method_43470(slotChar).method_27692(class_124.field_1067), slotX + slotSize / 2, slotY + slotSize / 2 - 4, withAlpha(slotColor, alpha));
        }

        if (hasIcon && isHovered) {
            ctx.method_25294(slotX, slotY, slotX + slotSize, slotY + slotSize, withAlphaHex(0x99000000, alpha));
            ctx.method_27534(field_22793, class_2561.method_43471("menu.falatia.town.icon_update").method_27692(class_124.field_1068), slotX + slotSize / 2, slotY + slotSize / 2 - 4, withAlpha(0xFFFFFFFF, alpha));
        }

        if (isHovered) {
            ctx.method_51438(field_22793, class_2561.method_43471("menu.falatia.town.icon_clickchoose").method_27692(class_124.field_1054), mouseX, mouseY);
        }

        // Compact is taken from the drawn height ph; each label sits 7 to 12 pixels above the
        // field row built by initEditTownUI.
        boolean compact = ph < 280;
        int nameLabelY = compact ? 62 : 70;
        int descLabelY = compact ? 93 : 105;
        int coord1LabelY = compact ? 136 : 150;
        int coord2LabelY = compact ? 173 : 195;

        ctx.method_27535(field_22793, class_2561.method_43471("menu.falatia.town.label_name").method_27692(class_124.field_1065), px + 30, py + nameLabelY, withAlpha(TEXT_GOLD, alpha));
        if (nameField != null) {
            int len = nameField.method_1882().length();
            String c = len + " / 32";
            ctx.method_27535(field_22793, class_2561.method_43470(c), px + pw - 30 - field_22793.method_1727(c), py + nameLabelY, withAlpha(len >= 28 ? 0xFFFF5555 : 0xFF555555, alpha));
        }

        ctx.method_27535(field_22793, class_2561.method_43471("menu.falatia.town.label_desc").method_27692(class_124.field_1065), px + 30, py + descLabelY, withAlpha(TEXT_GOLD, alpha));
        if (descField != null) {
            int dLen = descField.method_1882().length();
            String dc = dLen + " / 256";
            ctx.method_27535(field_22793, class_2561.method_43470(dc), px + pw - 30 - field_22793.method_1727(dc), py + descLabelY, withAlpha(dLen >= 224 ? 0xFFFF5555 : 0xFF555555, alpha));
        }

        // One width serves both links, right-aligned 30 in from the panel edge; each hover box is
        // the text width by 9 pixels high.
        String pasteLabel = class_2561.method_43471("menu.falatia.town.paste_coords").getString();
        int pasteLabelW = field_22793.method_1727(pasteLabel);

        ctx.method_27535(field_22793, class_2561.method_43471("menu.falatia.town.coord_point1").method_27692(class_124.field_1065), px + 30, py + coord1LabelY, withAlpha(TEXT_GOLD, alpha));
        int pasteX1 = px + pw - 30 - pasteLabelW;
        int pasteY1 = py + coord1LabelY;
        // Hover flags are stored as a side effect of drawing so the next click can act on them.
        hoveredPastePos1 = mouseX >= pasteX1 && mouseX <= pasteX1 + pasteLabelW
                && mouseY >= pasteY1 && mouseY <= pasteY1 + 9;
        ctx.method_27535(field_22793, class_2561.method_43470(pasteLabel).method_27692(hoveredPastePos1 ? class_124.field_1054 : class_124.field_1063),
                pasteX1, pasteY1, withAlpha(hoveredPastePos1 ? TEXT_GOLD : 0xFF666666, alpha));

        ctx.method_27535(field_22793, class_2561.method_43471("menu.falatia.town.coord_point2").method_27692(class_124.field_1065), px + 30, py + coord2LabelY, withAlpha(TEXT_GOLD, alpha));
        int pasteX2 = px + pw - 30 - pasteLabelW;
        int pasteY2 = py + coord2LabelY;
        hoveredPastePos2 = mouseX >= pasteX2 && mouseX <= pasteX2 + pasteLabelW
                && mouseY >= pasteY2 && mouseY <= pasteY2 + 9;
        ctx.method_27535(field_22793, class_2561.method_43470(pasteLabel).method_27692(hoveredPastePos2 ? class_124.field_1054 : class_124.field_1063),
                pasteX2, pasteY2, withAlpha(hoveredPastePos2 ? TEXT_GOLD : 0xFF666666, alpha));

        ctx.method_25294(px + 20, py + ph - 29, px + pw - 20, py + ph - 28, withAlphaHex(0x1AFFFFFF, alpha));

        // Drawn 39 above the panel bottom with the same three-second life and last half-second
        // fade as the banner in method_25394.
        if (iconErrorText != null) {
            long elapsed = System.currentTimeMillis() - iconErrorTime;
            if (elapsed < 3000) {
                float errAlpha = alpha * (1f - Math.max(0f, (elapsed - 2500f) / 500f));
                ctx.method_27534(field_22793, iconErrorText, px + pw / 2, py + ph - 39, withAlpha(0xFFFF5555, errAlpha));
            }
        }
    }

    // =========================================================================
    // UI: "Моє місто"
    // =========================================================================

    private void initMyTownUI() {
        // The back and leave buttons are 100 wide and sit on either side of the panel center with
        // a 10-pixel gap, 15 above the bottom.
        int btnW = 100, btnH = 20;
        int btnY = tPanelY + tPanelH - btnH - 15;

        // Кнопка: Назад
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("menu.falatia.town.close"),
                b -> goBackToFriends()
        ).method_46434(tPanelX + tPanelW / 2 + 5, btnY, btnW, btnH).method_46431());

        // Кнопка: Покинути
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("menu.falatia.town.leave_member").method_27692(class_124.field_1061),
                b -> {
                    LOGGER.info("Спроба покинути місто...");
                }
        ).method_46434(tPanelX + tPanelW / 2 - btnW - 5, btnY, btnW, btnH).method_46431());
    }

    /**
     * Draws the town name as the title, then a 48-pixel framed icon (server texture or a question
     * mark) with the description to its right. Below come a member-count header and up to eight
     * member rows.
     */
    private void renderMyTownUI(class_332 ctx, int px, int py, int pw, int ph, float alpha, int mouseX, int mouseY) {
        // Назва міста
        ctx.method_27534(field_22793, class_2561.method_43470(currentTownName).method_27695(class_124.field_1065, class_124.field_1067), px + pw / 2, py + 16, withAlpha(TEXT_GOLD, alpha));
        ctx.method_25294(px + 20, py + 32, px + pw - 20, py + 33, withAlphaHex(0x55FFD700, alpha));

        // Відображення іконки (48x48)
        int iconSize = 48;
        int iconX = px + 30;
        int iconY = py + 45;
        ctx.method_25294(iconX - 2, iconY - 2, iconX + iconSize + 2, iconY + iconSize + 2, withAlphaHex(PANEL_BORDER, alpha));
        ctx.method_25294(iconX, iconY, iconX + iconSize, iconY + iconSize, withAlphaHex(SLOT_BG, alpha));

        if (loadedTownIconId != null) {
            ctx.method_25290(class_10799.field_56883, loadedTownIconId, iconX, iconY, 0f, 0f, iconSize, iconSize, iconSize, iconSize);
        } else {
            ctx.method_27534(field_22793, class_2561.method_43470("?").method_27692(class_124.field_1067), iconX + iconSize / 2, iconY + iconSize / 2 - 4, withAlpha(TEXT_GRAY, alpha));
        }

        // Опис міста праворуч від іконки
        int textX = iconX + iconSize + 20;
        ctx.method_27535(field_22793, class_2561.method_43471("menu.falatia.town.label_desc").method_27692(class_124.field_1080), textX, iconY, withAlpha(TEXT_GRAY, alpha));

        // An empty description falls back to the no_desc translation; the text is drawn on one
        // line without wrapping.
        String displayDesc = currentTownDesc.isEmpty() ? class_2561.method_43471("menu.falatia.town.no_desc").getString() : currentTownDesc;
        ctx.method_27535(field_22793, class_2561.method_43470(displayDesc).method_27692(class_124.field_1068), textX, iconY + 12, withAlpha(0xFFFFFFFF, alpha));

        // Декоративна роздільна лінія
        int listStartY = iconY + iconSize + 15;
        ctx.method_25294(px + 20, listStartY, px + pw - 20, listStartY + 1, withAlphaHex(0x33FFFFFF, alpha));

        // Заголовок для списку мешканців
        ctx.method_27534(field_22793,
                class_2561.method_43469("menu.falatia.town.members_count", currentTownMembers.size()).method_27692(class_124.field_1054),
                px + pw / 2, listStartY + 8, withAlpha(TEXT_GOLD, alpha));

        // Відображення нікнеймів учасників (до 8) у один стовпчик
        int memY = listStartY + 25;
        int headSize = 10; // Зменшений розмір голови для списку

        // Only the first 8 members are listed, 16 pixels apart, while the header gets the full
        // list size; with 12 members there are 8 rows and the header gets 12.
        for (int i = 0; i < Math.min(currentTownMembers.size(), 8); i++) {
            String memberName = currentTownMembers.get(i);
            // Each head is 10 pixels square with its top 8 above rowY; the name starts 14 to the
            // right of the head's left edge, 3 above rowY.
            int rowY = memY + i * 16;

            // Малюємо 2D стиль голову
            var skin = SkinUtils.getSkin(memberName);
            class_7532.method_52722(ctx, skin, px + 40, rowY - headSize + 2, headSize);

            // Малюємо нікнейм праворуч від голови
            ctx.method_27535(field_22793, class_2561.method_43470(memberName), px + 40 + headSize + 4, rowY - 3, withAlpha(0xFFDDDDDD, alpha));
        }
    }


    /**
     * Static, so it runs without an open screen. It decodes currentTownIconBase64 on the calling
     * thread and registers it as loadedTownIconId through the client's execute queue, releasing
     * any earlier server icon first. Null or empty data returns at once, and a decode failure is
     * logged; both leave the current texture in place.
     */
    public static void loadServerIcon() {
        if (currentTownIconBase64 == null || currentTownIconBase64.isEmpty()) return;
        try {
            byte[] decoded = Base64.getDecoder().decode(currentTownIconBase64);
            java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(decoded);
            class_1011 nativeImage = class_1011.method_4309(bais);

            class_310 client = class_310.method_1551();
            if (client == null) return;

            client.execute(() -> {
                if (loadedTownIconId != null) client.method_1531().method_4615(loadedTownIconId);
                // Each load gets a new random 8-character suffix rather than reusing the
                // identifier just released.
                loadedTownIconId = class_2960.method_60655("falatiaessentials", "server_town_icon_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8));
                class_1043 tex = new class_1043(loadedTownIconId::toString, nativeImage);
                client.method_1531().method_4616(loadedTownIconId, tex);
            });
        } catch (Exception e) {
            LOGGER.error("Не вдалося завантажити іконку міста з сервера", e);
        }
    }

    /**
     * Fills point 1, or point 2 for any other value, with the three components from method_24515
     * of field_1724 as decimal strings. Nothing happens when the client or that field is null.
     */
    private void pastePlayerPosition(int point) {
        if (field_22787 == null || field_22787.field_1724 == null) return;
        class_2338 pos = field_22787.field_1724.method_24515();
        String x = String.valueOf(pos.method_10263());
        String y = String.valueOf(pos.method_10264());
        String z = String.valueOf(pos.method_10260());

        if (point == 1) {
            if (coordX1Field != null) coordX1Field.method_1852(x);
            if (coordY1Field != null) coordY1Field.method_1852(y);
            if (coordZ1Field != null) coordZ1Field.method_1852(z);
        } else {
            if (coordX2Field != null) coordX2Field.method_1852(x);
            if (coordY2Field != null) coordY2Field.method_1852(y);
            if (coordZ2Field != null) coordZ2Field.method_1852(z);
        }
    }

    /**
     * Moves each class_339 child by the gap between the drawn origin and widgetsX/widgetsY, then
     * stores the new origin, so each frame applies only the change since the last. Widgets built
     * at y 48 with the panel drawn at y 83 shift down 35, then move back as the tween settles.
     */
    private void syncWidgetPositions(int px, int py) {
        int dx = px - widgetsX;
        int dy = py - widgetsY;
        if (dx == 0 && dy == 0) return;

        for (class_364 child : method_25396()) {
            if (child instanceof class_339 w) {
                w.method_46421(w.method_46426() + dx);
                w.method_46419(w.method_46427() + dy);
            }
        }

        widgetsX = px;
        widgetsY = py;
    }

    /**
     * Scales the color's own alpha byte and keeps RGB; 0xFFFFD700 at 0.5 gives alpha 127, which is
     * 0x7FFFD700.
     */
    private static int withAlpha(int color, float alpha) {
        int a = (int)(alpha * ((color >> 24) & 0xFF));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /**
     * Same scaling with the result capped at 255; 0xE01A1A1A at 0.5 gives 112, which is
     * 0x701A1A1A.
     */
    private static int withAlphaHex(int hex, float alpha) {
        int a = Math.min(255, (int)(alpha * ((hex >> 24) & 0xFF)));
        return (hex & 0x00FFFFFF) | (a << 24);
    }

    @Override public boolean method_25421() { return false; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if ((screenState == 1 || screenState == 3) && button == GLFW.GLFW_MOUSE_BUTTON_LEFT && !isClosing) {
            if (mouseX >= lastSlotX && mouseX <= lastSlotX + ICON_SLOT_SIZE && mouseY >= lastSlotY && mouseY <= lastSlotY + ICON_SLOT_SIZE) {
                openIconFilePicker();
                return true;
            }
            if (screenState == 3 && hoveredPastePos1) {
                pastePlayerPosition(1);
                return true;
            }
            if (screenState == 3 && hoveredPastePos2) {
                pastePlayerPosition(2);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25432() {
        if (iconTextureId != null && field_22787 != null) {
            field_22787.method_1531().method_4615(iconTextureId);
            iconTextureId = null;
        }
        pendingIconBase64 = null;
        super.method_25432();
    }
}
