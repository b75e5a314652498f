// Stand-in for Mojang brigadier's Message (com.mojang.brigadier.Message): a text that can be shown to the player.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
