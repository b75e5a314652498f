// Stand-in for Minecraft's PlayerListHud (net.minecraft.client.gui.hud.PlayerListHud): the tab list.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_355 {
    private final class_310 client;
    private boolean visible;

    public class_355(class_310 client) {
        this.client = client;
    }

    /** setVisible: the tab list is shown while the player-list key is held */
    public void method_1921(boolean visible) {
        this.visible = visible;
    }

    /** The stand-in's way out: whether the tab list is shown. */
    public boolean isVisible() {
        return visible;
    }

    /**
     * render: the listed players in up to 20 rows per column. As in Minecraft, local 15 holds the column width,
     * which is passed to renderLatencyIcon (PlayerListHudMixin widens it).
     */
    public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
        List<class_640> entries = collectPlayerEntries();                        // slot 5
        class_327 textRenderer = this.client.field_1772;                        // slot 6
        Map<String, class_9011> scores = new HashMap<>();                        // slot 7
        int nameWidth = 0;                                                       // slot 8
        int scoreWidth = 0;                                                      // slot 9
        if (objective != null) {
            for (class_9011 score : scoreboard.method_1184(objective)) {
                scores.put(score.comp_2127(), score);
            }
        }
        for (class_640 entry : entries) {
            nameWidth = Math.max(nameWidth, textRenderer.method_27525(playerName(entry, scoreboard)));
            class_9011 score = scores.get(entry.method_2966().getName());
            if (score != null) {
                scoreWidth = Math.max(scoreWidth, textRenderer.method_27525(scoreText(score, objective)));
            }
        }
        int count = entries.size();                                              // slot 10
        int rows = count;                                                        // slot 11
        int columns;                                                             // slot 12
        for (columns = 1; rows > 20; rows = (count + columns - 1) / columns) {
            columns++;
        }
        boolean showHeads = true;                                                // slot 13
        int scoreColumn = objective != null ? scoreWidth + textRenderer.method_1727(" ") : 0; // slot 14
        int columnWidth = Math.min(columns * ((showHeads ? 9 : 0) + nameWidth + scoreColumn + 13), scaledWindowWidth - 50) / columns; // slot 15
        int tableWidth = columnWidth * columns + (columns - 1) * 5;
        int left = scaledWindowWidth / 2 - tableWidth / 2;
        int top = 10;
        if (count == 0) {
            return;
        }
        context.method_25294(left - 1, top - 1, left + tableWidth + 1, top + rows * 9, 0x80000000);
        for (int index = 0; index < count; index++) {
            int column = index / rows;
            int row = index % rows;
            int x = left + column * columnWidth + column * 5;
            int y = top + row * 9;
            context.method_25294(x, y, x + columnWidth, y + 8, 0x20FFFFFF);
            class_640 entry = entries.get(index);
            if (showHeads) {
                class_7532.method_52722(context, entry.method_52810(), x, y, 8);
                x += 9;
            }
            context.method_27535(textRenderer, playerName(entry, scoreboard), x, y, 0xFFFFFFFF);
            class_9011 score = scores.get(entry.method_2966().getName());
            if (score != null) {
                class_2561 text = scoreText(score, objective);
                int right = x + columnWidth - (showHeads ? 9 : 0) - 12;
                context.method_27535(textRenderer, text, right - textRenderer.method_27525(text), y, 0xFFFFFF55);
            }
            this.method_1923(context, columnWidth, x - (showHeads ? 9 : 0), y, entry);
        }
    }

    /** renderLatencyIcon: the signal bars at the right end of a row */
    protected void method_1923(class_332 context, int width, int x, int y, class_640 entry) {
        int left = x + width - 11;
        for (int bar = 0; bar < 5; bar++) {
            int barHeight = 2 + bar;
            context.method_25294(left + bar * 2, y + 8 - barHeight, left + bar * 2 + 1, y + 8, 0xFF00FF21);
        }
    }

    /** collectPlayerEntries: the listed players by name, at most 80 */
    private List<class_640> collectPlayerEntries() {
        List<class_640> entries = new ArrayList<>();
        if (this.client.method_1562() != null) {
            entries.addAll(this.client.method_1562().method_2880());
        }
        entries.sort(Comparator.comparing(entry -> entry.method_2966().getName(), String.CASE_INSENSITIVE_ORDER));
        return entries.size() > 80 ? new ArrayList<>(entries.subList(0, 80)) : entries;
    }

    /** getPlayerName: the display name the server set, else the name as the player's team shows it */
    private class_2561 playerName(class_640 entry, class_269 scoreboard) {
        if (entry.method_2971() != null) {
            return entry.method_2971();
        }
        String name = entry.method_2966().getName();
        return class_268.method_1142(scoreboard.method_1164(name), class_2561.method_43470(name));
    }

    private static class_2561 scoreText(class_9011 score, class_266 objective) {
        class_9022 format = score.comp_2130() != null ? score.comp_2130() : objective.method_55384();
        return format != null ? format.method_55457(score.comp_2128()) : class_2561.method_43470(String.valueOf(score.comp_2128()));
    }
}
