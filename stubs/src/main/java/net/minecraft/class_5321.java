// Stand-in for Minecraft's RegistryKey (net.minecraft.registry.RegistryKey): a registry id plus a value id, interned
// so that equal keys are the same object (the mod compares world keys with ==).
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5321<T> {
    private static final Map<String, class_5321<?>> INSTANCES = new ConcurrentHashMap<>();
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_2960 registry, class_2960 value) {
        return (class_5321<T>) INSTANCES.computeIfAbsent(registry + " / " + value, key -> new class_5321<>(registry, value));
    }

    /** of: the key of value in the registry named by registryKey. */
    public static <T> class_5321<T> method_29179(class_5321<?> registryKey, class_2960 value) {
        return intern(registryKey.value, value);
    }

    /** ofRegistry: the key of a registry itself. */
    public static <T> class_5321<T> method_29180(class_2960 registry) {
        return intern(ROOT, registry);
    }

    /** getValue */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
