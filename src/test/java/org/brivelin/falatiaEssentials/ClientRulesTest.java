package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_10225;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2428;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_7764;

import org.junit.jupiter.api.Test;

/** Small client rules: server resource packs are always enabled; the client leaves note blocks with a custom model to the server. */
class ClientRulesTest {
    @Test
    void serverResourcePacksAreEnabledWhateverTheEntrySays() {
        class_642 server = new class_642("Falatia", "203.0.113.10", class_642.class_8678.field_45611);
        assertEquals(class_642.class_643.field_3768, server.method_2990());
    }

    @Test
    void onTheClientACustomNoteBlockPassesAndNoNoteBlockIsRetuned() throws Exception {
        class_310 client = new class_310("Steve");
        class_2680 custom = new class_2680(class_2960.method_60654("minecraft:note_block"), Map.of("instrument", "banjo"));
        class_2680 plain = new class_2680(class_2960.method_60654("minecraft:note_block"));
        client.method_1541().putModel(custom, () -> new class_1058(new class_7764(class_2960.method_60654("falatia:block/ruby_ore"))));
        client.method_1541().putModel(plain, () -> new class_1058(new class_7764(class_2960.method_60654("minecraft:block/note_block"))));
        class_638 world = new class_638(class_1937.field_25179);
        class_2338 pos = new class_2338(0, 64, 0);
        Method onUse = class_2428.class.getDeclaredMethod("method_55766", class_2680.class, class_1937.class, class_2338.class, class_1657.class, class_3965.class);
        Method neighborUpdate = class_2428.class.getDeclaredMethod("method_9559", class_2680.class, class_4538.class, class_10225.class,
                class_2338.class, class_2350.class, class_2338.class, class_2680.class, class_5819.class);
        onUse.setAccessible(true);
        neighborUpdate.setAccessible(true);
        class_2428 block = new class_2428();

        assertEquals(class_1269.field_5811, onUse.invoke(block, custom, world, pos, null, null));
        assertEquals(class_1269.field_5812, onUse.invoke(block, plain, world, pos, null, null));
        assertEquals(plain, neighborUpdate.invoke(block, plain, world, world, pos, class_2350.field_11033, new class_2338(0, 63, 0),
                new class_2680(class_2960.method_60654("minecraft:stone")), null));
    }
}
