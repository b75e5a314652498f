// Stand-in for Minecraft's Text (net.minecraft.text.Text): literal or translatable text with a style and appended siblings.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.List;

public interface class_2561 extends Message, class_5348 {
    /** The plain text (translations resolved, § codes kept as they are), siblings included. */
    @Override
    String getString();

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** copy: a new mutable text with the same content, style and siblings. */
    class_5250 method_27661();

    /** asOrderedText: the characters with their styles (§ codes in the text change the style and are not visited). */
    class_5481 method_30937();

    /** literal */
    static class_5250 method_43470(String string) {
        return class_5250.ofLiteral(string);
    }

    /** empty */
    static class_5250 method_43473() {
        return class_5250.ofLiteral("");
    }

    /** of: the literal text, empty for null. */
    static class_2561 method_30163(String string) {
        return string != null ? method_43470(string) : method_43473();
    }

    /** translatable: resolved through assets/&lt;namespace&gt;/lang/en_us.json, the key itself when missing. */
    static class_5250 method_43471(String key) {
        return class_5250.ofTranslatable(key, null, new Object[0]);
    }

    /** translatable with arguments for %s / %1$s. */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.ofTranslatable(key, null, args);
    }

    /** translatableWithFallback: the fallback when the key has no translation. */
    static class_5250 method_48321(String key, String fallback) {
        return class_5250.ofTranslatable(key, fallback, new Object[0]);
    }
}
