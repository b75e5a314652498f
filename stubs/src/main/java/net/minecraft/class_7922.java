// Stand-in for Minecraft's DefaultedRegistry (net.minecraft.registry.DefaultedRegistry): ids to values, with a default
// value for unknown ids.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7922<T> {
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /** Registry.register: adds the value under the id. */
    T register(class_2960 id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** get(Identifier): the value, or the default value when the id is unknown. */
    public T method_63535(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    /** getId: the value's id, or the default id when the value is not registered. */
    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }
}
