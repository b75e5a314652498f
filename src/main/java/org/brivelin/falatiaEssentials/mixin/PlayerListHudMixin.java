/*
 * Hooks two methods of class_355. In method_1919 it adds ICON_TOTAL (12) to the int local at index
 * 15 each time that local is stored. In method_1923 it draws an 8x8 icon before each entry whose
 * profile id ModUsersManager reports.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.brivelin.falatiaEssentials.client.ModUsersManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_355.class)
public class PlayerListHudMixin {

    private static final class_2960 MOD_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/mod_icon.png");
    private static final int ICON_SIZE = 8;
    private static final int ICON_PADDING = 4;
    private static final int ICON_TOTAL = ICON_SIZE + ICON_PADDING;

    /**
     * index = 15 ties this hook to the local-variable slot layout of method_1919; a different
     * layout would change a different int.
     */
    @ModifyVariable(method = "method_1919", at = @At("STORE"), index = 15)
    private int falatia$expandM(int m) {
        return m + ICON_TOTAL;
    }

    @Inject(method = "method_1923", at = @At("HEAD"))
    private void falatia$drawModIcon(class_332 context, int width, int x, int y, class_640 entry, CallbackInfo ci) {
        if (ModUsersManager.hasMod(entry.method_2966().getId())) {
            // The icon slot starts ICON_TOTAL + 11 px left of the entry's right edge, and the icon
            // is drawn 2 px into it. For x 100 and width 150: slotStart = 100 + 150 - 11 - 12 =
            // 227, so the icon is drawn at x 229.
            int slotStart = x + width - 11 - ICON_TOTAL;

            int drawX = slotStart + 2;
            int drawY = y;

            context.method_25290(class_10799.field_56883, MOD_ICON, drawX, drawY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        }
    }
}
