// Stand-in for Mod Menu's ModsScreen (com.terraformersmc.modmenu.gui.ModsScreen): the installed mods, one a row, with
// a Config button on the row of a mod whose "modmenu" entrypoint gives a config screen; Done goes back.
package com.terraformersmc.modmenu.gui;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

public class ModsScreen extends class_437 {
    private final class_437 parent;
    private final List<String> rows = new ArrayList<>();

    public ModsScreen(class_437 parent) {
        super(class_2561.method_43471("modmenu.title"));
        this.parent = parent;
    }

    /** init: a row per mod (id and version), the Config buttons, and Done at the bottom */
    @Override
    protected void method_25426() {
        this.rows.clear();
        int y = 30;
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            this.rows.add(mod.getMetadata().getId() + " " + mod.getMetadata().getVersion().getFriendlyString());
            for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                ConfigScreenFactory<?> factory = api.getModConfigScreenFactory();
                if (providedBy(api, mod) && factory.create(this) != null) {
                    this.method_37063(class_4185.method_46430(class_2561.method_43470("Config"),
                            button -> this.field_22787.method_1507(factory.create(this))).method_46434(this.field_22789 / 2 + 60, y - 6, 60, 20).method_46431());
                }
            }
            y += 24;
        }
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
    }

    /** Whether the entrypoint's class was loaded from the mod's jar (or folder). */
    private static boolean providedBy(Object entrypoint, ModContainer mod) {
        try {
            return mod.getOrigin().getPaths().contains(Path.of(entrypoint.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /** close: back to the screen it was opened from */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);
        for (int i = 0; i < this.rows.size(); i++) {
            context.method_25303(this.field_22793, this.rows.get(i), this.field_22789 / 2 - 120, 30 + i * 24, 0xFFFFFFFF);
        }
    }
}
