// Stand-in for Minecraft's TooltipPositioner (net.minecraft.client.gui.tooltip.TooltipPositioner).
package net.minecraft;

import org.joml.Vector2ic;

public interface class_8000 {
    /** getPosition: where a tooltip of the given size goes for the mouse at (x, y). */
    Vector2ic method_47944(int screenWidth, int screenHeight, int x, int y, int width, int height);
}
