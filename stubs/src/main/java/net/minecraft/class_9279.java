// Stand-in for Minecraft's NbtComponent (net.minecraft.component.type.NbtComponent): the custom_data of an item stack.
package net.minecraft;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** of: keeps a copy of the compound. */
    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(nbt.method_10553());
    }

    /** copyNbt */
    public class_2487 method_57461() {
        return nbt.method_10553();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9279 other && nbt.equals(other.nbt);
    }

    @Override
    public int hashCode() {
        return nbt.hashCode();
    }

    @Override
    public String toString() {
        return nbt.toString();
    }
}
