/*
 * A dialog box slides in from the left near the bottom of the screen, shows a three-frame animated
 * icon and types out a list of messages one character per tick with a sound. All state is static
 * and shared. show or showCustom start the dialog; tick advances the slide, the icon frame and the
 * typing on each unpaused tick; render draws the visible part of the current message; next first
 * completes the current message, then moves on, and closes after the last one. Closing only clears
 * active, and tick then slides the box back out until animationProgress reaches zero.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_9779;

public class DialogToastManager {

    private static class_2960 ICON_TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/intro_icon.png");

    /**
     * Replaced only when showCustom gets a non-empty list; otherwise whatever list was set last is
     * reused.
     */
    private static List<String> MESSAGES = new ArrayList<>(List.of(
            "Привіт мандрівник! Вітаю тебе на землях Фалатії!",
            "Я — Фалк, твій провідник у цьому світі, і я допоможу тобі зрозуміти всі механіки нашого серверу.",
            "Пам'ятай: кожен ваш крок тут має значення, тому будьте максимально обережні у своїх рішеннях.",
            "Я покажу тобі, як взаємодіяти з цим світом та виживати у ньому.",
            "Спершу уважно оглядайся: навіть дрібні предмети можуть стати у пригоді.",
            "До зустрічі, мандрівник! Бажаю тобі вдачі у твоїй пригоді!"

    ));


    private static int messageIndex = 0;
    private static int visibleChars = 0;
    private static int tickCounterVal = 0;
    private static boolean active = false;
    /**
     * Goes from 0 to 1 in steps of 0.05, so a full slide takes about 20 unpaused ticks each way.
     */
    private static float animationProgress = 0f;

    private static int iconFrame = 0;
    private static int iconFrameTick = 0;
    /**
     * The icon texture is 50x150 and holds three 50 px frames stacked vertically; each frame stays
     * for 3 ticks.
     */
    private static final int ICON_FRAMES = 3;
    private static final int ICON_FRAME_TIME = 3;
    private static final int ICON_FRAME_SIZE = 50;

    private static List<String> cachedWrappedLines = new ArrayList<>();
    /**
     * Index of the message whose wrapped lines are in cachedWrappedLines; -1 forces a rewrap on
     * the next render.
     */
    private static int lastWrappedIndex = -1;

    /**
     * A null, empty or "default" name restores the default icon; any other name becomes
     * textures/gui/<name>.png in this namespace.
     */
    public static void showCustom(String iconName, List<String> newMessages) {
        if (iconName != null && !iconName.isEmpty() && !iconName.equals("default")) {
            ICON_TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/" + iconName + ".png");
        } else {
            ICON_TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/intro_icon.png");
        }
        
        if (newMessages != null && !newMessages.isEmpty()) {
            MESSAGES = new ArrayList<>(newMessages);
        }
        
        show();
    }

    /**
     * Restarts at the first message with nothing typed. animationProgress is not reset, so
     * reopening during a slide-out continues from the current position.
     */
    public static void show() {
        active = true;
        messageIndex = 0;
        visibleChars = 0;
        cachedWrappedLines.clear();
        lastWrappedIndex = -1;

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_5783(class_3417.field_14561, 1.0f, 1.0f);
        }
    }

    public static boolean isActive() {
        return active;
    }

    public static void tick() {
        class_310 client = class_310.method_1551();

        // Фризимо таймер, якщо гра на паузі
        if (client.method_1493()) return;

        if (!active) {
            // While inactive the box slides back out by 0.05 per tick and stops once the value is
            // no longer above 0.
            if (animationProgress > 0) animationProgress -= 0.05f;
            return;
        }

        if (animationProgress < 1.0f) animationProgress += 0.05f;

        iconFrameTick++;
        if (iconFrameTick >= ICON_FRAME_TIME) {
            // The frame cycles 0, 1, 2, moving on every third tick, so one full cycle takes 9
            // ticks.
            iconFrame = (iconFrame + 1) % ICON_FRAMES;
            iconFrameTick = 0;
        }

        try {
            if (messageIndex < MESSAGES.size()) {
                String current = MESSAGES.get(messageIndex);
                // tickCounterVal is reset every time, so one character appears on each tick, each
                // with a click sound, until the message is fully shown.
                if (visibleChars < current.length()) {
                    tickCounterVal++;
                    if (tickCounterVal >= 1) {
                        visibleChars++;
                        tickCounterVal = 0;

                        if (client.field_1724 != null) {
                            client.field_1724.method_5783(
                                    class_3417.field_15015.comp_349(),
                                    0.2f,
                                    1.5f
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();


        // Nothing is drawn while client.field_1755 is set, and next ignores input in that case
        // too.
        if (client.field_1755 != null) return;


        if (animationProgress <= 0.0f) return;
        if (client == null || client.field_1772 == null) return;
        
        try {
            int boxWidth = 300;
            int iconSize = 48;          // Розмір іконки
            int padding = 10;           // Відступи
            // The text starts at 10+48+10 = 68 px and may use 300-68-10 = 222 px of width.
            int textStartX = padding + iconSize + padding;
            int textWidthLimit = boxWidth - textStartX - padding;

            // Wrapping runs once per message instead of every frame.
            if (messageIndex != lastWrappedIndex && messageIndex < MESSAGES.size()) {
                cachedWrappedLines = wrapText(client.field_1772, MESSAGES.get(messageIndex), textWidthLimit);
                lastWrappedIndex = messageIndex;
            }

            if (cachedWrappedLines.isEmpty()) return;

            int lineHeight = 12;
            int textHeight = cachedWrappedLines.size() * lineHeight;



            int minHeight = iconSize + padding * 2;
            // The box is at least 68 px tall. Three lines give max(68, 30+36) = 68; four lines
            // give 78.
            int boxHeight = Math.max(minHeight, 30 + textHeight);

            // Slides from x = -310 at progress 0 to x = 10 at progress 1; at 0.5 it is at -150.
            int x = (int) (-boxWidth - 10 + (animationProgress * (boxWidth + 20)));
            int y = client.method_22683().method_4502() - boxHeight - 40;

            int bgColor = 0x90000000;
            int borderColor = 0xFF808080;
            int accentColor = 0xFFFFAA00;

            // The background is inset 1 px and the four 1 px border strips leave the corners
            // empty; a 2 px accent bar runs inside the left edge.
            context.method_25294(x + 1, y + 1, x + boxWidth - 1, y + boxHeight - 1, bgColor);
            context.method_25294(x + 1, y, x + boxWidth - 1, y + 1, borderColor);
            context.method_25294(x + 1, y + boxHeight - 1, x + boxWidth - 1, y + boxHeight, borderColor);
            context.method_25294(x, y + 1, x + 1, y + boxHeight - 1, borderColor);
            context.method_25294(x + boxWidth - 1, y + 1, x + boxWidth, y + boxHeight - 1, borderColor);

            context.method_25294(x + 2, y + 2, x + 4, y + boxHeight - 2, accentColor);

            int iconX = x + 10;
            int iconY = y + 13;
            int frameOffset = iconFrame * ICON_FRAME_SIZE;

            // frameOffset picks rows 0, 50 or 100 of the 50x150 sheet.
            context.method_25290(class_10799.field_56883, ICON_TEXTURE,
                    iconX, iconY,
                    0, frameOffset,
                    ICON_FRAME_SIZE, ICON_FRAME_SIZE,
                    50, 150);

            // The text block is centred vertically but starts no higher than 10 px below the box
            // top.
            int textBlockY = y + (boxHeight - textHeight) / 2;

            if (textBlockY < y + 10) textBlockY = y + 10;

            int currentY = textBlockY;

            int charsPrintedSoFar = 0;

            // The typing cursor is shared across wrapped lines: each line uses up its length from
            // visibleChars, the line where it runs out is cut short, and drawing stops there.
            for (String line : cachedWrappedLines) {

                int remainingChars = visibleChars - charsPrintedSoFar;

                if (remainingChars <= 0) {
                    break;
                }

                String textToDraw = (remainingChars >= line.length())
                        ? line
                        : line.substring(0, remainingChars);

                context.method_27535(client.field_1772,
                        class_2561.method_43470(textToDraw),
                        x + textStartX,
                        currentY,
                        -1);

                currentY += lineHeight;

                charsPrintedSoFar += line.length();
            }

            // Once the message is fully typed, a hint with the name of mainClient.nextKey is
            // right-aligned near the bottom of the box.
            if (visibleChars >= MESSAGES.get(messageIndex).length()) {
                class_2561 keyName = mainClient.nextKey.method_16007();
                class_2561 prompt = class_2561.method_43469("menu.falatiadialogmenu.enter", keyName);
                int promptWidth = client.field_1772.method_27525(prompt);

                context.method_27535(client.field_1772, prompt,
                        x + boxWidth - promptWidth - 10, y + boxHeight - 12,
                        0xFFAAAAAA);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call completes the current message at once, the next moves to the following
     * message, and a call on the last full message closes the dialog.
     */
    public static void next() {
        class_310 client = class_310.method_1551();

        if (client.field_1755 != null) return;

        if (messageIndex >= MESSAGES.size()) {
            closeDialog();
            return;
        }

        if (visibleChars < MESSAGES.get(messageIndex).length()) {
            visibleChars = MESSAGES.get(messageIndex).length();
            if (client.field_1724 != null) {
                client.field_1724.method_5783(
                        class_3417.field_15015.comp_349(),
                        0.2f,
                        1.5f
                );
            }
        } else if (messageIndex < MESSAGES.size() - 1) {
            messageIndex++;
            visibleChars = 0;
            // Clearing the cache index makes render wrap the new message.
            lastWrappedIndex = -1;
            if (client.field_1724 != null)
                client.field_1724.method_5783(
                        class_3417.field_15015.comp_349(),
                        0.2f,
                        1.5f
                );
        } else {
            closeDialog();
        }
    }

    private static void closeDialog() {
        active = false;
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_5783(class_3417.field_14641, 1.0f, 1.0f);
        }
    }

    /**
     * Greedy word wrap on single spaces; a word wider than maxWidth is put on its own line without
     * being split.
     */
    private static List<String> wrapText(class_327 renderer, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            String testLine = currentLine.length() == 0 ? word : currentLine + " " + word;
            if (renderer.method_1727(testLine) <= maxWidth) {
                currentLine.append(currentLine.length() == 0 ? "" : " ").append(word);
            } else {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder(word);
            }
        }
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return lines;
    }
}
