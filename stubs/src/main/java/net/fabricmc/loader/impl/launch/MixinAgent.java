// Stand-in for Fabric Loader's Knot launcher, as a Java agent: boots the real Mixin library with the mixins
// configs named in each fabric.mod.json, and hands every class loaded afterwards to Mixin's transformer.
package net.fabricmc.loader.impl.launch;

import java.io.File;
import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class MixinAgent {
    /** Classes whose transformation threw: the JVM would load them unchanged and say nothing. */
    public static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    private static final int CONSTANT_CLASS = 7;

    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/"};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException, IOException {
        // The mods a player installed: each jar in <gameDir>/mods joins the class path.
        File[] jars = FabricLoaderImpl.gameDir().resolve("mods").toFile().listFiles((dir, file) -> file.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar));
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject json : FabricLoaderImpl.readModJsons()) {
            if (!json.has("mixins")) continue;
            for (JsonElement config : json.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // Mixin makes classes of its own (a mixin's anonymous classes, renamed into the target): Knot defines them
        // when they are first asked for; here they are defined as soon as the target that names them is made.
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class, ProtectionDomain.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || redefined != null) return null;
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) return null;
                }
                String className = name.replace('/', '.');
                try {
                    byte[] transformed = MixinServiceStandIn.transformer.transformClassBytes(className, className, bytes);
                    ClassReader reader = new ClassReader(transformed);
                    char[] buffer = new char[reader.getMaxStringLength()];
                    for (int item = 1; item < reader.getItemCount(); item++) {
                        int offset = reader.getItem(item);
                        if (offset == 0 || transformed[offset - 1] != CONSTANT_CLASS) continue;
                        String inner = reader.readUTF8(offset, buffer);
                        if (!inner.startsWith(name + "$") || ClassLoader.getSystemResource(inner + ".class") != null) continue;
                        String generatedName = inner.replace('/', '.');
                        byte[] generated = MixinServiceStandIn.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), generatedName);
                        if (generated != null) defineClass.invoke(loader, generatedName, generated, 0, generated.length, domain);
                    }
                    return transformed;
                } catch (Throwable t) {
                    FAILURES.add(className + ": " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
