/*
 * Shows a 9-column grid of emoji symbols in the lower-right corner that slides up on open and down
 * on close, drawn over a frozen copy of the parent screen. Each frame, the render method rebuilds
 * the layout from EmojiManager's list, stores maxScroll for the wheel handler, and starts closing
 * when the pointer strays from the panel. The click handler repeats the same layout math to map a
 * click to an emoji and insert its trigger into chatField. Closing has two stages: triggerClose
 * only records a start time, and render calls realClose once the slide-out reaches zero.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.brivelin.falatiaEssentials.emoji.EmojiData;
import org.brivelin.falatiaEssentials.emoji.EmojiManager;
import org.lwjgl.glfw.GLFW;

public class EmojiSelectionScreen extends class_437 {
    private final class_437 parent;
    /**
     * May be null; insertEmoji and realClose both check it before use.
     */
    private final class_342 chatField;

    // --- KONFIGURACJA WYGLĄDU ---
    private static final int ICON_SIZE = 20;
    /**
     * Gap between cells, so cells repeat every 22 px (ICON_SIZE + PADDING) on both axes.
     */
    private static final int PADDING = 2;
    // Stałe wymiary okna
    private static final int COLS = 9;
    /**
     * Caps the panel height; any rows beyond six are reached by scrolling.
     */
    private static final int VISIBLE_ROWS = 6;

    // Kolory (Hex)
    private static final int COLOR_BORDER = 0xFFFFAA00; // Złoty
    private static final int COLOR_BG     = 0xEE000000; // Czarny z lekką przezroczystością
    private static final int COLOR_HOVER  = 0x80FFAA00; // Półprzezroczysty złoty hover

    // --- SUWANIE ---
    private double scrollOffset = 0;
    /**
     * Written only by render and read by the wheel handler, so before the first frame it is 0 and
     * wheel events go to super.
     */
    private int maxScroll = 0;

    // --- ANIMACJA OKNA ---
    private long openTime;
    /**
     * Once set it is never reset, so a closing screen cannot reopen itself.
     */
    private boolean closing = false;
    private long closeStartTime = 0;
    /**
     * Used for both the slide-in and the slide-out.
     */
    private static final long ANIMATION_DURATION = 250; // Ms (szybki ruch)

    public EmojiSelectionScreen(class_437 parent, class_342 chatField) {
        super(class_2561.method_43470("Emoji Selector"));
        this.parent = parent;
        this.chatField = chatField;
        // Set at construction, so the slide-in and the 300 ms hover-exit grace period count from
        // here.
        this.openTime = System.currentTimeMillis();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Rysuj ekran pod spodem (zamrożony)
        if (this.parent != null) this.parent.method_25394(context, -1, -1, delta);

        // --- ANIMACJA WEJŚCIA/WYJŚCIA ---
        long now = System.currentTimeMillis();
        float progress;

        if (closing) {
            long timeSinceClose = now - closeStartTime;
            // Runs from 1 down to 0; 125 ms after closing starts, progress is 0.5.
            progress = 1.0f - (timeSinceClose / (float) ANIMATION_DURATION);
            if (progress <= 0) {
                // The screen switches away here, and the return skips drawing this last frame.
                realClose();
                return;
            }
        } else {
            long timeSinceOpen = now - openTime;
            // Clamped so the panel stops at its resting place after 250 ms.
            progress = Math.min(1.0f, timeSinceOpen / (float) ANIMATION_DURATION);
        }

        // Funkcja easingu (wyjeżdżanie ze spodu)
        float smoothProgress = (float) Math.sin(progress * Math.PI / 2);

        // --- POZYCJONOWANIE (STAŁE) ---
        List<EmojiData> emojis = EmojiManager.getInstance().getEmojis();
        // The close branch above runs first, so Escape still finishes closing with an empty list.
        if (emojis == null || emojis.isEmpty()) return;

        int contentWidth = (COLS * (ICON_SIZE + PADDING)) - PADDING; // 196px
        int rowHeight = ICON_SIZE + PADDING; // 22px
        int totalRows = (int) Math.ceil(emojis.size() / (double) COLS);
        // 20 emojis give 3 rows and 3*22-2 = 64 px; 100 emojis give 12 rows, capped at 6, so 130
        // px.
        int visibleHeight = Math.min(totalRows, VISIBLE_ROWS) * rowHeight - PADDING;

        // For 100 emojis: 12*22 - 130 - 2 = 132. With six rows or fewer this always works out to
        // 0, so no scrolling.
        this.maxScroll = Math.max(0, (totalRows * rowHeight) - visibleHeight - 2);

        // Pozycjonowanie: prawy dolny róg ekranu
        int menuX = this.field_22789 - contentWidth - 10; // 10px od prawej krawędzi
        int menuY = this.field_22790 - visibleHeight - 40; // 40px od dołu

        // Pushes the panel down by up to visibleHeight + 100 px at progress 0, and by nothing at
        // 1.
        int yOffset = (int)((1.0f - smoothProgress) * (visibleHeight + 100));

        // Check hover-exit (czy myszka opuściła okno)
        if (!closing && now - openTime > 300) {
            int tolerance = 20;
            if (mouseX < menuX - tolerance || mouseX > menuX + contentWidth + tolerance ||
                    mouseY < menuY - tolerance || mouseY > menuY + visibleHeight + tolerance) {
                triggerClose();
            }
        }

        // --- RYSOWANIE TŁA ---
        context.method_51448().pushMatrix();
        // Everything up to the matching pop is shifted by the slide offset.
        context.method_51448().translate(0, yOffset);
        context.method_25294(menuX - 5, menuY - 5, menuX + contentWidth + 5, menuY + visibleHeight + 5, COLOR_BG);
        context.method_49601(menuX - 5, menuY - 5, contentWidth + 10, visibleHeight + 10, COLOR_BORDER);

        // --- PASEK SUWANIA ---
        if (maxScroll > 0) {
            // The thumb is proportional to the visible share: 130*130/264 gives 64 px, with a 10
            // px minimum.
            int barHeight = (int) ((visibleHeight * (float)visibleHeight) / (totalRows * rowHeight));
            if (barHeight < 10) barHeight = 10;
            // With scrollOffset 66 of 132, the thumb sits (130-64)*0.5 = 33 px down.
            int barTop = menuY + (int)((visibleHeight - barHeight) * (scrollOffset / maxScroll));
            int barX = menuX + contentWidth + 2;

            context.method_25294(barX, menuY, barX + 2, menuY + visibleHeight, 0x80000000);
            context.method_25294(barX, barTop, barX + 2, barTop + barHeight, COLOR_BORDER);
        }

        // --- RYSOWANIE IKON ---
        context.method_44379(menuX, menuY, menuX + contentWidth + 2, menuY + visibleHeight + 2);

        int currentX = menuX;
        int currentY = menuY - (int)scrollOffset;
        // Undoes the slide offset so hover lines up with the drawn icons during the animation.
        int effectiveMouseY = mouseY - yOffset;

        for (EmojiData emoji : emojis) {
            // Cells fully outside the visible band are not drawn, but the position still advances
            // below.
            if (currentY + ICON_SIZE < menuY || currentY > menuY + visibleHeight) {}
            else {
                // Also requires the pointer inside the visible band, so the clipped part of an
                // edge cell does not light up.
                boolean isHovered = mouseX >= currentX && mouseX <= currentX + ICON_SIZE &&
                        effectiveMouseY >= currentY && effectiveMouseY <= currentY + ICON_SIZE &&
                        effectiveMouseY >= menuY && effectiveMouseY <= menuY + visibleHeight;

                if (isHovered && !closing) {
                    context.method_25294(currentX, currentY, currentX + ICON_SIZE, currentY + ICON_SIZE, COLOR_HOVER);
                    context.method_49601(currentX, currentY, ICON_SIZE, ICON_SIZE, COLOR_BORDER);
                }

                context.method_51448().pushMatrix();
                // Moves the origin to the cell centre; the text is then drawn half its width left
                // and 4 px up.
                context.method_51448().translate(currentX + ICON_SIZE / 2f, currentY + ICON_SIZE / 2f);
                int textWidth = this.field_22793.method_1727(emoji.symbol);
                context.method_51433(this.field_22793, emoji.symbol, -textWidth / 2, -4, 0xFFFFFFFF, false);
                context.method_51448().popMatrix();
            }

            currentX += ICON_SIZE + PADDING;
            // After the ninth cell, x reaches menuX+198, which is at least menuX+196, so the grid
            // wraps to the next row.
            if (currentX >= menuX + contentWidth) {
                currentX = menuX;
                currentY += rowHeight;
            }
        }

        context.method_44380();
        context.method_51448().popMatrix();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks are ignored once closing has started.
        if (closing) return false;

        List<EmojiData> emojis = EmojiManager.getInstance().getEmojis();
        if (emojis == null || emojis.isEmpty()) return super.method_25402(mouseX, mouseY, button);

        // Must match the layout math in render, or clicks will not line up with the drawn icons.
        int contentWidth = (COLS * (ICON_SIZE + PADDING)) - PADDING;
        int rowHeight = ICON_SIZE + PADDING;
        int menuX = this.field_22789 - contentWidth - 10;
        int totalRows = (int) Math.ceil(emojis.size() / (double) COLS);
        int visibleHeight = Math.min(totalRows, VISIBLE_ROWS) * rowHeight - PADDING;
        int menuY = this.field_22790 - visibleHeight - 40;

        // The accepted area reaches 5 px past the content on the left, top and bottom, and 10 px
        // on the right; a click outside it starts closing and is consumed.
        if (mouseX < menuX - 5 || mouseX > menuX + contentWidth + 10 ||
                mouseY < menuY - 5 || mouseY > menuY + visibleHeight + 5) {
            triggerClose();
            return true;
        }

        int currentX = menuX;
        // The slide offset is not applied, so during the slide-in clicks are tested against the
        // resting positions.
        int currentY = menuY - (int)scrollOffset;

        for (EmojiData emoji : emojis) {
            if (currentY + ICON_SIZE >= menuY && currentY <= menuY + visibleHeight) {
                if (mouseX >= currentX && mouseX <= currentX + ICON_SIZE &&
                        mouseY >= currentY && mouseY <= currentY + ICON_SIZE) {
                    // Inserts the trigger text, not the symbol, and the screen stays open so more
                    // emojis can be added.
                    insertEmoji(emoji.trigger);
                    return true;
                }
            }
            currentX += ICON_SIZE + PADDING;
            if (currentX >= menuX + contentWidth) {
                currentX = menuX;
                currentY += rowHeight;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.maxScroll > 0) {
            // Each wheel unit moves 20 px, and a positive amount scrolls back toward the top; the
            // result is clamped to 0..maxScroll.
            this.scrollOffset = class_3532.method_15350(this.scrollOffset - (verticalAmount * 20), 0, this.maxScroll);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape starts the slide-out instead of closing at once.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { triggerClose(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void insertEmoji(String trigger) {
        if (chatField != null) {
            // The trailing space separates consecutive inserts.
            chatField.method_1867(trigger + " ");
        }
    }

    private void triggerClose() {
        // Guards against the hover-exit check calling this every frame and restarting the timer.
        if (!closing) {
            closing = true;
            closeStartTime = System.currentTimeMillis();
        }
    }

    private void realClose() {
        if (chatField != null) {
            // Opens a new class_408 built from the chat field's current text, so the typed text
            // including inserted triggers carries over.
            this.field_22787.method_1507(new class_408(chatField.method_1882()));
        } else {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25419() { triggerClose(); }
}
