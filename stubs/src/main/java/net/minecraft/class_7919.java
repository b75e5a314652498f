// Stand-in for Minecraft's Tooltip (net.minecraft.client.gui.tooltip.Tooltip): a widget's hover text.
package net.minecraft;

import java.util.List;

public class class_7919 {
    private static final int MAX_WIDTH = 170;
    private final class_2561 content;

    private class_7919(class_2561 content) {
        this.content = content;
    }

    /** of */
    public static class_7919 method_47407(class_2561 content) {
        return new class_7919(content);
    }

    /** getLines: the content wrapped to the tooltip width */
    public List<class_5481> method_47405(class_310 client) {
        return client.field_1772.method_1728(this.content, MAX_WIDTH);
    }
}
