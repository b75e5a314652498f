// Stand-in for Minecraft's EntityType (net.minecraft.entity.EntityType): an entity kind with its id and size.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final String id;
    private final float width;
    private final float height;

    /** A type named minecraft:id whose entities are width x height blocks. */
    public class_1299(String id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    /** getWidth */
    public float method_17685() {
        return width;
    }

    /** getHeight */
    public float method_17686() {
        return height;
    }

    /** getTranslationKey */
    public String method_5882() {
        return "entity.minecraft." + id;
    }

    /** As in Minecraft: the translation key, e.g. "entity.minecraft.armor_stand". */
    @Override
    public String toString() {
        return method_5882();
    }
}
