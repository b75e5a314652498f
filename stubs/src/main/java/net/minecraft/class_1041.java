// Stand-in for Minecraft's Window (net.minecraft.client.util.Window): 854x480 pixels at GUI scale 2, no real GLFW window.
package net.minecraft;

public final class class_1041 {
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private static final int SCALE = 2;

    public class_1041() {
    }

    /** getScaledWidth */
    public int method_4486() {
        return WIDTH / SCALE;
    }

    /** getScaledHeight */
    public int method_4502() {
        return HEIGHT / SCALE;
    }

    /** getScaleFactor */
    public double method_4495() {
        return SCALE;
    }

    /**
     * getHandle: there is no GLFW window (GLFW is never initialised here), but the handle is not 0 (LWJGL refuses a
     * null window): GLFW's input queries then answer as for a window without input, button up and cursor at 0, 0.
     */
    public long method_4490() {
        return 1L;
    }
}
