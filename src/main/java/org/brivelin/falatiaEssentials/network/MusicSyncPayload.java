/*
 * Decodes a string sent from the server into json: first a 4-byte int length, then that many bytes
 * read as UTF-8.
 */
package org.brivelin.falatiaEssentials.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record MusicSyncPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<MusicSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia", "sync_music"));
    public static final class_9139<class_9129, MusicSyncPayload> CODEC = class_9139.method_56438(
            (value, buf) -> {
                // Nothing is written when encoding
            },
            (buf) -> {
                int len = buf.readInt();
                // A negative or oversized length throws, and nothing here catches it, unlike
                // CompassPayload. A length of 10 with only 6 readable bytes aborts the decode
                // rather than returning part of the text.
                if (len < 0 || len > buf.readableBytes()) {
                    throw new IndexOutOfBoundsException("Invalid string length: " + len);
                }
                byte[] bytes = new byte[len];
                buf.method_52979(bytes);
                return new MusicSyncPayload(new String(bytes, StandardCharsets.UTF_8));
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
