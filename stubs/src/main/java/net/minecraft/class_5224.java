// Stand-in for Minecraft's CharacterVisitor (net.minecraft.text.CharacterVisitor): receives an ordered text's characters.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    /** Called for each character (code point) with its style; return false to stop. */
    boolean accept(int index, class_2583 style, int codePoint);
}
