// Stand-in for Minecraft's StringVisitable (net.minecraft.text.StringVisitable): text that can be read as a plain string.
package net.minecraft;

public interface class_5348 {
    /** The plain text, without formatting. */
    String getString();
}
