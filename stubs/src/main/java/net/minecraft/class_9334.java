// Stand-in for Minecraft's DataComponentTypes (net.minecraft.component.DataComponentTypes): the item data the mod uses.
package net.minecraft;

public final class class_9334 {
    /** CUSTOM_DATA */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    /** CUSTOM_NAME */
    public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name");
    /** ITEM_MODEL */
    public static final class_9331<class_2960> field_54199 = new class_9331<>("minecraft:item_model");

    private class_9334() {
    }
}
