// Stand-in for Minecraft's Style (net.minecraft.text.Style): colour and bold/italic/underline/strikethrough/obfuscated.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** withFormatting: a colour replaces the colour, a modifier is switched on, RESET clears everything. */
    public class_2583 method_27706(class_124 formatting) {
        if (formatting == class_124.field_1070) {
            return field_24360;
        }
        Integer newColor = color;
        Boolean newBold = bold;
        Boolean newItalic = italic;
        Boolean newUnderlined = underlined;
        Boolean newStrikethrough = strikethrough;
        Boolean newObfuscated = obfuscated;
        switch (formatting) {
            case field_1051 -> newObfuscated = true;
            case field_1067 -> newBold = true;
            case field_1055 -> newStrikethrough = true;
            case field_1073 -> newUnderlined = true;
            case field_1056 -> newItalic = true;
            default -> newColor = formatting.method_532();
        }
        return new class_2583(newColor, newBold, newItalic, newUnderlined, newStrikethrough, newObfuscated);
    }

    /** withExclusiveFormatting: as § codes work: a colour also switches the modifiers off, RESET clears everything. */
    public class_2583 method_27707(class_124 formatting) {
        if (formatting.method_543()) {
            return new class_2583(formatting.method_532(), false, false, false, false, false);
        }
        return method_27706(formatting);
    }

    /** withParent: what this style leaves unset is taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) {
            return parent;
        }
        if (parent == field_24360) {
            return this;
        }
        return new class_2583(color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 other && Objects.equals(color, other.color) && Objects.equals(bold, other.bold)
                && Objects.equals(italic, other.italic) && Objects.equals(underlined, other.underlined)
                && Objects.equals(strikethrough, other.strikethrough) && Objects.equals(obfuscated, other.obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "null" : String.format("#%06X", color)) + ", bold=" + bold + ", italic=" + italic
                + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
