// Stand-in for Minecraft's ItemStack (net.minecraft.item.ItemStack): an item, a count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem: air when the stack is empty. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** isEmpty: air, or a count of zero or less. */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** get: the stack's own component, else the item's default (an item's ITEM_MODEL is its id). */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        if (components.containsKey(type)) {
            return (T) components.get(type);
        }
        if (type == class_9334.field_54199 && !method_7960()) {
            return (T) class_7923.field_41178.method_10221(item);
        }
        return null;
    }

    /** set: returns the value it replaces. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) {
            return null;
        }
        return (T) components.put(type, value);
    }

    /** copy */
    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** getName: the custom name when set, else the item's name. */
    public class_2561 method_7964() {
        class_2561 customName = method_58694(class_9334.field_49631);
        return customName != null ? customName : method_7909().method_63680();
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909() + (components.isEmpty() ? "" : " " + components);
    }
}
