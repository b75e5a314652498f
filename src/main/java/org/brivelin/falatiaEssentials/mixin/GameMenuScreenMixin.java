/*
 * Extends class_433 with a row of three custom buttons, a warning banner with a retry icon, and
 * changed exit behaviour. After method_20543 builds the stock widgets, those at or below the
 * custom row are pushed down, and the friends, rate and invite buttons are added. The friends
 * button position is stored so the render hook can draw its icon on top. Two static hooks on
 * method_72130 leave the party on the server matching mainClient.FALATIA_IP and reroute some exit
 * screens to class_442.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4068;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_4325;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_7919;

import org.brivelin.falatiaEssentials.client.BuildReviewScreen;
import org.brivelin.falatiaEssentials.client.RetryButtonState;
import org.brivelin.falatiaEssentials.client.mainClient;
import org.brivelin.falatiaEssentials.gui.FriendsScreen;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public class GameMenuScreenMixin extends class_437 {

    /**
     * Textures in the mod's own namespace, drawn by renderConnectionStatus: RETRY_ICON at 16x16,
     * FRIENDS_ICON at 12x11.
     */
    @Unique
    private static final class_2960 RETRY_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/retry.png");
    @Unique
    private static final class_2960 FRIENDS_ICON =
            class_2960.method_60655("falatiaessentials", "textures/gui/friends.png");

    /**
     * Set in adjustMenuAndAddCustomButtons and read every frame by renderConnectionStatus; they
     * stay 0 until the first init runs.
     */
    @Unique private int falatia$friendsBtnX;
    @Unique private int falatia$friendsBtnY;

    protected GameMenuScreenMixin(class_2561 title) { super(title); }

    @Inject(at = @At("TAIL"), method = "method_20543")
    private void adjustMenuAndAddCustomButtons(CallbackInfo ci) {
        int centerX  = this.field_22789 / 2;
        // Worked example: a 320x240 screen gives centerX 160, startY 68 and customRowY 140, so the
        // buttons start at x 58, 82 and 106, and the last one ends at 262.
        int startY   = this.field_22790 / 4 + 8;
        int customRowY = startY + 72;

        falatia$friendsBtnX = centerX - 102;
        falatia$friendsBtnY = customRowY;

        List<class_4068> drawables = ((GameMenuScreenAccessor)this).getDrawables();
        // Every existing class_339 whose method_46427 value is at least customRowY is shifted by
        // 24 to make room; the new buttons are added only after this loop, so they are not moved.
        for (class_4068 drawable : drawables) {
            if (drawable instanceof class_339 widget && widget.method_46427() >= customRowY) {
                widget.method_46419(widget.method_46427() + 24);
            }
        }

        // The label is empty because FRIENDS_ICON is drawn over it; each press calls
        // FriendNetworkManager.connect before FriendsScreen is shown.
        this.method_37063(class_4185.method_46430(class_2561.method_43470(""), button -> {
                    if (this.field_22787 != null) {
                        FriendNetworkManager.connect();
                        this.field_22787.method_1507(new FriendsScreen());
                    }
                }).method_46434(centerX - 102, customRowY, 20, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43471("menu.falatia.friends.social")))
                .method_46431());

        // True only when field_1687 is set, method_1542 is false and the field_3761 of method_1558
        // contains mainClient.FALATIA_IP. It is computed once per init, so the rate button's state
        // does not change while this menu stays open.
        boolean isOnServer = this.field_22787 != null
                && this.field_22787.field_1687 != null
                && !this.field_22787.method_1542()
                && this.field_22787.method_1558() != null
                && this.field_22787.method_1558().field_3761.contains(mainClient.FALATIA_IP);

        class_4185 rateButton = class_4185.method_46430(class_2561.method_43470("⭐"), button -> {
                    if (this.field_22787 != null) BuildReviewScreen.tryOpen(this.field_22787);
                }).method_46434(centerX - 78, customRowY, 20, 20)
                .method_46431();
        rateButton.field_22763 = isOnServer; // field_22763 = active
        if (!isOnServer)
            rateButton.method_47400(class_7919.method_47407(class_2561.method_43471("menu.falatia.available")));
        else
            rateButton.method_47400(class_7919.method_47407(class_2561.method_43471("menu.falatia.rate_build")));
        this.method_37063(rateButton);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.esc.discord"), button -> {
                    String url = "https://discord.example/invite";
                    if (this.field_22787 != null) {
                        // The link opens only after confirmation, and either way this menu is
                        // shown again.
                        this.field_22787.method_1507(new class_407((confirmed) -> {
                            if (confirmed) class_156.method_668().method_670(url);
                            this.field_22787.method_1507(this);
                        }, url, true));
                    }
                }).method_46434(centerX - 54, customRowY, 156, 20)
                .method_46431());
    }

    /**
     * On the server matching mainClient.FALATIA_IP, sends the party leave command and clears the
     * static party fields of FriendsScreen so they do not carry over to a later session.
     */
    @Inject(method = "method_72130", at = @At("HEAD"))
    private static void falatia$leavePartyOnExit(class_310 client, class_2561 reason, CallbackInfo ci) {
        if (client.field_1687 != null && client.field_1724 != null && client.method_1558() != null) {
            String serverIp = client.method_1558().field_3761;
            if (serverIp.contains(mainClient.FALATIA_IP)) {
                client.field_1724.field_3944.method_45730("party leave");
                FriendsScreen.inParty        = false;
                FriendsScreen.partyMembers.clear();
                FriendsScreen.partyInviteSender = null;
            }
        }
    }

    @Redirect(method = "method_72130",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1507(Lnet/minecraft/class_437;)V"))
    private static void falatia$redirectExitToMainMenu(class_310 client, class_437 screen) {
        if (screen instanceof class_500 || screen instanceof class_4325)
            client.method_1507(new class_442());
        else
            client.method_1507(screen);
    }

    @Inject(at = @At("TAIL"), method = "method_25394")
    private void renderConnectionStatus(class_332 context, int mouseX, int mouseY,
                                        float delta, CallbackInfo ci) {
        // Drawn every frame over the empty-labelled friends button, inset by 4 pixels, at the
        // stored position.
        context.method_25290(class_10799.field_56883, FRIENDS_ICON,
                falatia$friendsBtnX + 4, falatia$friendsBtnY + 4,
                0f, 0f, 12, 11, 12, 11);

        // The banner appears only while FriendsScreen reports authFailed or noConnection;
        // authFailed picks the message when both are set.
        if (!FriendsScreen.authFailed && !FriendsScreen.noConnection) return;

        class_2561 msg = FriendsScreen.authFailed
                ? class_2561.method_43470("⚠ ").method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43471("menu.falatia.friends.auth_error_desc1").method_27692(class_124.field_1061))
                : class_2561.method_43470("⚠ ").method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43471("menu.falatia.friends.no_connection_desc").method_27692(class_124.field_1061));

        class_327 tr = this.field_22793;
        int textW = tr.method_27525(msg);
        int pad = 5, r = 2;
        int iconSize = 16, iconGap = 6;
        // Worked example: textW 100 and field_2000 9 give bgH = max(9, 16) + 10 = 26 and bgW = 100
        // + 10 + 6 + 16 + 5 = 137.
        int bgH = Math.max(tr.field_2000, iconSize) + pad * 2;
        int bgW = textW + pad * 2 + iconGap + iconSize + pad;
        int bgX = (this.field_22789 - bgW) / 2;
        int bgY = 4;
        int borderColor = 0x70000000;

        // A full-height middle strip and two side strips inset by r abut without overlapping, so
        // the translucent fill stays even and the corners are cut.
        context.method_25294(bgX + r,        bgY,          bgX + bgW - r, bgY + bgH,     borderColor);
        context.method_25294(bgX,            bgY + r,      bgX + r,       bgY + bgH - r, borderColor);
        context.method_25294(bgX + bgW - r,  bgY + r,      bgX + bgW,     bgY + bgH - r, borderColor);

        int textY = bgY + (bgH - tr.field_2000) / 2;
        context.method_27535(tr, msg, bgX + pad, textY, 0xFFFFFFFF);

        // The retry position is published each frame the banner is drawn, so other code can test
        // against the same square; while no error shows, the old values remain.
        RetryButtonState.retryBtnX = bgX + pad + textW + iconGap;
        RetryButtonState.retryBtnY = bgY + (bgH - iconSize) / 2;

        int bx = RetryButtonState.retryBtnX;
        int by = RetryButtonState.retryBtnY;
        // The bounds are inclusive, so the hover area is 17 pixels per side, and the highlight
        // reaches one pixel beyond the icon.
        boolean hovered = mouseX >= bx && mouseX <= bx + iconSize
                && mouseY >= by && mouseY <= by + iconSize;
        if (hovered)
            context.method_25294(bx - 1, by - 1, bx + iconSize + 1, by + iconSize + 1, 0x40FFFFFF);

        context.method_25290(class_10799.field_56883, RETRY_ICON, bx, by,
                0f, 0f, iconSize, iconSize, iconSize, iconSize);
    }
}
