// Stand-in for Minecraft's PlayerInventory (net.minecraft.entity.player.PlayerInventory): 41 slots (36 main, 4 armor,
// off hand), each holding an item stack.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[41];

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    /** size */
    public int method_5439() {
        return stacks.length;
    }

    /** getStack: empty for a slot outside the inventory. */
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
    }

    /** setStack */
    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack == null ? class_1799.field_8037 : stack;
    }
}
