/*
 * After class_318.method_1659 finishes, passes the same framebuffer to class_318.method_1663 with
 * ScreenshotPreviewScreen::show as its callback. This is skipped when the client already has a
 * screen open.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.io.File;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_318;

import org.brivelin.falatiaEssentials.client.ScreenshotPreviewScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_318.class)
public class ScreenshotRecorderMixin {
    @Inject(
            at = @At("TAIL"),
            method = "method_1659"
    )
    private static void onSaveScreenshot(File gameDirectory, class_276 framebuffer, Consumer<class_2561> messageReceiver, CallbackInfo ci) {
        class_310 client = class_310.method_1551();

        // When any screen is open, no preview is requested, so ScreenshotPreviewScreen is never
        // handed the result in that state.
        if (client.field_1755 != null) {
            return;
        }

        class_318.method_1663(framebuffer, ScreenshotPreviewScreen::show);
    }
}
