// Stand-in for Minecraft's TooltipBackgroundRenderer (net.minecraft.client.gui.tooltip.TooltipBackgroundRenderer).
package net.minecraft;

public final class class_8002 {
    private static final int BACKGROUND = 0xF0100010;
    private static final int BORDER_TOP = 0x505000FF;
    private static final int BORDER_BOTTOM = 0x5028007F;

    private class_8002() {
    }

    /** render: the dark tooltip box with its purple frame around (x, y, width, height). */
    public static void method_47946(class_332 context, int x, int y, int width, int height, class_2960 texture) {
        int left = x - 3;
        int top = y - 3;
        int right = x + width + 3;
        int bottom = y + height + 3;
        context.method_25294(left, top - 1, right, top, BACKGROUND);
        context.method_25294(left, bottom, right, bottom + 1, BACKGROUND);
        context.method_25294(left, top, right, bottom, BACKGROUND);
        context.method_25294(left - 1, top, left, bottom, BACKGROUND);
        context.method_25294(right, top, right + 1, bottom, BACKGROUND);
        context.method_25296(left, top + 1, left + 1, bottom - 1, BORDER_TOP, BORDER_BOTTOM);
        context.method_25296(right - 1, top + 1, right, bottom - 1, BORDER_TOP, BORDER_BOTTOM);
        context.method_25294(left, top, right, top + 1, BORDER_TOP);
        context.method_25294(left, bottom - 1, right, bottom, BORDER_BOTTOM);
    }
}
