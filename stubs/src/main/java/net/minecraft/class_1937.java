// Stand-in for Minecraft's World (net.minecraft.world.World): a dimension's blocks, entities and time.
// Blocks not set are air; every block is a full cube.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_4538, class_10225 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_5321.method_29180(class_2960.method_60655("minecraft", "dimension")), class_2960.method_60655("minecraft", "overworld"));

    private static final class_2680 AIR = new class_2680(class_2960.method_60655("minecraft", "air"));

    /** isClient */
    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected long time;

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    @Override
    public boolean method_8608() {
        return field_9236;
    }

    /** getTime: ticks since the world began */
    public long method_8510() {
        return time;
    }

    /** getBottomY */
    public int method_31607() {
        return -64;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    /** setBlockState: flags are accepted and ignored by the stand-in; true when the block changed */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = state.method_26215() ? blocks.remove(pos) : blocks.put(pos, state);
        return !state.equals(old == null ? AIR : old);
    }

    /** getEntities: every entity in the world */
    public abstract Iterable<class_1297> method_18112();

    /** getPlayers */
    public abstract List<? extends class_1657> method_18456();

    /** getOtherEntities: the entities whose boxes meet box, but except */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : method_18112()) {
            if (entity != except && entity.method_5829().method_994(box)) found.add(entity);
        }
        return found;
    }
}
