// Stand-in for Minecraft's RegistryEntry (net.minecraft.registry.entry.RegistryEntry): holds a registry value.
package net.minecraft;

public interface class_6880<T> {
    /** value */
    T comp_349();

    /** of: a direct entry holding the value. */
    static <T> class_6880<T> method_40223(T value) {
        return new class_6882<>(value);
    }

    /** Stand-in for RegistryEntry.Direct (net.minecraft.registry.entry.RegistryEntry$Direct). */
    record class_6882<T>(T comp_349) implements class_6880<T> {
    }
}
