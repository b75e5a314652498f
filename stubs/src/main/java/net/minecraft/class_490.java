// Stand-in for Minecraft's InventoryScreen (net.minecraft.client.gui.screen.ingame.InventoryScreen): the player's
// inventory: armor, the player box, the 27 main slots and the hotbar.
package net.minecraft;

public class class_490 extends class_465<class_1703> {
    private final class_1661 inventory;

    public class_490(class_1657 player) {
        super(player.field_7512, player.method_31548(), class_2561.method_43471("container.crafting"));
        this.inventory = player.method_31548();
    }

    /** init (declared here, as in Minecraft, for InventoryScreenMixin to inject into) */
    @Override
    protected void method_25426() {
        super.method_25426();
    }

    /** drawBackground: the grey box, the player box, the slots and the stacks in them */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = this.field_2776;
        int y = this.field_2800;
        context.method_25294(x, y, x + this.field_2792, y + this.field_2779, 0xFFC6C6C6);
        context.method_49601(x, y, this.field_2792, this.field_2779, 0xFF555555);
        context.method_25294(x + 26, y + 8, x + 75, y + 78, 0xFF000000);
        for (int slot = 0; slot < 36 && slot < this.inventory.method_5439(); slot++) {
            int column = slot % 9;
            int slotX = x + 8 + column * 18;
            int slotY = slot < 9 ? y + 142 : y + 84 + (slot / 9 - 1) * 18;
            drawSlot(context, slotX, slotY, slot);
        }
        for (int armor = 0; armor < 4 && 36 + armor < this.inventory.method_5439(); armor++) {
            drawSlot(context, x + 8, y + 8 + (3 - armor) * 18, 36 + armor);
        }
    }

    private void drawSlot(class_332 context, int slotX, int slotY, int slot) {
        context.method_25294(slotX - 1, slotY - 1, slotX + 17, slotY + 17, 0xFF8B8B8B);
        class_1799 stack = this.inventory.method_5438(slot);
        if (!stack.method_7960()) {
            context.method_51427(stack, slotX, slotY);
        }
    }
}
