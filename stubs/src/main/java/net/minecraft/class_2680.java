// Stand-in for Minecraft's BlockState (net.minecraft.block.BlockState): a block id with its property values,
// e.g. minecraft:note_block with instrument=harp.
package net.minecraft;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class class_2680 {
    private final class_2960 blockId;
    private final Map<String, String> properties;

    public class_2680(class_2960 blockId) {
        this(blockId, Map.of());
    }

    public class_2680(class_2960 blockId, Map<String, String> properties) {
        this.blockId = blockId;
        this.properties = Collections.unmodifiableMap(new TreeMap<>(properties));
    }

    /** The block's id (Minecraft: the registry id of getBlock()). */
    public class_2960 blockId() {
        return blockId;
    }

    /** with: the same block with one property set. */
    public class_2680 with(String property, String value) {
        Map<String, String> changed = new TreeMap<>(properties);
        changed.put(property, value);
        return new class_2680(blockId, changed);
    }

    /** isAir */
    public boolean method_26215() {
        return blockId.method_12836().equals("minecraft") && blockId.method_12832().endsWith("air");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.blockId.equals(blockId) && s.properties.equals(properties);
    }

    @Override
    public int hashCode() {
        return blockId.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        return "Block{" + blockId + "}" + (properties.isEmpty() ? "" : properties.toString().replace('{', '[').replace('}', ']'));
    }
}
