// Stand-in for Minecraft's SkinTextures (net.minecraft.client.util.SkinTextures): a player's skin texture id.
package net.minecraft;

/** @param comp_1626 texture: the skin texture's id */
public record class_8685(class_2960 comp_1626) {
}
