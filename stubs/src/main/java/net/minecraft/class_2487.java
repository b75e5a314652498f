// Stand-in for Minecraft's NbtCompound (net.minecraft.nbt.NbtCompound): named string values (the kind the mod reads).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    /** contains */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** getString: the value when the key holds a string (1.21.5+ returns an Optional). */
    public Optional<String> method_10558(String key) {
        return entries.get(key) instanceof String value ? Optional.of(value) : Optional.empty();
    }

    /** copy */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.entries.putAll(entries);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            if (builder.length() > 1) {
                builder.append(',');
            }
            String key = entry.getKey().matches("[A-Za-z0-9._+-]+") ? entry.getKey() : quote(entry.getKey());
            builder.append(key).append(':').append(quote(String.valueOf(entry.getValue())));
        }
        return builder.append('}').toString();
    }

    private static String quote(String string) {
        return '"' + string.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
