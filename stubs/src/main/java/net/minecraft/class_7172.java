// Stand-in for Minecraft's SimpleOption (net.minecraft.client.option.SimpleOption): one option value.
package net.minecraft;

public final class class_7172<T> {
    private final String key;
    private T value;

    public class_7172(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    /** getValue */
    public T method_41753() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
