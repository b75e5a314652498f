package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.impl.launch.MixinAgent;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** Loading every class the mixins target applies each mixin of the config; a failed injection fails. */
class MixinsApplyTest {
    @Test
    void everyMixinAppliesToItsTarget() throws Exception {
        JsonObject config;
        try (InputStream in = ClassLoader.getSystemResourceAsStream("falatiaessentials.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        List<String> targets = new ArrayList<>();
        for (JsonElement mixin : config.getAsJsonArray("client")) {
            ClassNode node = new ClassNode();
            try (InputStream in = ClassLoader.getSystemResourceAsStream((pkg + "." + mixin.getAsString()).replace('.', '/') + ".class")) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            for (AnnotationNode annotation : node.invisibleAnnotations) {
                if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
                for (Object type : (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1)) {
                    targets.add(((Type) type).getClassName());
                }
            }
        }
        assertEquals(32, config.getAsJsonArray("client").size());
        assertFalse(targets.isEmpty());
        for (String target : targets) {
            Class.forName(target);
        }
        assertEquals(List.of(), MixinAgent.FAILURES);
    }
}
