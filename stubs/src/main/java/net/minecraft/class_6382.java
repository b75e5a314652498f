// Stand-in for Minecraft's NarrationMessageBuilder (net.minecraft.client.gui.screen.narration.NarrationMessageBuilder):
// what the narrator reads for a widget. The stand-in game has no narrator, so nothing is put into it.
package net.minecraft;

public interface class_6382 {
}
