// Stand-in for Minecraft's NoteBlock (net.minecraft.block.NoteBlock): using it answers SUCCESS on the client, and
// the block below sets its instrument. NoteBlockMixin injects at the head of both methods.
package net.minecraft;

public class class_2428 {

    /** onUse: on the client (the only side the stand-in has) a note block answers SUCCESS, as in Minecraft */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5812;
    }

    /** getStateForNeighborUpdate: a change below re-tunes the instrument to the new block beneath */
    protected class_2680 method_9559(class_2680 state, class_4538 world, class_10225 tickView, class_2338 pos, class_2350 direction,
                                     class_2338 neighborPos, class_2680 neighborState, class_5819 random) {
        if (direction == class_2350.field_11033) {
            return state.with("instrument", instrumentAbove(neighborState));
        }
        return state;
    }

    private static String instrumentAbove(class_2680 below) {
        String block = below.blockId().method_12832();
        if (block.contains("stone") || block.contains("brick")) return "basedrum";
        if (block.contains("sand") || block.equals("gravel")) return "snare";
        if (block.contains("glass")) return "hat";
        if (block.contains("planks") || block.contains("log")) return "bass";
        if (block.equals("gold_block")) return "bell";
        if (block.equals("clay")) return "flute";
        return "harp";
    }
}
