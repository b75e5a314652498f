// Stand-in for Minecraft's ScreenHandler (net.minecraft.screen.ScreenHandler): keeps the stack held on the cursor.
package net.minecraft;

public abstract class class_1703 {
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703() {
    }

    /** getCursorStack */
    public class_1799 method_34255() {
        return cursorStack;
    }
}
