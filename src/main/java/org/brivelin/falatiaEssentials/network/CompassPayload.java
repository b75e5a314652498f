/*
 * Carries a compass target from server to client and an empty Completed message back;
 * CompassNetworking registers both IDs and codecs.
 */
package org.brivelin.falatiaEssentials.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CompassPayload(boolean active, double x, double z, String world) implements class_8710 {
    public static final class_8710.class_9154<CompassPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia", "compass"));
    
    public static final class_9139<class_9129, CompassPayload> CODEC = class_9139.method_56438(
            (value, buf) -> {
                // Nothing is written when encoding
            },
            (buf) -> {
                boolean active = buf.readBoolean();
                // These defaults stay for an inactive payload and for any field that a failed read
                // never reached.
                double x = 0, z = 0;
                String world = "";
                if (active) {
                    // Failures in this block are swallowed. If z cannot be read, the payload keeps
                    // the x already read, with z at 0 and an empty world.
                    try {
                        x = buf.readDouble();
                        z = buf.readDouble();
                        // The world name uses a 4-byte int length, not a varint. It is checked
                        // against the remaining bytes, so a bad length throws before the array is
                        // allocated.
                        int len = buf.readInt();
                        if (len < 0 || len > buf.readableBytes()) {
                            throw new IndexOutOfBoundsException("Invalid string length: " + len);
                        }
                        byte[] bytes = new byte[len];
                        buf.method_52979(bytes);
                        world = new String(bytes, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                    }
                }
                return new CompassPayload(active, x, z, world);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public record Completed() implements class_8710 {
        public static final class_8710.class_9154<Completed> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia", "compass_completed"));
        /**
         * Completed has no fields, so its codec is built from one instance.
         */
        public static final class_9139<class_9129, Completed> CODEC = class_9139.method_56431(new Completed());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
