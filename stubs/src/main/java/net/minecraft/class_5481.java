// Stand-in for Minecraft's OrderedText (net.minecraft.text.OrderedText): a line of styled characters, read through a visitor.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** EMPTY */
    class_5481 field_26385 = visitor -> true;

    /** Hands each character with its style to the visitor, in order; false when the visitor stopped. */
    boolean accept(class_5224 visitor);

    /** concat */
    static class_5481 method_30742(class_5481 first, class_5481 second) {
        return visitor -> first.accept(visitor) && second.accept(visitor);
    }
}
