// Stand-in for Minecraft's InGameHud (net.minecraft.client.gui.hud.InGameHud): the sidebar, the boss bars, the
// tab list, then Fabric API's HudRenderCallback.
package net.minecraft;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_310 client;
    private final class_337 bossBarHud;
    private final class_355 playerListHud;
    /** The scoreboard the server sent (Minecraft keeps it in the world; the stand-in keeps it here). */
    private final class_269 scoreboard = new class_269();

    public class_329(class_310 client) {
        this.client = client;
        this.bossBarHud = new class_337(client);
        this.playerListHud = new class_355(client);
    }

    /** render */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (!this.client.field_1690.field_1842) {
            this.bossBarHud.method_1796(context);
            this.method_55803(context, tickCounter);
            if (this.playerListHud.isVisible()) {
                this.playerListHud.method_1919(context, context.method_51421(), this.scoreboard, null);
            }
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    /** renderScoreboardSidebar(context, tickCounter): the sidebar objective, if there is one */
    private void method_55803(class_332 context, class_9779 tickCounter) {
        class_266 objective = this.scoreboard.getSidebarObjective();
        if (objective != null) {
            this.method_1757(context, objective);
        }
    }

    /** renderScoreboardSidebar(context, objective): title and up to 15 scores at the right, highest first */
    private void method_1757(class_332 context, class_266 objective) {
        class_269 board = objective.method_1117();
        List<class_9011> entries = board.method_1184(objective).stream()
                .filter(entry -> !entry.comp_2127().startsWith("#"))
                .sorted(Comparator.comparingInt(class_9011::comp_2128).reversed()
                        .thenComparing(class_9011::comp_2127, String.CASE_INSENSITIVE_ORDER))
                .limit(15)
                .toList();
        class_327 textRenderer = this.client.field_1772;
        class_2561 title = objective.method_1114();
        int titleWidth = textRenderer.method_27525(title);
        int width = titleWidth;
        int separator = textRenderer.method_1727(": ");
        class_2561[] names = new class_2561[entries.size()];
        class_2561[] scores = new class_2561[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            class_9011 entry = entries.get(i);
            names[i] = entry.comp_2129() != null ? entry.comp_2129()
                    : class_268.method_1142(board.method_1164(entry.comp_2127()), class_2561.method_43470(entry.comp_2127()));
            class_9022 format = entry.comp_2130() != null ? entry.comp_2130() : objective.method_55384();
            scores[i] = format != null ? format.method_55457(entry.comp_2128())
                    : class_2561.method_43470(String.valueOf(entry.comp_2128()));
            int scoreWidth = textRenderer.method_27525(scores[i]);
            width = Math.max(width, textRenderer.method_27525(names[i]) + (scoreWidth > 0 ? separator + scoreWidth : 0));
        }
        int height = entries.size() * 9;
        int bottom = context.method_51443() / 2 + height / 3;
        int left = context.method_51421() - width - 3;
        int right = context.method_51421() - 3 + 2;
        int top = bottom - height;
        context.method_25294(left - 2, top - 9 - 1, right, top - 1, 0x66000000);
        context.method_25294(left - 2, top - 1, right, bottom, 0x4C000000);
        context.method_51439(textRenderer, title, left + width / 2 - titleWidth / 2, top - 9, 0xFFFFFFFF, false);
        for (int i = 0; i < entries.size(); i++) {
            int y = bottom - (entries.size() - i) * 9;
            context.method_51439(textRenderer, names[i], left, y, 0xFFFFFFFF, false);
            context.method_51439(textRenderer, scores[i], right - textRenderer.method_27525(scores[i]), y, 0xFFFF5555, false);
        }
    }

    /** getBossBarHud */
    public class_337 method_1740() {
        return this.bossBarHud;
    }

    /** getPlayerListHud */
    public class_355 method_1750() {
        return this.playerListHud;
    }

    /** The stand-in's way in and out: the scoreboard (objectives, scores, teams, sidebar). */
    public class_269 getScoreboard() {
        return this.scoreboard;
    }
}
