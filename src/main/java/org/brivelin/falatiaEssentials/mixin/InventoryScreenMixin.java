/*
 * Adds four widgets when the screen's method_25426 finishes: an armor-visibility toggle and three
 * shortcut buttons. The toggle flips a per-name flag in ArmorVisibilityManager and, when
 * FriendNetworkManager holds a web socket, sends the new state as a JSON "hide_armor" message. The
 * shortcut buttons close the screen and pass a fixed command name to the local player's
 * field_3944.method_45730. Every widget is created at (0, 0) and sets its position on each draw
 * from the screen origin read through HandledScreenAccessor. The three shortcut buttons show only
 * while the current server entry's field_3761 contains mainClient.FALATIA_IP, and they refuse
 * clicks otherwise.
 */
package org.brivelin.falatiaEssentials.mixin;

import com.google.gson.JsonObject;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_361;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_8666;

import org.brivelin.falatiaEssentials.client.mainClient;
import org.brivelin.falatiaEssentials.util.ArmorVisibilityManager;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extending class_437 lets this mixin call the screen's own methods, such as method_37063,
 * directly on this.
 */
@Mixin(class_490.class)
public abstract class InventoryScreenMixin extends class_437 {

    /**
     * The armor toggle draws one of these two 10x10 images; HIDDEN_ICON is used while the stored
     * flag for the local account name is true.
     */
    @Unique
    private static final class_2960 VISIBLE_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/armor_visible.png");
    @Unique
    private static final class_2960 HIDDEN_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/armor_hidden.png");
    /**
     * Sprite pairs, each with a plain and a highlighted id, passed to method_1962 in the
     * initializers of the two class_361 shortcut buttons.
     */
    @Unique
    private static final class_8666 DISC_BUTTON_TEXTURES = new class_8666(
            class_2960.method_60655("falatiaessentials", "disc_button"),
            class_2960.method_60655("falatiaessentials", "disc_button_highlighted")
    );
    @Unique
    private static final class_8666 NAMEPLATE_BUTTON_TEXTURES = new class_8666(
            class_2960.method_60655("falatiaessentials", "nameplate_button"),
            class_2960.method_60655("falatiaessentials", "nameplate_button_highlighted")
    );

    /**
     * Only here so the class compiles against the class_437 constructor; Mixin uses the target's
     * own constructor.
     */
    protected InventoryScreenMixin(class_2561 title) {
        super(title);
    }

    // Adds the armor toggle, the cosmetics button and the two menu shortcut buttons
    @Inject(method = "method_25426", at = @At("TAIL"))
    protected void falatia$addArmorButton(CallbackInfo ci) {
        // Armor toggle with an empty label. A click reads the stored flag for the local account
        // name and stores its opposite; if no web socket exists, the change stays local.
        this.method_37063(new class_4185(0, 0, 10, 10, class_2561.method_43473(), button -> {
            String myName = class_310.method_1551().method_1548().method_1676();
            boolean newState = !ArmorVisibilityManager.isHiddenConfig(myName);
            ArmorVisibilityManager.setHidden(myName, newState);

            if (FriendNetworkManager.webSocket != null) {
                JsonObject json = new JsonObject();
                json.addProperty("action", "hide_armor");
                json.addProperty("hidden", newState);
                FriendNetworkManager.webSocket.sendText(json.toString(), true);
            }
        }, textSupplier -> textSupplier.get()) {
            @Override
            public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
                // The outer screen is cast to HandledScreenAccessor to read its origin. The toggle
                // sits 63 px right of it and 8 px below, so an origin of (100, 50) gives (163,
                // 58).
                HandledScreenAccessor accessor = (HandledScreenAccessor) InventoryScreenMixin.this;

                this.method_46421(accessor.getX() + 63);
                this.method_46419(accessor.getY() + 8);

                class_310 client = class_310.method_1551();
                // Nothing is drawn while field_1724 is null, but the position has already been
                // updated.
                if (client.field_1724 == null) return;

                String myName = client.method_1548().method_1676();
                boolean isHidden = ArmorVisibilityManager.isHiddenConfig(myName);

                class_2960 textureToDraw = isHidden ? HIDDEN_ICON : VISIBLE_ICON;

                // Draws the whole 10x10 texture at 1:1 scale, starting from UV (0, 0).
                context.method_25290(class_10799.field_56883, textureToDraw, this.method_46426(), this.method_46427(), 0.0F, 0.0F, 10, 10, 10, 10);

                // The hover overlay is translucent white (alpha 0x50) over the same 10x10 square.
                if (this.method_49606()) {
                    context.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + 10, this.method_46427() + 10, 0x50FFFFFF);
                }
            }
        });

        // cosmetics
        this.method_37063(new class_4185(0, 0, 100, 14, class_2561.method_43471("menu.falatia.cosmetics"), button -> {
            // Passing null to method_1507 closes the current screen before "cosmetics" is sent.
            // Nothing is sent when there is no local player.
            class_310 client = class_310.method_1551();
            client.method_1507(null);
            if (client.field_1724 != null) {
                client.field_1724.field_3944.method_45730("cosmetics");
            }
        }, textSupplier -> textSupplier.get()) {
            @Override
            public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
                class_310 client = class_310.method_1551();

                // Runs on every draw. The button is hidden and layout is skipped unless a server
                // entry exists and its address contains mainClient.FALATIA_IP.
                if (client.method_1558() == null || !client.method_1558().field_3761.contains(mainClient.FALATIA_IP)) {
                    this.field_22764 = false;
                    return;
                }

                this.field_22764 = true;

                HandledScreenAccessor accessor = (HandledScreenAccessor) InventoryScreenMixin.this;

                class_2561 btnText = this.method_25369();

                int textWidth = client.field_1772.method_27525(btnText);
                // The width follows the label, replacing the 100x14 given to the constructor: text
                // width plus 6 px padding on each side, with height fixed at 14.
                this.field_22758 = textWidth + 12;
                this.field_22759 = 14;

                // The button is centered 88 px right of the origin and placed 18 px above it. For
                // example, origin x 100 and text width 40 give width 52 and x = 100 + 88 - 26 =
                // 162.
                int x = accessor.getX() + 88 - (this.field_22758 / 2);
                int y = accessor.getY() - 18;

                this.method_46421(x);
                this.method_46419(y);

                // The background is drawn as three rectangles: a full-height middle strip inset 1
                // px from each side, plus two 1 px side strips shortened by 1 px at top and
                // bottom. This leaves the four corner pixels undrawn.
                int bgColor = 0x50000000;
                context.method_25294(this.method_46426() + 1, this.method_46427(), this.method_46426() + this.field_22758 - 1, this.method_46427() + this.field_22759, bgColor);
                context.method_25294(this.method_46426(), this.method_46427() + 1, this.method_46426() + 1, this.method_46427() + this.field_22759 - 1, bgColor);
                context.method_25294(this.method_46426() + this.field_22758 - 1, this.method_46427() + 1, this.method_46426() + this.field_22758, this.method_46427() + this.field_22759 - 1, bgColor);

                if (this.method_49606()) {
                    context.method_25294(this.method_46426() + 1, this.method_46427() + 1, this.method_46426() + this.field_22758 - 1, this.method_46427() + this.field_22759 - 1, 0x20FFFFFF);
                }

                // On hover the label turns light yellow (0xFFFFFFAA). It is drawn 6 px in from the
                // left and 3 px down.
                int textColor = this.method_49606() ? 0xFFFFFFAA : 0xFFFFFFFF;

                context.method_27535(client.field_1772, btnText, this.method_46426() + 6, this.method_46427() + 3, textColor);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // The draw method clears field_22764 when the server check fails, and this check
                // then rejects clicks on the hidden button.
                if (!this.field_22764) return false;
                return super.method_25402(mouseX, mouseY, button);
            }
        });

        // Disc shortcut: a 20x18 class_361 whose last constructor argument is false. Its sprite
        // pair is set in the instance initializer.
        class_361 discBtn = new class_361(0, 0, 20, 18, false) {
            {
                this.method_1962(DISC_BUTTON_TEXTURES);
            }

            @Override
            public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
                class_310 client = class_310.method_1551();

                if (client.method_1558() == null || !client.method_1558().field_3761.contains(mainClient.FALATIA_IP)) {
                    this.field_22764 = false;
                    return;
                }

                this.field_22764 = true;

                HandledScreenAccessor accessor = (HandledScreenAccessor) InventoryScreenMixin.this;
                // Placed at origin + (125, 61). The nameplate button sits 21 px further right at
                // the same height.
                this.method_46421(accessor.getX() + 125);
                this.method_46419(accessor.getY() + 61);

                // The superclass draws the sprites only after the visibility flag and position
                // have been set.
                super.method_48579(context, mouseX, mouseY, delta);
            }

            @Override
            public void method_25348(double mouseX, double mouseY) {
                class_310 client = class_310.method_1551();
                client.method_1507(null);
                if (client.field_1724 != null) {
                    client.field_1724.field_3944.method_45730("cdmenu");
                }
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                if (!this.field_22764) return false;
                return super.method_25402(mouseX, mouseY, button);
            }
        };
        this.method_37063(discBtn);

        // Uses the same server gate, size and click guard as the disc button; only its x offset
        // (146) and the command "nameplatesmenu" differ.
        class_361 nameplateBtn = new class_361(0, 0, 20, 18, false) {
            {
                this.method_1962(NAMEPLATE_BUTTON_TEXTURES);
            }

            @Override
            public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
                class_310 client = class_310.method_1551();

                if (client.method_1558() == null || !client.method_1558().field_3761.contains(mainClient.FALATIA_IP)) {
                    this.field_22764 = false;
                    return;
                }

                this.field_22764 = true;

                HandledScreenAccessor accessor = (HandledScreenAccessor) InventoryScreenMixin.this;
                this.method_46421(accessor.getX() + 146);
                this.method_46419(accessor.getY() + 61);

                super.method_48579(context, mouseX, mouseY, delta);
            }

            @Override
            public void method_25348(double mouseX, double mouseY) {
                class_310 client = class_310.method_1551();
                client.method_1507(null);
                if (client.field_1724 != null) {
                    client.field_1724.field_3944.method_45730("nameplatesmenu");
                }
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                if (!this.field_22764) return false;
                return super.method_25402(mouseX, mouseY, button);
            }
        };
        this.method_37063(nameplateBtn);
    }
}
