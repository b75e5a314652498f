// Stand-in for Fabric API's ClientPlayNetworking (net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking):
// sends encode through the playC2S() codec, received bytes decode through the playS2C() codec to the registered receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /** Every payload sent to the server, as the server decodes it from the sent bytes, oldest first. */
    public static final List<class_8710> SENT = new ArrayList<>();

    private ClientPlayNetworking() {
    }

    /** Registers the receiver of a payload id; false (and nothing changed) when the id already has one. */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        class_2960 id = type.comp_2242();
        if (RECEIVERS.containsKey(id)) {
            return false;
        }
        RECEIVERS.put(id, handler);
        return true;
    }

    /** True when the client is in a game and the payload id is registered for sending. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return class_310.method_1551().method_1562() != null && PayloadTypeRegistry.playC2S().get(type.comp_2242()) != null;
    }

    /** Encodes the payload through its playC2S() codec and sends the bytes to the server. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(class_8710 payload) {
        if (class_310.method_1551().method_1562() == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_2960 id = payload.method_56479().comp_2242();
        class_9139 codec = PayloadTypeRegistry.playC2S().get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered in PayloadTypeRegistry.playC2S()");
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        class_8710 received = (class_8710) codec.decode(buf);
        synchronized (SENT) {
            SENT.add(received);
        }
        System.out.println("[c2s] " + id + " " + payload);
    }

    /** The packet sender that sends to the server. */
    public static PacketSender getSender() {
        return ClientPlayNetworking::send;
    }

    /**
     * Stand-in entry for a payload arriving from the server: decodes buf with the playS2C() codec of id and hands the
     * payload to the receiver of id. Returns false when no receiver is registered for id (the payload is dropped).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean receive(class_2960 id, class_9129 buf) {
        class_9139 codec = PayloadTypeRegistry.playS2C().get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered in PayloadTypeRegistry.playS2C()");
        }
        class_8710 payload = (class_8710) codec.decode(buf);
        PlayPayloadHandler handler;
        synchronized (ClientPlayNetworking.class) {
            handler = RECEIVERS.get(id);
        }
        if (handler == null) {
            return false;
        }
        class_310 client = class_310.method_1551();
        handler.receive(payload, new Context(client, client.field_1724));
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver gets with its payload: the client and its player. */
    public record Context(class_310 client, class_746 player) {
    }
}
