/*
 * Hooks the toast add method at its head and cancels it for one system toast kind,
 * class_9037.field_47589, only while method_1558() is non-null and its field_3761 contains
 * mainClient.FALATIA_IP; any other toast is added normally.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_310;
import net.minecraft.class_368;
import net.minecraft.class_370;
import net.minecraft.class_374;

import org.brivelin.falatiaEssentials.client.mainClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blockiert einen bestimmten Typ von System-Toasts, solange man mit dem Falatia-Server verbunden ist.
 */

@Mixin(class_374.class)
public class ToastFilterMixin {

    @Inject(method = "method_1999", at = @At("HEAD"), cancellable = true)
    private void onAdd(class_368 toast, CallbackInfo ci) {
        if (toast instanceof class_370 systemToast) {
            if (systemToast.method_1989() != class_370.class_9037.field_47589) return;

            class_310 client = class_310.method_1551();

            if (client.method_1558() == null) return;

            // A substring test, so any value that merely includes FALATIA_IP matches.
            if (!client.method_1558().field_3761.contains(mainClient.FALATIA_IP)) return;

            ci.cancel();
        }
    }
}
