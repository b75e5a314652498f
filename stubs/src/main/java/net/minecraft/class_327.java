// Stand-in for Minecraft's TextRenderer (net.minecraft.client.font.TextRenderer): every character is 6 px wide, lines 9 px high.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    /** fontHeight */
    public final int field_2000 = 9;

    public class_327() {
    }

    /** getWidth: 6 px per character; formatting codes (§x) count 0 */
    public int method_1727(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (codePoint == '§' && i < text.length()) {
                i += Character.charCount(text.codePointAt(i));
                continue;
            }
            width += CHAR_WIDTH;
        }
        return width;
    }

    /** getWidth */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** getWidth */
    public int method_30880(class_5481 text) {
        return method_1727(plainString(text));
    }

    /** trimToWidth: the longest start of the text that fits in maxWidth */
    public String method_27523(String text, int maxWidth) {
        int end = 0;
        while (end < text.length()) {
            int next = end + Character.charCount(text.codePointAt(end));
            if (next < text.length() && text.charAt(end) == '§') {
                next += Character.charCount(text.codePointAt(next));
            }
            if (method_1727(text.substring(0, next)) > maxWidth) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }

    /** wrapLines: splits the text into lines of at most maxWidth, at spaces where it can, and at line breaks */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (method_1727(candidate) <= maxWidth) {
                    line = candidate;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(orderedLine(line));
                }
                line = word;
                while (method_1727(line) > maxWidth) {
                    String head = method_27523(line, maxWidth);
                    if (head.isEmpty()) {
                        head = line.substring(0, Character.charCount(line.codePointAt(0)));
                    }
                    lines.add(orderedLine(head));
                    line = line.substring(head.length());
                }
            }
            lines.add(orderedLine(line));
        }
        return lines;
    }

    /** The characters an ordered text visits, as a plain string. */
    static String plainString(class_5481 text) {
        StringBuilder builder = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }

    private static class_5481 orderedLine(String line) {
        return class_2561.method_43470(line).method_30937();
    }
}
