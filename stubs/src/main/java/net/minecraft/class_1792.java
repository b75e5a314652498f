// Stand-in for Minecraft's Item (net.minecraft.item.Item): a kind of item, known by its registry id.
package net.minecraft;

public class class_1792 {
    public class_1792() {
    }

    /** getTranslationKey: item.&lt;namespace&gt;.&lt;path&gt; */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** getName */
    public class_2561 method_63680() {
        return class_2561.method_43471(method_7876());
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }
}
