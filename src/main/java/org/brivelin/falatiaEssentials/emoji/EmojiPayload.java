package org.brivelin.falatiaEssentials.emoji;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Paket zur Übertragung der Emoji-Liste vom Server zum Client.
 * Die Liste wird als JSON-String übertragen.
 */
public record EmojiPayload(String json) implements class_8710 {
    // Identifikator für das Paket.
    public static final class_8710.class_9154<EmojiPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia", "emoji_sync"));

    // Codec zum Konvertieren des JSON-Strings in Bytes und zurück.
    public static final class_9139<class_9129, EmojiPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, EmojiPayload::json,
            EmojiPayload::new
    );

    // Gibt den Identifikator zurück (erforderlich durch die class_8710-Schnittstelle).
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Sender and receiver must both use the id falatia:emoji_sync. The whole list travels as a
        // single string field.
        return ID;
    }
}
