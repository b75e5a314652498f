/*
 * Shows a scrollable four-column grid of cosmetic items whose list comes from the server, and
 * turns a click on an item into a compass target. Building the screen asks FriendNetworkManager
 * for the list. updateCosmeticsFromServer then empties the shared static cosmeticsList and refills
 * it through tasks on the client thread, and both drawing and refilling synchronize on that list.
 * updateLayout derives the panel and slot sizes that the button, drawing, hit testing and
 * scrolling all read. Clicking a slot points CompassManager at fixed coordinates and closes the
 * screen.
 */
package org.brivelin.falatiaEssentials.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import org.brivelin.falatiaEssentials.util.CompassManager;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;

/**
 * Экран косметики — сетка предметов, список которых приходит с сервера.
 */
public class CosmeticsScreen extends class_437 {

    private static final int GOLD_PRIMARY = 0xFFFFD700;
    private static final int GOLD_DARK    = 0xFFB8860B;
    /**
     * PANEL_BG has alpha E0 rather than FF, so the darkened backdrop shows faintly through the
     * panel.
     */
    private static final int PANEL_BG     = 0xE01A1A1A;
    private static final int PANEL_BORDER = 0xFF8B7355;
    private static final int SLOT_BG      = 0xFF0F0F0F;
    private static final int SLOT_BORDER  = 0xFF5D4C31;
    private static final int TEXT_GOLD    = 0xFFFFD700;
    private static final int TEXT_GRAY    = 0xFFAAAAAA;
    private static final int TEXT_WHITE   = 0xFFFFFFFF;

    private int panelX, panelY, panelWidth, panelHeight;
    private int listX, listY, listH, visibleW;
    /**
     * COLS and SPACING feed layout, drawing, click testing and scroll limits alike, so changing
     * either changes all four together.
     */
    private static final int COLS = 4;
    private static final int SPACING = 12;
    private int slotW;
    private int slotH;

    /**
     * Every item leads to this single point; which item was clicked does not change the target.
     */
    private static final double COSMETICS_X  = -662.8;
    private static final double COSMETICS_Z  = -85.118;
    private static final String COSMETICS_WORLD = "minecraft:overworld";

    /**
     * Static and shared: it is written by tasks from updateCosmeticsFromServer and read while
     * rendering, so new code touching it should lock on it as those do.
     */
    public static final List<CosmeticItem> cosmeticsList = new ArrayList<>();

    private double scrollOffset = 0;
    private int selectedIndex = -1;

    /**
     * Server status strings map to these by exact constant name. Each constant carries the label
     * and colour shown in its slot.
     */
    public enum CosmeticState {
        AVAILABLE("menu.falatia.cosmetics.state.available", 0xFF55FFFF),
        LOCKED   ("menu.falatia.cosmetics.state.locked",    0xFFAAAAAA),
        OWNED    ("menu.falatia.cosmetics.state.owned",     0xFF55FF55);

        public final class_2561 displayName;
        public final int  color;

        CosmeticState(String translationKey, int color) {
            this.displayName = class_2561.method_43471(translationKey);
            this.color = color;
        }
    }

    public CosmeticsScreen() {
        super(class_2561.method_43471("menu.falatia.cosmetics"));
        // The request goes out when the screen is built, so the loading text shows until the reply
        // is applied.
        FriendNetworkManager.requestCosmetics();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();
        // updateLayout must run before the button is placed, because the button's position comes
        // from the panel fields. The button sits 35 above the panel bottom, 10 below the list's
        // lower edge, which is 45 above it.
        updateLayout();

        int panelCenterX = panelX + panelWidth / 2;
        int btnWidth = 100;
        class_4185 closeButton = class_4185.method_46430(
                class_2561.method_43471("menu.falatia.friends.close"), button -> this.method_25419()
        ).method_46434(panelCenterX - btnWidth / 2, panelY + panelHeight - 35, btnWidth, 20).method_46431();

        this.method_37063(closeButton);
    }

    /**
     * Example for an 854x480 screen: the panel is 600x350 at (127, 65) and the list is 570 wide
     * and 275 high. slotW is (570-36)/4 = 133 and slotH is 126, where the 36 reserves three
     * 12-pixel gaps between four columns.
     */
    private void updateLayout() {
        panelWidth  = Math.min(600, this.field_22789 - 20);
        panelHeight = Math.min(350, this.field_22790 - 20);
        // These lines aim for at least 300x200 but never exceed the screen itself. For a 280-wide
        // screen, min(600, 260) gives 260, then min(300, 280) gives 280.
        if (panelWidth < 300)  panelWidth  = Math.min(300, this.field_22789);
        if (panelHeight < 200) panelHeight = Math.min(200, this.field_22790);

        panelX = (this.field_22789 - panelWidth) / 2;
        panelY = (this.field_22790 - panelHeight) / 2;

        int listWidth = panelWidth - 30;
        this.visibleW = listWidth;
        this.listX    = panelX + 15;
        this.listY    = panelY + 30;
        this.listH    = panelHeight - 75;

        this.slotW = (this.visibleW - 36) / COLS;
        if (this.slotW < 10) this.slotW = 10;
        this.slotH = (int) (this.slotW * 0.95);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Layers are painted back to front: the dimmed backdrop, a 3-pixel shadow, the panel, the
        // 2-pixel borders, then a 4-pixel gold strip over the top border.
        context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
        context.method_25294(panelX - 3, panelY - 3, panelX + panelWidth + 3, panelY + panelHeight + 3, 0x40000000);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_BG);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 2, PANEL_BORDER);
        context.method_25294(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, PANEL_BORDER);
        context.method_25294(panelX, panelY, panelX + 2, panelY + panelHeight, PANEL_BORDER);
        context.method_25294(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_BORDER);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 4, GOLD_DARK);

        context.method_27535(this.field_22793,
                this.field_22785.method_27661().method_27695(class_124.field_1065, class_124.field_1067),
                panelX + 15, panelY + 12, TEXT_GOLD);

        drawGridList(context, mouseX, mouseY);
        // The superclass draws the widgets after the grid, so the close button stays on top.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawGridList(class_332 context, int mouseX, int mouseY) {
        // The grid is clipped to the list rectangle, and the finally block ends the clip even
        // after the empty-list return.
        context.method_44379(panelX + 15, listY, panelX + 15 + visibleW, listY + listH);
        final var COIN_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/fcoin.png");
        try {
            synchronized (cosmeticsList) {
                if (cosmeticsList.isEmpty()) {
                    // The loading text also shows in the moment after updateCosmeticsFromServer
                    // empties the list and before its tasks add items back.
                    context.method_27534(this.field_22793,
                            class_2561.method_43470("Завантаження..."), panelX + panelWidth / 2, panelY + panelHeight / 2, TEXT_GRAY);
                    return;
                }
                for (int i = 0; i < cosmeticsList.size(); i++) {
                    CosmeticItem item = cosmeticsList.get(i);
                    int row = i / COLS;
                    int col = i % COLS;
                    int itemX = listX + col * (slotW + SPACING);
                    // Items fill rows left to right. With 133x126 slots, index 5 lands in row 1,
                    // column 1, at listX + 145 and listY + 138 - scrollOffset.
                    int itemY = listY + row * (slotH + SPACING) - (int) scrollOffset;
                    if (itemY + slotH > listY && itemY < listY + listH) {
                        boolean isHovered  = mouseX >= itemX && mouseX <= itemX + slotW && mouseY >= itemY && mouseY <= itemY + slotH;
                        boolean isSelected = (i == selectedIndex);
                        int bgColor     = isSelected ? 0xFF3A2C1A : (isHovered ? 0xFF2A2A2A : SLOT_BG);
                        int borderColor = isSelected ? GOLD_PRIMARY : SLOT_BORDER;
                        context.method_25294(itemX, itemY, itemX + slotW, itemY + slotH, borderColor);
                        context.method_25294(itemX + 1, itemY + 1, itemX + slotW - 1, itemY + slotH - 1, bgColor);
                        if (item.itemStack != null) {
                            // Icons grow with the slot up to 64 pixels. With slotW 133 the 0.75
                            // factor gives 99, so 64 is used and the 16-pixel item is scaled by 4.
                            // Drawing at -8,-8 centres it on the translated point.
                            int iconSize = Math.min(64, (int)(slotW * 0.75f));
                            int iconX = itemX + (slotW - iconSize) / 2;
                            int iconY = itemY + (int)(slotH * 0.3f) - iconSize / 2;
                            float scale = iconSize / 16.0f;
                            context.method_51448().pushMatrix();
                            context.method_51448().translate(iconX + iconSize / 2.0f, iconY + iconSize / 2.0f);
                            context.method_51448().scale(scale, scale);
                            context.method_51427(item.itemStack, -8, -8);
                            context.method_51448().popMatrix();
                        } else {
                            context.method_27534(this.field_22793, class_2561.method_43470("?"),
                                    itemX + slotW / 2, itemY + (int)(slotH * 0.22f), 0xFFFF5555);
                        }
                        int maxTextWidth = slotW - 6;
                        int textWidth = this.field_22793.method_1727(item.name);
                        int textY = itemY + (int)(slotH * 0.58f);
                        int textColor = isSelected ? TEXT_GOLD : TEXT_WHITE;
                        if (textWidth > maxTextWidth) {
                            // Длинное название плавно прокручивается внутри слота
                            int overflow = textWidth - maxTextWidth;
                            double time    = class_156.method_658() / 1000.0;
                            // The offset swings between 0 and the overflow as the sine runs from
                            // -1 to 1, with a period of 2π/1.5, about 4.2 seconds. This brings the
                            // whole name into view and back.
                            int    offset  = (int) (overflow * (Math.sin(time * 1.5) + 1.0) / 2.0);
                            // The list clip is replaced by one bounded by the slot's inner edges,
                            // so the sliding text stays inside the slot. The list clip is then set
                            // again for the remaining slots.
                            context.method_44380();
                            context.method_44379(itemX + 3, listY, itemX + slotW - 3, listY + listH);
                            context.method_27535(this.field_22793, class_2561.method_43470(item.name), itemX + 3 - offset, textY, textColor);
                            context.method_44380();
                            context.method_44379(panelX + 15, listY, panelX + 15 + visibleW, listY + listH);
                        } else {
                            context.method_27534(this.field_22793,
                                    class_2561.method_48321(item.name, item.name), itemX + slotW / 2, textY, textColor);
                        }
                        context.method_27534(this.field_22793,
                                item.state.displayName, itemX + slotW / 2, itemY + (int)(slotH * 0.72f), item.state.color);
                        if (item.state != CosmeticState.OWNED) {
                            String priceText = String.valueOf(item.price);
                            int priceTextWidth = this.field_22793.method_1727(priceText);
                            int coinSize = 10, space = 2;
                            int totalWidth = priceTextWidth + space + coinSize;
                            int startX = itemX + (slotW - totalWidth) / 2;
                            int priceY = itemY + (int)(slotH * 0.86f);
                            context.method_27535(this.field_22793, class_2561.method_43470(priceText), startX, priceY, TEXT_GOLD);
                            context.method_51448().pushMatrix();
                            // The 20x20 coin texture is drawn at half scale, giving the 10 pixels
                            // that coinSize reserves after the price.
                            context.method_51448().translate(startX + priceTextWidth + space, priceY - 1);
                            context.method_51448().scale(0.5f, 0.5f);
                            context.method_25290(class_10799.field_56883, COIN_ICON, 0, 0, 0, 0, 20, 20, 20, 20);
                            context.method_51448().popMatrix();
                        }
                    }
                }
            }
        } finally {
            context.method_44380();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Inverts the grid layout by dividing the offset by slot size plus spacing, with
        // scrollOffset added to Y. With 133-pixel slots, relX 140 gives column 0 but lies past
        // 133, in the gap, so the click falls through to the superclass.
        if (mouseX >= listX && mouseX <= listX + visibleW && mouseY >= listY && mouseY <= listY + listH) {
            int relX        = (int) (mouseX - listX);
            int relY        = (int) (mouseY - listY + scrollOffset);
            int col         = relX / (slotW + SPACING);
            int row         = relY / (slotH + SPACING);
            int slotStartX  = col * (slotW + SPACING);
            int slotStartY  = row * (slotH + SPACING);
            if (relX >= slotStartX && relX <= slotStartX + slotW && relY >= slotStartY && relY <= slotStartY + slotH) {
                int idx = row * COLS + col;
                // Rejects cells past the last item, such as empty cells in a partial last row.
                if (idx >= 0 && idx < cosmeticsList.size()) {
                    this.selectedIndex = idx;
                    CompassManager.setTarget(COSMETICS_X, COSMETICS_Z, COSMETICS_WORLD);
                    this.method_25419();
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Example: 10 items make 3 rows of 138 pixels, 414 in all, so with listH 275 the offset is
        // capped at 139. Each unit of verticalAmount moves it by half a slot height (63 pixels),
        // and positive amounts move it toward 0.
        int totalRows = (int) Math.ceil((double) cosmeticsList.size() / COLS);
        int maxScroll = Math.max(0, (totalRows * (slotH + SPACING)) - listH);
        scrollOffset -= verticalAmount * (slotH / 2.0);
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        return true;
    }

    @Override
    public boolean method_25421() { return false; }

    public static void updateCosmeticsFromServer(JsonArray itemsArray) {
        // The list is emptied at once on the calling thread. Each item is added later by its own
        // client-thread task, which also builds its stack.
        synchronized (cosmeticsList) { cosmeticsList.clear(); }
        for (JsonElement el : itemsArray) {
            JsonObject obj       = el.getAsJsonObject();
            // id, name, price and status are required keys, while item_id and item_model default
            // to empty strings.
            String id            = obj.get("id").getAsString();
            String name          = obj.get("name").getAsString();
            int price            = obj.get("price").getAsInt();
            String statusStr     = obj.get("status").getAsString();
            String rawItemId     = obj.has("item_id")    ? obj.get("item_id").getAsString()    : "";
            String rawItemModel  = obj.has("item_model") ? obj.get("item_model").getAsString() : "";

            CosmeticState state = CosmeticState.AVAILABLE;
            // valueOf needs the exact constant name, so "OWNED" matches but "owned" or an unknown
            // value leaves AVAILABLE.
            try { state = CosmeticState.valueOf(statusStr); } catch (Exception ignored) {}
            // A separate final copy is needed because state is reassigned and the lambda can
            // capture only an effectively final variable.
            CosmeticState finalState = state;

            // Предметы создаются в клиентском потоке
            class_310.method_1551().execute(() -> {
                class_1799 stack = buildItemStack(rawItemId, rawItemModel);
                synchronized (cosmeticsList) {
                    cosmeticsList.add(new CosmeticItem(id, name, finalState, price, stack));
                }
            });
        }
    }

    /**
     * Returns null, drawn as a red "?", for an empty id or one method_12829 cannot parse. It also
     * returns null when the registry yields class_1802.field_8162 unless the raw id is literally
     * "minecraft:air". Any exception is logged and likewise gives null.
     */
    private static class_1799 buildItemStack(String rawItemId, String rawItemModel) {
        if (rawItemId == null || rawItemId.isEmpty()) return null;
        try {
            class_2960 itemId = class_2960.method_12829(rawItemId);
            if (itemId == null) return null;
            class_1792 item = class_7923.field_41178.method_63535(itemId);
            if (item == class_1802.field_8162 && !rawItemId.equals("minecraft:air")) return null;

            class_1799 stack = new class_1799(item);
            // A non-empty item_model that parses is stored on the stack under
            // class_9334.field_54199. One that does not parse is skipped, and the plain item is
            // kept.
            if (rawItemModel != null && !rawItemModel.isEmpty()) {
                class_2960 modelId = class_2960.method_12829(rawItemModel);
                if (modelId != null) {
                    stack.method_57379(class_9334.field_54199, modelId);
                }
            }

            return stack;
        } catch (Exception e) {
            System.err.println("[CosmeticsScreen] Помилка при створенні предмета: " + rawItemId + " / " + rawItemModel);
            return null;
        }
    }

    /**
     * Immutable holder for one grid entry; itemStack may be null.
     */
    public static class CosmeticItem {
        public final String id;
        public final String name;
        public final CosmeticState state;
        public final int price;
        public final class_1799 itemStack;

        public CosmeticItem(String id, String name, CosmeticState state, int price, class_1799 itemStack) {
            this.id        = id;
            this.name      = name;
            this.state     = state;
            this.price     = price;
            this.itemStack = itemStack;
        }
    }
}
