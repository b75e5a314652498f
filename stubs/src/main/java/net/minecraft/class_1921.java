// Stand-in for Minecraft's RenderLayer (net.minecraft.client.render.RenderLayer): a named layer and its texture.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1921 {
    private static final Map<String, class_1921> LAYERS = new HashMap<>();

    private final String name;
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    /** One layer per name and texture, as Minecraft memoizes them. */
    private static class_1921 of(String name, class_2960 texture) {
        return LAYERS.computeIfAbsent(name + "[" + texture + "]", key -> new class_1921(name, texture));
    }

    /** getArmorCutoutNoCull */
    public static class_1921 method_25448(class_2960 texture) {
        return of("armor_cutout_no_cull", texture);
    }

    /** getEntityCutout */
    public static class_1921 method_23576(class_2960 texture) {
        return of("entity_cutout", texture);
    }

    /** getEntityCutoutNoCull */
    public static class_1921 method_23578(class_2960 texture) {
        return of("entity_cutout_no_cull", texture);
    }

    /** getEntityTranslucent */
    public static class_1921 method_23580(class_2960 texture) {
        return of("entity_translucent", texture);
    }

    /** getEntityTranslucentEmissive */
    public static class_1921 method_42600(class_2960 texture) {
        return of("entity_translucent_emissive", texture);
    }

    /** getBeaconBeam */
    public static class_1921 method_23592(class_2960 texture, boolean translucent) {
        return of(translucent ? "beacon_beam_translucent" : "beacon_beam", texture);
    }

    /** The layer's name, e.g. "entity_translucent". */
    public String name() {
        return name;
    }

    /** The texture the layer draws with. */
    public class_2960 texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
