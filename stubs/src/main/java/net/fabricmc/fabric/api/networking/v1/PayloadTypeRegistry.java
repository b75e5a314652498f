// Stand-in for Fabric API's PayloadTypeRegistry (net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry):
// the codec of each custom payload id, one registry per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {
    }

    /** Payloads the client sends to the server in the play phase. */
    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    /** Payloads the server sends to the client in the play phase. */
    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    /** Registers the codec of a payload id; an id registered twice is refused, as Fabric API does. */
    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        class_2960 key = id.comp_2242();
        if (codecs.containsKey(key)) {
            throw new IllegalArgumentException(String.format("Packet type %s is already registered!", key));
        }
        codecs.put(key, codec);
    }

    /** The codec registered for this payload id, or null when there is none. */
    public synchronized class_9139<? super B, ? extends class_8710> get(class_2960 id) {
        return codecs.get(id);
    }
}
