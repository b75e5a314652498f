package org.brivelin.falatiaEssentials.client;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.brivelin.falatiaEssentials.FalatiaConfig;

/**
 * Draws up to MAX_VISIBLE popups, stacked upward above the bottom-right corner. Each lives 3000ms:
 * a 300ms slide in, then a 300ms slide out.
 */
public class LootRenderer implements HudRenderCallback {

    private static final int MAX_VISIBLE = 5;

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        if (!FalatiaConfig.showLootPopups) return;

        // Warunki bezpieczeństwa
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || LootPopupManager.activePopups.isEmpty()) return;

        List<LootPopupManager.LootEntry> currentPopups = LootPopupManager.activePopups;

        // Pobieramy wymiary ekranu (skalowane)
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        long currentTime = System.currentTimeMillis();

        int margin = 10;
        int bottomOffset = 20; // Jak wysoko nad dołem ekranu ma zaczynać rysować
        int yBase = screenHeight - bottomOffset;

        int displayedCount = 0;

        for (LootPopupManager.LootEntry entry : currentPopups) {
            // Blokada na maksymalną ilość wyskakujących powiadomień
            if (displayedCount >= MAX_VISIBLE) break;

            // Jeśli item jeszcze nie ma czasu startowego (nie był renderowany), nadajemy mu go teraz
            if (entry.startTime == 0) entry.startTime = currentTime;

            // Obliczanie "wieku" powiadomienia
            long lifetime = currentTime - entry.startTime;

            // Usuwanie po 3 sekundach
            if (lifetime > 3000) {
                // The loop walks a snapshot, so removing here is allowed. displayedCount is not
                // increased, so the next entry takes this slot this frame.
                LootPopupManager.activePopups.remove(entry);
                continue;
            }

            // --- ANIMACJA (Wjazd z prawej strony) ---
            // 0.0 = poza ekranem, 1.0 = na swoim miejscu
            float animProgress = 1.0f;
            // At 150ms progress is 0.5; at 2850ms it is also 0.5, on the way out.
            if (lifetime < 300) animProgress = lifetime / 300f; // Wjazd
            else if (lifetime > 2700) animProgress = (3000 - lifetime) / 300f; // Wyjazd

            // Tekst: "+ilość nazwa"
            String text = "+" + entry.count + " " + entry.stack.method_7964().getString();

            int textWidth = client.field_1772.method_1727(text);
            int boxWidth = textWidth + 35; // Szerokość + miejsce na ikonę
            int boxHeight = 22;

            // Oblicz X, aby okienko łagodnie wjeżdżało od za prawej krawędzi ekranu
            int targetX = screenWidth - margin - boxWidth;
            int hiddenX = screenWidth + 20;
            // Progress 0 puts the box at screenWidth+20, off screen; 1 puts it at targetX. Each
            // box is 27px above the previous one, the first at yBase-27.
            int x = (int) (hiddenX + (targetX - hiddenX) * animProgress);

            // Oblicz stabilne Y (od dołu ekranu zrzucając elementy jeden na drugi)
            int y = yBase - ((displayedCount + 1) * (boxHeight + 5));

            // --- RYSOWANIE TŁA (Minecraft-style) ---
            int bgCol = 0x40000000;
            context.method_25294(x + 1, y, x + boxWidth - 1, y + boxHeight, bgCol);
            context.method_25294(x, y + 1, x + boxWidth, y + boxHeight - 1, bgCol);

            // --- RYSOWANIE TEKSTU ---
            context.method_51448().pushMatrix();
            context.method_51448().translate(0f, 0f);

            context.method_51433(client.field_1772, text, x + 28, y + 7, 0xFFFFFFFF, true);
            context.method_51448().popMatrix();

            // --- RYSOWANIE ITEMU ---
            context.method_51427(entry.stack, x + 6, y + 3);

            displayedCount++;
        }
    }
}
