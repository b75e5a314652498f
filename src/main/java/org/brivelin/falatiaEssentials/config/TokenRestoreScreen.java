/*
 * Lets the player paste a token, checking its format on every edit so confirm is only clickable
 * for a valid entry. Confirm stores the token in FriendConfig and saves it. If a play connection
 * exists and the server host equals FALATIA_IP, it also sends the token at once as an AuthPayload.
 * It then calls FriendNetworkManager.reconnect() and returns to the parent. Cancel and
 * method_25419 both go through closeSafe, which leaves FriendConfig untouched.
 */
package org.brivelin.falatiaEssentials.config;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_642;

import org.brivelin.falatiaEssentials.AuthPayload;
import org.brivelin.falatiaEssentials.client.mainClient;
import org.brivelin.falatiaEssentials.util.FriendConfig;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;

public class TokenRestoreScreen extends class_437 {
    /**
     * Screen restored by closeSafe; FalatiaConfigScreen passes itself here.
     */
    private final class_437 parent;
    private class_342 tokenField;
    private class_4185 saveButton;

    public TokenRestoreScreen(class_437 parent) {
        super(class_2561.method_43471("config.falatia_essentials.restore_token.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // The 200-wide field sits just above the centre, with the two 98-wide buttons 30 pixels
        // below it.
        this.tokenField = new class_342(this.field_22793, centerX - 100, centerY - 15, 200, 20, class_2561.method_43470("Token"));
        this.tokenField.method_1880(64); // Max Token Länge

        // Validierung bei jedem Tastendruck
        this.tokenField.method_1863(text -> {
            // This listener reads saveButton, which is assigned later in this method; that works
            // because nothing changes the text before the assignment.
            this.saveButton.field_22763 = isValidToken(text);
        });

        this.method_37063(this.tokenField);

        this.saveButton = class_4185.method_46430(class_2561.method_43471("gui.done"), button -> {
            // 1. Speichern in die FriendConfig
            FriendConfig.SECRET_TOKEN = this.tokenField.method_1882();
            // The token is assigned before any send, so the AuthPayload below carries exactly the
            // value just saved.
            FriendConfig.save();

            // 2. Sofort Auth senden, falls wir schon live auf dem Server sind
            if (this.field_22787 != null && this.field_22787.method_1562() != null) {
                class_642 currentServer = this.field_22787.method_1558();
                // Nur auf dem Falatia-Server
                if (currentServer != null && currentServer.field_3761.split(":")[0].equals(mainClient.FALATIA_IP)) {
                    ClientPlayNetworking.send(new AuthPayload(FriendConfig.SECRET_TOKEN));
                }
            }

            // 3. Netzwerkverbindung neu aufbauen
            FriendNetworkManager.reconnect();

            // Runs after storing, sending and reconnecting, so those steps happen even though this
            // screen is then replaced.
            closeSafe();
        }).method_46434(centerX - 100, centerY + 15, 98, 20).method_46431();

        // The field starts empty and the listener fires only on edits, so without this confirm
        // would be clickable before any valid input.
        this.saveButton.field_22763 = false; // Standardmäßig deaktiviert
        this.method_37063(this.saveButton);

        // Sits right of confirm and returns without storing anything.
        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> closeSafe())
                .method_46434(centerX + 2, centerY + 15, 98, 20).method_46431());
    }

    /**
     * Accepts 10 to 64 characters containing no space, matching the field's 64-character limit:
     * "abc" fails on length, "abcd efghij" fails on the space, "abcdefghijkl" passes.
     */
    private boolean isValidToken(String text) {
        return text != null && text.length() >= 10 && text.length() <= 64 && !text.contains(" ");
    }

    /**
     * Only switches screens; storing happens in the confirm handler, so leaving here discards the
     * typed token.
     */
    private void closeSafe() {
        // Zurück zum vorherigen Menü (FalatiaConfigScreen)
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    /**
     * Sends every other way of closing through closeSafe, so nothing is saved on these paths
     * either.
     */
    @Override
    public void method_25419() {
        closeSafe();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Widgets are drawn first and the three text lines afterwards, stacked 80, 60 and 40
        // pixels above the centre so they stay clear of the field.
        super.method_25394(context, mouseX, mouseY, delta);
        int centerY = this.field_22790 / 2;

        // Warnung
        context.method_27534(this.field_22793,
                class_2561.method_43471("config.falatia_essentials.restore_token.warning"),
                this.field_22789 / 2, centerY - 80, 0xFFFF5555);

        // Title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, centerY - 60, 0xFFFFFFFF);

        // Info
        context.method_27534(this.field_22793,
                class_2561.method_43471("config.falatia_essentials.restore_token.desc"),
                this.field_22789 / 2, centerY - 40, 0xFFAAAAAA);
    }
}
