// Stand-in for Minecraft's RenderPipelines (net.minecraft.client.gl.RenderPipelines, 1.21.6): each constant names a pipeline.
package net.minecraft;

public final class class_10799 {
    /** GUI_TEXTURED */
    public static final class_10799 field_56883 = new class_10799("minecraft:pipeline/gui_textured");

    private final String name;

    private class_10799(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
