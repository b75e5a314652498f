// Stand-in for Minecraft's CommandRegistryAccess (net.minecraft.command.CommandRegistryAccess): handed to command registration.
package net.minecraft;

public interface class_7157 {
}
