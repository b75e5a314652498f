/*
 * Reskins a menu screen. HEAD injections into its draw method paint a parallax background and a
 * frame image before the screen's own drawing. TAIL injections then paint a custom logo, a
 * no-connection banner and an update popup after it, while a redirect empties one original draw
 * call. The setup injection builds a left-side column of text-only buttons, a friends button and a
 * hidden reconnect button, using the same scale and margin formulas as the logo code so the logo's
 * centre follows the column horizontally. Shared fields link the passes: isUpdatePopupVisible
 * gates both the buttons and the popup, reconnectBtn is shown and placed each frame by the
 * overlay, and the parallax fields carry the eased offset between frames.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3532;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5195;
import net.minecraft.class_5250;
import net.minecraft.class_526;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_6880;
import net.minecraft.class_8020;
import net.minecraft.class_8519;

import org.jetbrains.annotations.Nullable;
import org.brivelin.falatiaEssentials.gui.FriendsMenuButton;
import org.brivelin.falatiaEssentials.gui.FriendsScreen;
import org.brivelin.falatiaEssentials.rpc.RPCManager;
import org.brivelin.falatiaEssentials.update.UpdateManager;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {
    
    /**
     * Background offset in pixels, kept across frames so renderBackground can ease it toward the
     * cursor-driven target instead of jumping; both start at 0, meaning centred.
     */
    @Unique private float currentParallaxX = 0.0f;
    @Unique private float currentParallaxY = 0.0f;

    @Shadow @Nullable private class_8519 field_2586;

    // --- MENÜ-MUSIK ---
    @Override
    public class_5195 method_50024() {
        // Uses FALATIA_MUSIC_EVENT, which is built once when the class loads from MUSIC_ID, so its
        // later declaration does not matter here.
        return new class_5195(class_6880.method_40223(FALATIA_MUSIC_EVENT), 20, 600, true);
    }

    @Unique private static final class_2960 FALATIA_LOGO = class_2960.method_60655("falatiaessentials", "textures/gui/logo.png");
    @Unique private static final class_2960 FALATIA_BACKGROUND = class_2960.method_60655("falatiaessentials", "textures/gui/background.png");
    @Unique private static final class_2960 FALATIA_SPRITE1 = class_2960.method_60655("falatiaessentials", "textures/gui/steve_t.png");
    @Unique private static final class_2960 FALATIA_SPRITE2 = class_2960.method_60655("falatiaessentials", "textures/gui/frame.png");
    @Unique private static final class_2960 MUSIC_ID = class_2960.method_60655("falatiaessentials", "menu_music");
    @Unique private static final class_3414 FALATIA_MUSIC_EVENT = class_3414.method_47908(MUSIC_ID);

    // --- KONSTANTEN ---
    @Unique private static final int IMAGE_WIDTH = 2048;
    /**
     * IMAGE_WIDTH and IMAGE_HEIGHT are never drawn; they only feed the shared scale formula,
     * screen width * LOGO_WIDTH_PERCENT / IMAGE_WIDTH, used by the logo, frame and button layout.
     */
    @Unique private static final int IMAGE_HEIGHT = 658;
    /**
     * Pixel size of logo.png, passed both as draw size and as texture size so the whole file maps
     * 1:1 before the matrix scales it.
     */
    @Unique private static final int IMAGE_WIDTH_LOGO = 255;
    @Unique private static final int IMAGE_HEIGHT_LOGO = 158;
    /**
     * With IMAGE_WIDTH 2048, the layout scale hits its 0.1 floor whenever the screen is narrower
     * than 819.2 units (2048 * 0.1 / 0.25).
     */
    @Unique private static final float LOGO_WIDTH_PERCENT = 0.25f;
    /**
     * Every user clamps this margin to at least 20, which takes over below 400 units of width.
     */
    @Unique private static final float MARGIN_LEFT_PERCENT = 0.05f;

    // Server IP
    private static final String SERVER_IP = "203.0.113.10:25565";

    protected TitleScreenMixin(class_2561 title) { super(title); }

    /**
     * Verhindert das Rendern des Standard-Minecraft-Logos, da wir es personalisiert rendern
     */
    @Redirect(
            method = "method_25394",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_8020;method_48209(Lnet/minecraft/class_332;IF)V"
            )
    )
    private void falatia$preventLogoRender(class_8020 instance, class_332 context, int screenWidth, float alpha) {
        // Absichtlich leer, um das Standard-Logo nicht zu rendern
    }

    /**
     * Berechnet und rendert unser custom Logo basierend auf den berechneten Button-Positionen
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderCustomLogo(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Skips drawing while field_22787 is null. The horizontal math below repeats
        // falatia$onInit's, so the logo's centre follows the button column's centre.
        if (this.field_22787 == null) return;
        
        int screenWidth = this.field_22789;
        int screenHeight = this.field_22790;
        
        // --- 1. DIE FAKE-BUTTONS BERECHNEN ---
        
        float fakeLogoScale = ((float) screenWidth * LOGO_WIDTH_PERCENT) / IMAGE_WIDTH;
        // Same floor as falatia$onInit; at 640 wide, 160 / 2048 = 0.078 is raised to 0.1.
        if (fakeLogoScale < 0.1f) fakeLogoScale = 0.1f;
        
        int fakeMarginLeft = (int) (screenWidth * MARGIN_LEFT_PERCENT);
        int fakeLeftMarginLimit = 20;
        if (fakeMarginLeft < fakeLeftMarginLimit) fakeMarginLeft = fakeLeftMarginLimit;
        
        int scaledWidthBig = (int) (IMAGE_WIDTH * fakeLogoScale);
        int BUTTON_WIDTH = 150;
        
        int groupWidth = Math.max(scaledWidthBig, BUTTON_WIDTH);
        
        // Same start as falatia$onInit's startX, but as a float; at 640 wide: margin 32, scaled
        // width 204, so 32 + 27 + 30 = 89.
        float buttonsStartX = fakeMarginLeft + (float)(groupWidth - BUTTON_WIDTH) / 2.0f + 30.0f;
        
        /**
         * Logo skalieren
         */
        float targetLogoWidth = BUTTON_WIDTH * 1.5f;
        // Depends only on constants, so the logo is always 225 units wide (scale about 0.882)
        // whatever the screen size; only its position changes.
        float logoScale = targetLogoWidth / IMAGE_WIDTH_LOGO;
        
        // --- 3. POSITION BERECHNEN ---
        
        // Horizontal zentriert über den Buttons
        // X correction zum Anpassen der Position des Logos
        float correctionX = -30.0f;
        // Offset Y vom Logo
        float offsetY = 10.0f;
        float buttonsCenterX = buttonsStartX + (float) BUTTON_WIDTH / 2.0f;
        float currentLogoWidth = IMAGE_WIDTH_LOGO * logoScale;
        // Example at 640x360: column centre 89 + 75 = 164, minus half the 225 width and the -30
        // correction, gives x = 21.5.
        float x = buttonsCenterX - (currentLogoWidth / 2.0f) + correctionX;
        
        // Vertikale Zentrierung
        // Gesamthöhe = Logo + 15px Abstand + Ca. 120px Button-Block
        float currentLogoHeight = IMAGE_HEIGHT_LOGO * logoScale;
        float buttonsBlockHeight = 120.0f;
        float padding = 15.0f;
        float totalContentHeight = currentLogoHeight + padding + buttonsBlockHeight;
        
        // At height 360: logo height 139.4, total 274.4, so y = 42.8 + 10 = 52.8.
        float y = ((screenHeight - totalContentHeight) / 2.0f) + offsetY;
        
        // --- 4. RENDERN ---
        context.method_51448().pushMatrix();
        context.method_51448().translate(x, y);
        // Translate comes before scale, so x and y stay in screen units while the 255x158 image
        // shrinks around its own top-left corner.
        context.method_51448().scale(logoScale, logoScale);
        
        context.method_25290(
                net.minecraft.class_10799.field_56883,
                FALATIA_LOGO,
                0, 0,
                0.0f, 0.0f,
                IMAGE_WIDTH_LOGO, IMAGE_HEIGHT_LOGO,
                IMAGE_WIDTH_LOGO, IMAGE_HEIGHT_LOGO
        );
        
        // Popping restores the matrix so later TAIL drawing is neither shifted nor scaled.
        context.method_51448().popMatrix();
    }

    /**
     * Rendert das Hintergrund-Bild mit Parallax-Effekt
     */
    @Inject(method = "method_25394", at = @At("HEAD"))
    private void renderBackground(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        float imageAspect = 1.7777778f;
        float screenAspect = (float) this.field_22789 / this.field_22790;
        int baseDrawWidth, baseDrawHeight;

        // Runs at the head of the draw method, so this image lies beneath everything drawn
        // afterwards. Picks a cover size: the relatively longer screen side is filled exactly and
        // the other overflows, leaving no gaps; at 1000x500, aspect 2 > 1.78 gives 1000 x 562.
        if (screenAspect > imageAspect) {
            baseDrawWidth = this.field_22789;
            baseDrawHeight = (int) (this.field_22789 / imageAspect);
        } else {
            baseDrawHeight = this.field_22790;
            baseDrawWidth = (int) (this.field_22790 * imageAspect);
        }

        // Overscaling by 3% leaves image beyond the screen edges for the parallax shift to reveal;
        // 1000 x 562 becomes 1030 x 578.
        float scale = 1.03f;
        int drawWidth = (int) (baseDrawWidth * scale);
        int drawHeight = (int) (baseDrawHeight * scale);
        // Cursor position normalised to -1..1 from the centre; the -1 factor below moves the image
        // against the cursor.
        float targetOffsetX = (mouseX - this.field_22789 / 2.0f) / (this.field_22789 / 2.0f);
        float targetOffsetY = (mouseY - this.field_22790 / 2.0f) / (this.field_22790 / 2.0f);
        // For 1000x500 this allows 15 units of horizontal and 39 of vertical travel; the mouse at
        // the right edge gives a target of -15.
        float maxShiftX = (drawWidth - this.field_22789) / 2.0f;
        float maxShiftY = (drawHeight - this.field_22790) / 2.0f;
        float targetParallaxX = targetOffsetX * maxShiftX * -1.0f;
        float targetParallaxY = targetOffsetY * maxShiftY * -1.0f;

        float smoothingFactor = 0.05f;
        // The stored offset is blended toward the target with factor 0.05 on each call rather than
        // set, so the image trails the cursor; the step is per frame, not per unit of time.
        this.currentParallaxX = class_3532.method_16439(smoothingFactor, this.currentParallaxX, targetParallaxX);
        this.currentParallaxY = class_3532.method_16439(smoothingFactor, this.currentParallaxY, targetParallaxY);
        
        // Centres the enlarged image; integer division truncates, e.g. (1000 - 1030) / 2 = -15 and
        // (500 - 578) / 2 = -39.
        int baseX = (this.field_22789 - drawWidth) / 2;
        int baseY = (this.field_22790 - drawHeight) / 2;

        context.method_51448().pushMatrix();
        // Only the parallax offset goes into the matrix; baseX and baseY are draw coordinates, so
        // the two add up.
        context.method_51448().translate(this.currentParallaxX, this.currentParallaxY);

        context.method_25290(
                net.minecraft.class_10799.field_56883, FALATIA_BACKGROUND,
                baseX, baseY, 0f, 0f,
                drawWidth, drawHeight, drawWidth, drawHeight
        );

        context.method_51448().popMatrix();
    }

    /**
     * Rendert unsere custom Sprites an die richtige Position in das Hintergrund-Bild
     */
    @Inject(method = "method_25394", at = @At("HEAD"))
    private void renderSprite2(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Skips while field_22787 is null. Sizes a frame image around the logo area and button
        // column from the same clamped scale; at HEAD it lies under everything the screen draws
        // afterwards.
        if (this.field_22787 == null) return;
        
        int screenWidth = this.field_22789;
        int screenHeight = this.field_22790;
        
        // 1. Basis-Daten berechnen (wie bei renderCustomLogo)
        float scale = ((float) screenWidth * LOGO_WIDTH_PERCENT) / IMAGE_WIDTH;
        if (scale < 0.1f) scale = 0.1f;
        
        // Logo Dimensionen
        float logoWidth = IMAGE_WIDTH * scale;
        float logoHeight = IMAGE_HEIGHT * scale;
        
        float totalContentHeight = logoHeight + 0 + 120.0f;
        
        // Basis-Positionen
        float baseY = (screenHeight - totalContentHeight) / 2.0f;
        // Same 5% margin with a 20-unit floor as the button code, kept as a float.
        float baseX = Math.max(screenWidth * MARGIN_LEFT_PERCENT, 20.0f);
        
        // Padding für Sprite 2, um die Buttons zu mittig zu treffen
        int padX = 20;
        int padY = 20;

        int makeNarrower = 175;
        int shiftRight = 70;

        int x = (int)(baseX - padX) + shiftRight;
        int y = (int)(baseY - padY);
        // The content box is grown by padX and padY on each side, then narrowed by makeNarrower
        // and moved right by shiftRight; at 640x360: x 82, y 67, width (int) 284.8 - 175 = 109,
        // height 225. Since scale never drops below 0.1, logoWidth is at least 204.8 and width at
        // least 109.
        int width = (int)(logoWidth + 40 + (padX * 2)) - makeNarrower;
        int height = (int)(totalContentHeight + (padY * 2));

        context.method_51448().pushMatrix();

        context.method_25290(
            net.minecraft.class_10799.field_56883, FALATIA_SPRITE2,
            x, y, 0f, 0f,
            width, height,
            width, height
        );

        context.method_51448().popMatrix();
    }

    // --- BUTTONS ---

    @Unique private boolean isUpdatePopupVisible = false;
    /**
     * Static, so choosing 'later' holds for every later setup of this screen while the class stays
     * loaded, not just this instance.
     */
    @Unique private static boolean userSkippedUpdate = false;
    /**
     * Set only when falatia$onInit shows the popup; renderUpdatePopup checks them for null before
     * drawing.
     */
    @Unique private class_4185 popupUpdateBtn;
    @Unique private class_4185 popupCloseBtn;

    /**
     * Created in falatia$onInit, but its visibility, position and size are set every frame by
     * falatia$renderNetworkOverlay.
     */
    @Unique private class_4185 reconnectBtn;

    /**
     * Runs on each setup of the screen, including the one forced by the popup's close button, so
     * the popup flag and every button's active state are recomputed each time from
     * UpdateManager.isUpdateAvailable and userSkippedUpdate.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void falatia$onInit(CallbackInfo ci) {
        RPCManager.setMainMenu();
        this.field_2586 = null;
        this.method_37067();
        
        // Same clamped scale and margin as the draw-time code, so this column's horizontal
        // position matches what renderCustomLogo computes.
        float buttonScale = ((float) this.field_22789 * LOGO_WIDTH_PERCENT) / IMAGE_WIDTH;
        if (buttonScale < 0.1f) buttonScale = 0.1f;
        
        int marginLeft = (int) (this.field_22789 * MARGIN_LEFT_PERCENT);
        int leftMarginLimit = 20;
        if (marginLeft < leftMarginLimit) marginLeft = leftMarginLimit;

        int BUTTON_WIDTH = 150;
        int BUTTON_HEIGHT = 15;
        int SPACING = 8;

        boolean isModMenuAvailable = FabricLoader.getInstance().isModLoaded("modmenu");
        // Must match the number of falatia$createButton rows below, since it sets the group height
        // used for vertical centring; the mods row exists only when modmenu is loaded.
        int buttonCount = isModMenuAvailable ? 5 : 4;
        // Rows of height plus spacing, minus the trailing gap: 5 rows give 5 * 23 - 8 = 107, 4
        // rows give 84.
        int buttonGroupHeight = (buttonCount * (BUTTON_HEIGHT + SPACING)) - SPACING;

        int scaledHeight = (int) (IMAGE_HEIGHT * buttonScale);
        int verticalOffset = 0;
        float totalContentHeight = scaledHeight + 40 + buttonGroupHeight;
        int y = (int) ((this.field_22790 - totalContentHeight) / 2.0f);
        // Example at 640x360 with five rows: scaled height 65, total 212, y 74, so the first row
        // is at 74 + 65 + 40 = 179 and row i at 179 + 23 * i.
        int startY = y + scaledHeight + 40 + verticalOffset;
        
        int scaledWidthBig = (int) (IMAGE_WIDTH * buttonScale);
        int groupWidth = Math.max(scaledWidthBig, BUTTON_WIDTH);
        int startX = marginLeft + (groupWidth - BUTTON_WIDTH) / 2;
        float globalOffset = 30.0f;
        // At 640 wide: 32 + (204 - 150) / 2 = 59, plus 30 gives 89, the same column
        // renderCustomLogo centres the logo over.
        startX += (int)globalOffset;

        // Post-incremented inside each row's y argument, so rows stack in creation order and a
        // missing mods row leaves no gap.
        int btnIndex = 0;

       if (UpdateManager.isUpdateAvailable && !userSkippedUpdate) {
           isUpdatePopupVisible = true; // Popup anzeigen
       } else {
           isUpdatePopupVisible = false; // Normales Menü anzeigen
       }

        class_4185 btnPlay = falatia$createButton(startX, startY + (btnIndex++ * (BUTTON_HEIGHT + SPACING)), BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43471("menu.falatia.play"),
                (button) -> class_412.method_36877(this, this.field_22787, class_639.method_2950(SERVER_IP),
                new class_642("Falatia", SERVER_IP, class_642.class_8678.field_45611), false, null));
        // While the popup is up, every main button is made inactive, and the custom renderer then
        // draws it as grey text only.
        btnPlay.field_22763 = !isUpdatePopupVisible; // False = Deaktiviert
        
        this.method_37063(btnPlay);

        class_4185 btnSinglePlayer = falatia$createButton(startX, startY + (btnIndex++ * (BUTTON_HEIGHT + SPACING)), BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43471("menu.falatia.singleplayer"),
        (button) -> 
        {
            this.field_22787.method_1507(new net.minecraft.class_526(this));
        });
        btnSinglePlayer.field_22763 = !isUpdatePopupVisible; // Deaktivieren
        this.method_37063(btnSinglePlayer);

        if (isModMenuAvailable) {
            class_4185 btnMods = falatia$createButton(startX, startY + (btnIndex++ * (BUTTON_HEIGHT + SPACING)), BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43471("modmenu.title"), (button) -> {
                try {
                    // Loaded by name through reflection, so nothing here refers to the class
                    // directly; it needs a public constructor taking a parent screen, and any
                    // failure is only printed.
                    Class<?> modsScreenClass = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
                    class_437 modsScreen = (class_437) modsScreenClass.getConstructor(class_437.class).newInstance(this);
                    this.field_22787.method_1507(modsScreen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            btnMods.field_22763 = !isUpdatePopupVisible; // Deaktivieren
            this.method_37063(btnMods);
        }

        class_4185 btnOptions = falatia$createButton(startX, startY + (btnIndex++ * (BUTTON_HEIGHT + SPACING)), BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43471("menu.options"), (button) -> {
            this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690));
        });
        btnOptions.field_22763 = !isUpdatePopupVisible; // Deaktivieren
        this.method_37063(btnOptions);

        class_4185 btnQuit = falatia$createButton(startX, startY + (btnIndex++ * (BUTTON_HEIGHT + SPACING)), BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43471("menu.quit"), (button) -> {
            this.field_22787.method_1592();
        });
        btnQuit.field_22763 = !isUpdatePopupVisible; // Deaktivieren
        this.method_37063(btnQuit);

        class_2561 text = class_2561.method_43471("menu.falatia.friends.social");
        int padding = 10;

        // Text width plus a fixed 10 + 16 + 6 = 32 units; the button sits 20 units in from the
        // bottom-right corner.
        int friendsBtnWidth = padding + 16 + 6 + this.field_22793.method_27525(text);
        int friendsBtnHeight = 20;

        int friendsBtnX = this.field_22789 - friendsBtnWidth - 20;
        int friendsBtnY = this.field_22790 - friendsBtnHeight - 20;

        FriendsMenuButton friendsMenuBtn = new FriendsMenuButton(friendsBtnX, friendsBtnY, friendsBtnWidth, friendsBtnHeight, this, text);
        friendsMenuBtn.field_22763 = !isUpdatePopupVisible; // Deaktivieren
        this.method_37063(friendsMenuBtn);

        this.reconnectBtn = class_4185.method_46430(class_2561.method_43471("menu.falatia.reload"), b -> {
            // Clears FriendsScreen's error flags and drops the old socket reference before
            // FriendNetworkManager.connect(); the overlay treats a null webSocket as disconnected.
            FriendsScreen.noConnection = false;
            FriendsScreen.authFailed = false;
            FriendNetworkManager.webSocket = null;
            FriendNetworkManager.connect();
        })
                .method_46434(0, 0, 100, 20)
                .method_46431();
        this.reconnectBtn.field_22763 = !isUpdatePopupVisible; // Auch deaktivieren
        // Hidden until the overlay finds webSocket null; the 0,0 position from setup is replaced
        // there each frame.
        this.reconnectBtn.field_22764 = false; // Standardmäßig unsichtbar
        this.method_37063(this.reconnectBtn);

        // --- POPUP BUTTONS ---
        if (isUpdatePopupVisible) {
            // Popup buttons sit side by side below the centre, update at cx - 105 and later at cx
            // + 5, both at cy + 30, inside renderUpdatePopup's 260x130 box spanning cy - 65 to cy
            // + 65.
            int cx = this.field_22789 / 2;
            int cy = this.field_22790 / 2;

            // 1. Update Now Button
            this.popupUpdateBtn = class_4185.method_46430(class_2561.method_43471("updatemanager.updatenow"), button -> {
                // Button Text ändern und deaktivieren
                button.method_25355(class_2561.method_43471("updatemanager.loading"));
                button.field_22763 = false; // Verhindert Doppelklick
                UpdateManager.startUpdateProcess();
            }).method_46434(cx - 105, cy + 30, 100, 20).method_46431();
            this.method_37063(popupUpdateBtn);

            // 2. Close Button
            this.popupCloseBtn = class_4185.method_46430(class_2561.method_43471("updatemanager.later"), button -> {
                // Set before forcing the re-setup, because falatia$onInit reads userSkippedUpdate
                // to keep the popup closed.
                userSkippedUpdate = true;
                // Popup schließen
                isUpdatePopupVisible = false;
                // WICHTIG: Reinit erzwingen, damit die unteren Buttons auf 'enabled' gesetzt werden!
                this.method_25423(this.field_22787, this.field_22789, this.field_22790);
            }).method_46434(cx + 5, cy + 30, 100, 20).method_46431();
            this.method_37063(popupCloseBtn);
        }
    }

    /**
     * Runs each frame after the screen draws: a null FriendNetworkManager.webSocket counts as
     * disconnected, which shows the reconnect button and paints a 24-unit red banner across the
     * top.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void falatia$renderNetworkOverlay(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        boolean isConnected = FriendNetworkManager.webSocket != null;
        boolean noConnection = !isConnected;

        if (this.reconnectBtn != null) {
            // Writing visibility every frame hides the button again as soon as a socket exists,
            // with no other code needing to touch it.
            this.reconnectBtn.field_22764 = noConnection;
        }

        if (noConnection) {
            context.method_51448().pushMatrix();
            context.method_51448().translate(0.0f, 0.0f);

            int screenW = this.field_22789;
            int bannerH = 24;

            // Roter Hintergrund "Banner"
            context.method_25294(0, 0, screenW, bannerH, 0xCCFF0000);

            // Text
            class_2561 msg = class_2561.method_43471("falatia.menu.no_connection")
                    .method_27692(class_124.field_1067);
            context.method_27535(this.field_22793, msg, 10, 8, 0xFFFFFFFF);

            if (this.reconnectBtn != null) {
                // Position anpassen (Rechtsbündig mit etwas Abstand)
                this.reconnectBtn.method_46421(screenW - 105);
                this.reconnectBtn.method_46419(2); // Y Position im Banner
                this.reconnectBtn.method_25358(100); // Breite
                this.reconnectBtn.method_53533(20); // Höhe (passt rein)

                // Drawn here, after the banner fill, so the button is painted on top of it.
                this.reconnectBtn.method_25394(context, mouseX, mouseY, delta);
            }

            context.method_51448().popMatrix();
        }
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderUpdatePopup(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Draws nothing unless isUpdatePopupVisible was set by falatia$onInit.
        if (!this.isUpdatePopupVisible) return;

        context.method_51448().pushMatrix();
        context.method_51448().translate(0.0f, 0.0f);

        // 1. Dunkler Hintergrund (über alles)
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xDD000000);

        // 2. Das Popup-Fenster (Mitte)
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        int width = 260;
        int height = 130;
        int left = cx - width / 2;
        // Box 260x130 centred on screen; the texts are centred on cx at cy - 40, cy - 20 and cy +
        // 5, above the buttons at cy + 30.
        int top = cy - height / 2;

        context.method_25294(left, top, left + width, top + height, 0xFF202020);
        context.method_49601(left, top, width, height, 0xFFFFFFFF); // Weißer Rand

        // 3. Texte
        String newVersion = UpdateManager.newVersion != null ? UpdateManager.newVersion : "Unknown";
        
        // Titel (Weiß)
        class_2561 title = class_2561.method_43471("updatemanager.updateavailable");
        context.method_27534(this.field_22793, title, cx, cy - 40, 0xFFFFFFFF);

        // "New Version: X" (Weiß, aber X Grün)
        class_5250 versionNum = class_2561.method_43470(newVersion).method_27692(class_124.field_1060); // Green
        // The green version is passed as an argument into the translated text, so the translation
        // decides where it appears; a null UpdateManager.newVersion shows as "Unknown".
        class_2561 versionMsg = class_2561.method_43469("updatemanager.newversion", versionNum);
        context.method_27534(this.field_22793, versionMsg, cx, cy - 20, 0xFFFFFFFF);

        // Restart Info (Weiß)
        class_2561 restartMsg = class_2561.method_43471("updatemanager.restartgame");
        context.method_27534(this.field_22793, restartMsg, cx, cy + 5, 0xFFFFFFFF);

        // 4. Buttons rendern
        if (this.popupUpdateBtn != null) {
            // Drawn after the 0xDD black fill so both buttons sit on top of it.
            this.popupUpdateBtn.method_25394(context, mouseX, mouseY, delta);
        }
        if (this.popupCloseBtn != null) {
            this.popupCloseBtn.method_25394(context, mouseX, mouseY, delta);
        }

        context.method_51448().popMatrix();
    }

    // --- HELFERMETHODEN ---

    /**
     * Methode, um eigene Buttons zu erstellen, falls wir anpassungen benötigen
     */
    @Unique
    private class_4185 falatia$createButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        // Anonymous subclass replacing the widget's drawing with plain text: grey when inactive,
        // white normally, and while hovered a per-character yellow-to-orange gradient plus an
        // underline that grows one character every 50 ms.
        return new class_4185(x, y, width, height, message, onPress, Supplier::get) {
            // 0 means not hovering; set on the first hovered frame and reset as soon as hover
            // ends, so the underline restarts with each new hover.
            private long hoverStartTime = 0;

            @Override
            public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
                String fullText = this.method_25369().getString();
                
                if (this.method_25367()) {
                    if (this.hoverStartTime == 0) {
                        this.hoverStartTime = System.currentTimeMillis();
                    }
                } else {
                    this.hoverStartTime = 0;
                }

                // Farben definieren (gelb, orange)
                int colorStart = 0xFFFFE060;
                int colorEnd = 0xFFFF8000;

                // Text is left-aligned at the button's x and centred vertically for 8-unit text: a
                // height of 15 gives an offset of (15 - 8) / 2 = 3.
                if (!this.field_22763) {
                    // Deaktiviert (Grau) - Wir nutzen draw(), damit es auf dem DarkPanel sichtbar ist
                    context.method_27535(net.minecraft.class_310.method_1551().field_1772, this.method_25369(), 
                        this.method_46426(), this.method_46427() + (this.field_22759 - 8) / 2, 0xFFAAAAAA);
                    return;
                }

                // Text-Farbe bestimmen
                if (!this.method_25367()) {
                    // Normaler Zustand: Weiß
                    context.method_27535(net.minecraft.class_310.method_1551().field_1772, this.method_25369(), 
                        this.method_46426(), this.method_46427() + (this.field_22759 - 8) / 2, 0xFFFFFFFF);
                } else {
                    // Hover Zustand: Animierter Farbverlauf
                    int curX = this.method_46426();
                    int curY = this.method_46427() + (this.field_22759 - 8) / 2;
                    
                    // Each character is drawn separately at a running x advanced by its own
                    // measured width, so each can take its own colour.
                    for (int i = 0; i < fullText.length(); i++) {
                        // Progress runs 0..1 across the string; Math.max stops a one-character
                        // label dividing by zero, giving it 0. For four characters: 0, 1/3, 2/3,
                        // 1.
                        float progress = (float) i / Math.max(1, fullText.length() - 1);
                        int color = falatia$lerpColor(colorStart, colorEnd, progress);
                        
                        String charStr = String.valueOf(fullText.charAt(i));
                        class_2561 charComp = class_2561.method_30163(charStr);
                        
                        context.method_27535(net.minecraft.class_310.method_1551().field_1772, charComp, curX, curY, color);
                        
                        curX += net.minecraft.class_310.method_1551().field_1772.method_1727(charStr);
                    }
                }

                if (this.method_25367()) {
                    long elapsed = System.currentTimeMillis() - this.hoverStartTime;
                    // One more character is underlined every 50 ms, e.g. two after 120 ms, capped
                    // at the full text length.
                    int charactersToShow = (int) (elapsed / 50);
                    
                    if (charactersToShow > fullText.length()) charactersToShow = fullText.length();
                    
                    // Nothing shows in the first 50 ms; the 1-unit line sits just below the
                    // button's bottom edge, as wide as the shown prefix.
                    if (charactersToShow > 0) {
                        String currentSubText = fullText.substring(0, charactersToShow);
                        int lineWidth = net.minecraft.class_310.method_1551().field_1772.method_1727(currentSubText);
                        // Linie unter dem Text
                        context.method_25294(this.method_46426(), this.method_46427() + this.field_22759,
                            this.method_46426() + lineWidth, this.method_46427() + this.field_22759 + 1, 0xFFFFFFFF);
                    }
                }
            }
        };
    }

    @Unique
    private int falatia$lerpColor(int colorA, int colorB, float fraction) {
        // Splits each colour into 8-bit red, green and blue, blends each linearly and truncates;
        // input alpha is ignored and the result is always opaque. At 0.5 with this file's colours,
        // green 224 to 128 gives 176 and blue 96 to 0 gives 48, so 0xFFFFB030. The only caller
        // passes 0..1, which keeps every channel in 0..255.
        int rA = (colorA >> 16) & 0xFF;
        int gA = (colorA >> 8) & 0xFF;
        int bA = colorA & 0xFF;

        int rB = (colorB >> 16) & 0xFF;
        int gB = (colorB >> 8) & 0xFF;
        int bB = colorB & 0xFF;

        int r = (int) (rA + (rB - rA) * fraction);
        int g = (int) (gA + (gB - gA) * fraction);
        int b = (int) (bA + (bB - bA) * fraction);

        return (0xFF << 24) | (r << 16) | (g << 8) | b;
    }
}
