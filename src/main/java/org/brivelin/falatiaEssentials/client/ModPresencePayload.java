/*
 * Defines four network payload records, each with its own ID and a CODEC that writes the fields in
 * the listed order. The outer record carries a UUID under falatia-essentials:mod_presence. The
 * nested ones use the falatia namespace: a block position query of three ints, a reply with a
 * block name, and a dialog with an icon name and text, which FalatiaNetworkClient splits on '|'.
 * Each method_56479 returns the ID of its own record.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ModPresencePayload(UUID uuid) implements class_8710 {
    /**
     * Its namespace differs from the nested payloads, and both sides must use the identical id
     * string.
     */
    public static final class_8710.class_9154<ModPresencePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia-essentials", "mod_presence"));
    /**
     * Single-field codec: the UUID is encoded with class_4844.field_48453.
     */
    public static final class_9139<class_9129, ModPresencePayload> CODEC = class_9139.method_56434(
            class_4844.field_48453, ModPresencePayload::uuid,
            ModPresencePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     *
     *  BlockInfo
     *
     */

    public record BlockQueryPayload(int x, int y, int z) implements class_8710 {
        public static final class_8710.class_9154<BlockQueryPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia", "block_query"));
        /**
         * Encodes x, y, z in that order with class_9135.field_49675; changing the order breaks
         * decoding on the other side.
         */
        public static final class_9139<class_9129, BlockQueryPayload> CODEC = class_9139.method_56436(
                class_9135.field_49675, BlockQueryPayload::x,
                class_9135.field_49675, BlockQueryPayload::y,
                class_9135.field_49675, BlockQueryPayload::z,
                BlockQueryPayload::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record BlockInfoPayload(String name) implements class_8710 {
        public static final class_8710.class_9154<BlockInfoPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia", "block_info"));
        /**
         * Uses the same string codec as both DialogPayload fields.
         */
        public static final class_9139<class_9129, BlockInfoPayload> CODEC = class_9139.method_56434(
                class_9135.field_48554, BlockInfoPayload::name,
                BlockInfoPayload::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     *
     *  DialogPayload
     *
     */

    public record DialogPayload(String iconName, String text) implements class_8710 {
        public static final class_8710.class_9154<DialogPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia", "show_dialog"));
        /**
         * iconName is written before text, and decoding reads them in that same order.
         */
        public static final class_9139<class_9129, DialogPayload> CODEC = class_9139.method_56435(
                class_9135.field_48554, DialogPayload::iconName,
                class_9135.field_48554, DialogPayload::text,
                DialogPayload::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
