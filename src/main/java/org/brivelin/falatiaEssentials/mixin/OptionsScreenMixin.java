/*
 * After class_429's method_25426 finishes, adds a 20x20 button at (10, 10), but only when the
 * "flashback" mod is loaded and field_1687 is null. Clicking it loads a screen class by name
 * through reflection and opens it. It prefers a constructor that takes this screen and falls back
 * to one with no arguments. Any failure is printed to standard error and leaves the current screen
 * as it was.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.lang.reflect.Constructor;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_429.class)
public abstract class OptionsScreenMixin extends class_437 {

    protected OptionsScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void addFlashbackButton(CallbackInfo ci) {
        if (!FabricLoader.getInstance().isModLoaded("flashback")) return;

        // This check runs at init time only, so whether the button exists is decided again each
        // time method_25426 runs.
        if (class_310.method_1551().field_1687 != null) return;

        int btnWidth = 20;
        int btnHeight = 20;
        int x = 10;
        int y = 10;

        class_4185 flashbackBtn = class_4185.method_46430(class_2561.method_43470("\uD83D\uDCF8"), button -> {
            this.openFlashbackMenu();
            button.method_25365(false);
        })
                .method_46434(x, y, btnWidth, btnHeight)
                .method_46431();

        this.method_37063(flashbackBtn);
    }

    @Unique
    private void openFlashbackMenu() {
        class_310 client = class_310.method_1551();
        if (client == null) return;

        try {
            // Loading the class by name avoids a compile-time dependency; if the class is absent,
            // the outer Throwable catch handles it.
            Class<?> clazz = Class.forName("com.moulberry.flashback.screen.select_replay.SelectReplayScreen");
            class_437 flashbackScreen;

            // Only NoSuchMethodException leads to the no-argument fallback. Any other reflective
            // failure, including one from the fallback, goes to the outer catch.
            try {
                Constructor<?> ctor = clazz.getConstructor(class_437.class);
                flashbackScreen = (class_437) ctor.newInstance(this);
            } catch (NoSuchMethodException e) {
                Constructor<?> ctor = clazz.getConstructor();
                flashbackScreen = (class_437) ctor.newInstance();
            }

            client.method_1507(flashbackScreen);

        } catch (Throwable t) {
            // Because the catch is for Throwable, errors as well as exceptions end here and are
            // only logged; method_1507 is not reached.
            System.err.println("[Falatia-Essentials] Could not open Flashback menu.");
            t.printStackTrace();
        }
    }
}
