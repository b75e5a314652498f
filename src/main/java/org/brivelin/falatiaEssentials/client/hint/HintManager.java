/*
 * Shows a one-time on-screen hint when an inventory stack carrying a known craftengine:id is
 * found, and keeps the ids already shown in a JSON file. loadFromJson fills the id-to-text table.
 * init loads the seen set and hooks render into the HUD callback. tick scans the inventory
 * whenever field_6012 is a multiple of 20. checkItem starts a hint by setting currentText and
 * showTime; render then fades it in and out over 5.5 seconds and clears currentText, which lets
 * the next hint start. All state is static and shared between tick and render.
 */
package org.brivelin.falatiaEssentials.client.hint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

public class HintManager {

    // Путь к config/falatia_seen_items.json
    private static final File SEEN_FILE = new File(class_310.method_1551().field_1697, "config/falatia_seen_items.json");

    private static final class_2960 ICON_TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/hint_icon.png");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Ids that have already produced a hint; this code only adds to the set, and the whole set is
     * written to SEEN_FILE on each addition.
     */
    private static final Set<String> seenItems = new HashSet<>();
    /**
     * Maps a craftengine:id to its hint text; each loadFromJson that yields a non-null list
     * replaces the whole table.
     */
    private static final Map<String, class_2561> hints = new HashMap<>();
    
    /**
     * Non-null exactly while a hint is on screen; showHint sets it and only render clears it.
     */
    private static class_2561 currentText = null;
    /**
     * Wall-clock milliseconds at which the current hint started; render measures elapsed time from
     * this value instead of counting frames.
     */
    private static long showTime = 0;

    /**
     * Lifetime phases in milliseconds: 500 fading in, 4000 fully shown, 1000 fading out, 5500 in
     * total.
     */
    private static final int FADE_IN_MS = 500;
    private static final int STAY_MS = 4000;
    private static final int FADE_OUT_MS = 1000;

    /**
     * Reset by showHint so the closing sound plays once per hint, on the first frame past the 4500
     * ms mark.
     */
    private static boolean disappearSoundPlayed = false;


    /**
     * Shape of one element of the hints JSON array; Gson fills id and text from keys of the same
     * names.
     */
    public static class HintEntry {
        public String id;
        public String text;
    
        public HintEntry(String id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    // --- ЗАГРУЗКА ---
    public static void init() {
        // Seen ids are read before rendering is hooked up; loadSeenItems merges into the set
        // instead of replacing it.
        loadSeenItems();
        HudRenderCallback.EVENT.register(HintManager::render);
    }

    public static void loadFromJson(String json) {
        try {
            Type listType = new TypeToken<List<HintEntry>>(){}.getType();
            // Expects a JSON array of objects with id and text; line breaks inside text later
            // become separate rows in render.
            List<HintEntry> loaded = GSON.fromJson(json, listType);

        // A null result leaves the previous table untouched. Otherwise the old hints are dropped
        // first, entries missing id or text are skipped, and a repeated id keeps the later text.
        if (loaded != null) {
            hints.clear(); // Очищаем старое
            for (HintEntry entry : loaded) {
                if (entry.id != null && entry.text != null) {
                    hints.put(entry.id, class_2561.method_30163(entry.text));
                }
            }
        }
    } catch (Exception e) {
        // On any parse failure the error is logged and the existing table is kept as it was.
        System.err.println("[Falatia-Essentials] Failed to parse hints JSON: " + e.getMessage());
    }
    }

    // --- ЛОГИКА ПРЕДМЕТОВ ---

    public static void tick(class_310 client) {
        if (client.field_1724 == null) return;

        // Проверяем раз в секунду (20 тиков)
        if (client.field_1724.field_6012 % 20 != 0) return;

        // Slots 0 to method_5439() - 1 are checked, and empty stacks are skipped.
        int inventorySize = client.field_1724.method_31548().method_5439();
        for (int i = 0; i < inventorySize; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                checkItem(client, stack);
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void checkItem(class_310 client, class_1799 stack) {
        // Stacks without this component, or without a craftengine:id key, are ignored.
        class_9279 customDataComponent = stack.method_58694(class_9334.field_49628);
        if (customDataComponent == null) return;

        class_2487 nbt = customDataComponent.method_57461();
        String key = "craftengine:id";
        if (!nbt.method_10545(key)) return;

        String itemId;
        try {
            // Значение может прийти обёрнутым в Optional
            Object rawObj = nbt.method_10558(key);
            if (rawObj instanceof Optional) {
                // If the Optional holds something other than a String, the cast throws and the
                // catch below turns the id into an empty string, which is then ignored.
                itemId = (String) ((Optional) rawObj).orElse("");
            } else {
                itemId = String.valueOf(rawObj);
            }
        } catch (Exception e) {
            itemId = "";
        }

        if (itemId.isEmpty()) return;

        // ПРОВЕРКА: Есть ли такой предмет в списке подсказок?
        if (hints.containsKey(itemId)) {
            if (!seenItems.contains(itemId) && currentText == null) { // one hint at a time: the next waits for a later scan
                // The sound, the display and the seen mark happen together, so an id triggers at
                // most once, and after the file is saved, once across restarts too.
                client.field_1724.method_5783(class_3417.field_14561, 1.0f, 1.0f);
                // Нашли и не видели! Показываем
                showHint(hints.get(itemId));
                markAsSeen(itemId);
            }
        }
    }

    /**
     * Only records state; nothing is drawn until the next render call finds currentText set.
     */
    private static void showHint(class_2561 text) {
        currentText = text;
        showTime = System.currentTimeMillis();
        disappearSoundPlayed = false;
    }

    private static void markAsSeen(String id) {
        seenItems.add(id);
        // Saving on each new id keeps the file current; if writing fails, the id is still treated
        // as seen for this session.
        saveSeenItems();
    }

    // --- ОТРИСОВКА ---

    private static void render(class_332 context, class_9779 tickCounter) {
        if (currentText == null) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        // Example: 250 ms after showHint, alpha is 250 / 500 = 0.5. At 5000 ms the fade-out has
        // run 500 of 1000 ms, so alpha is 0.5 again. Past 5500 ms the hint is cleared.
        long elapsed = System.currentTimeMillis() - showTime;
        long totalLifeTime = FADE_IN_MS + STAY_MS + FADE_OUT_MS;

        if (elapsed > totalLifeTime) {
            // This is the only place a hint ends, and it is what unblocks checkItem.
            currentText = null;
            return;
        }

        float alpha = 1.0f;
        if (elapsed < FADE_IN_MS) {
            alpha = (float) elapsed / FADE_IN_MS;
        } else if (elapsed > FADE_IN_MS + STAY_MS) {
            long fadeOutElapsed = elapsed - (FADE_IN_MS + STAY_MS);
            alpha = 1.0f - (float) fadeOutElapsed / FADE_OUT_MS;

            if (!disappearSoundPlayed) {
                client.field_1724.method_5783(class_3417.field_14641, 1.0f, 1.0f);
                disappearSoundPlayed = true;
            }
        }
        // Keeps alpha within 0..1 even if elapsed comes out negative, for example when the system
        // clock moves back.
        alpha = Math.max(0, Math.min(1.0f, alpha));

        int alphaInt = (int) (alpha * 255);
        // Below 5 of 255, roughly the first 10 ms of fade-in and the last 20 ms of fade-out,
        // nothing is drawn.
        if (alphaInt < 5) return;

        // Packs alpha into the top byte over white; at alpha 0.5, alphaInt is 127, giving
        // 0x7FFFFFFF.
        int textColor = (alphaInt << 24) | 0xFFFFFF;
        
        // Each line break in the hint text becomes its own row, measured and centred separately
        // below.
        String[] lines = currentText.getString().split("\n");

        int screenWidth = context.method_51421();


        // The box is as wide as the widest line.
        int maxTextWidth = 0;
        for (String line : lines) {
            int width = client.field_1772.method_1727(line);
            if (width > maxTextWidth) maxTextWidth = width;
        }

        int paddingSide = 10;   // Боковые поля
        int paddingTop = 10;    // Отступ от верхней границы до иконки
        int paddingBottom = 10; // Отступ от текста до нижней границы
        int iconSize = 16;      // Размер иконки
        int gapIconText = 4;    // Зазор между иконкой и текстом
        int lineHeight = 12;    // Высота одной строки текста

        int textBlockHeight = lines.length * lineHeight;
        // Общая ширина: ширина текста + поля слева/справа
        int totalWidth = maxTextWidth + (paddingSide * 2);
        // Общая высота: отступ сверху + иконка + зазор + текст + отступ снизу
        int totalHeight = paddingTop + iconSize + gapIconText + textBlockHeight + paddingBottom;

        // Ограничиваем минимальный размер, чтобы не было слишком узко
        if (totalWidth < 40) totalWidth = 40;


        int startY = 30;
        int startX = (screenWidth - totalWidth) / 2;
        
        drawFancyBackground(context, startX, startY, totalWidth, totalHeight, alpha);

        int iconX = startX + (totalWidth - iconSize) / 2;
        int iconY = startY + paddingTop;

        context.method_25290(class_10799.field_56883, ICON_TEXTURE, iconX, iconY, 0.0F, 0.0F, iconSize, iconSize, iconSize, iconSize);

        int currentY = iconY + iconSize + gapIconText;

        for (String line : lines) {
            int textWidth = client.field_1772.method_1727(line);
            // Each line is centred on the screen on its own, so every row lines up under the
            // centred icon whatever its width.
            int x = (screenWidth - textWidth) / 2;

            context.method_27535(
                    client.field_1772, 
                    class_2561.method_30163(line), 
                    x, 
                    currentY, 
                    textColor
            );
            currentY += lineHeight;
        }
    }


    private static void drawFancyBackground(class_332 context, int x, int y, int width, int height, float alpha) {
        // At full alpha the body alpha is 165 and the border alpha 216; both scale down with the
        // hint's fade.
        int alphaInt = (int) (alpha * 255);
        
        // Задаем прозрачность фона (0.0 - полностью прозрачный, 1.0 - черный)
        // 0.65f означает ~65% непрозрачности (35% сквозь темноту видно мир)
        int bgAlpha = (int) (alphaInt * 0.65f);
        int borderAlpha = (int) (alphaInt * 0.85f);

        // Полупрозрачный темно-серый цвет фона (более читабельный)
        // Вместо чистого черного (000000), используем 202020
        int bgColorTop = (bgAlpha << 24) | 0x202020; 
        int bgColorBottom = (bgAlpha << 24) | 0x151515; 
        int borderColorStart = (borderAlpha << 24) | 0xAAAAAA; 
        int borderColorEnd = (borderAlpha << 24) | 0x555555; 

        // 1. Рисуем тело с вертикальным градиентом
        context.method_25296(x + 1, y + 1, x + width - 1, y + height - 1, bgColorTop, bgColorBottom);

        // 2. Рисуем рамку
        context.method_25294(x + 1, y, x + width - 1, y + 1, borderColorStart); // Верх
        context.method_25294(x + 1, y + height - 1, x + width - 1, y + height, borderColorEnd); // Низ
        context.method_25294(x, y + 1, x + 1, y + height - 1, borderColorStart); // Лево
        context.method_25294(x + width - 1, y + 1, x + width, y + height - 1, borderColorEnd); // Право
    }

    // --- I/O ---
    private static void loadSeenItems() {
        // A missing file means no ids have been seen yet; a malformed one is reported and leaves
        // the set as it was.
        if (!SEEN_FILE.exists()) return;
        try (Reader reader = new FileReader(SEEN_FILE)) {
            Type setType = new TypeToken<HashSet<String>>(){}.getType();
            Set<String> loaded = GSON.fromJson(reader, setType);
            if (loaded != null) seenItems.addAll(loaded);
        } catch (IOException | com.google.gson.JsonParseException e) { e.printStackTrace(); }
    }

    private static void saveSeenItems() {
        if (!SEEN_FILE.getParentFile().exists()) SEEN_FILE.getParentFile().mkdirs();
        // Overwrites the file with the whole set each time, pretty-printed; write errors are
        // printed and otherwise ignored.
        try (Writer writer = new FileWriter(SEEN_FILE)) {
            GSON.toJson(seenItems, writer);
        } catch (IOException e) { e.printStackTrace(); }
    }
}
