// Stand-in for Minecraft's MutableText (net.minecraft.text.MutableText): the one Text implementation.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARG_FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private static final String[] LANG_NAMESPACES = {"minecraft", "falatiaessentials"};
    private static Map<String, String> translations;

    /** The literal string, or null for a translatable text. */
    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<class_2561> siblings;
    private class_2583 style;

    private class_5250(String literal, String key, String fallback, Object[] args, List<class_2561> siblings, class_2583 style) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
        this.siblings = siblings;
        this.style = style;
    }

    static class_5250 ofLiteral(String string) {
        return new class_5250(Objects.requireNonNull(string), null, null, null, new ArrayList<>(), class_2583.field_24360);
    }

    static class_5250 ofTranslatable(String key, String fallback, Object[] args) {
        return new class_5250(null, key, fallback, args, new ArrayList<>(), class_2583.field_24360);
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(String): appends a literal text. */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        style = style.method_27706(formatting);
        return this;
    }

    /** formatted(Formatting...) */
    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            method_27692(formatting);
        }
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(literal, key, fallback, args, new ArrayList<>(siblings), style);
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder();
        for (Object part : contentParts()) {
            builder.append(part instanceof class_2561 text ? text.getString() : (String) part);
        }
        for (class_2561 sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    @Override
    public class_5481 method_30937() {
        return visitor -> visit(this, visitor, class_2583.field_24360, new int[1]);
    }

    /** Visits a text's content and siblings; styles inherit from the parent, § codes switch the style. */
    private static boolean visit(class_2561 text, class_5224 visitor, class_2583 parentStyle, int[] index) {
        class_2583 style = text.method_10866().method_27702(parentStyle);
        List<Object> parts = text instanceof class_5250 mutable ? mutable.contentParts() : List.of(text.getString());
        for (Object part : parts) {
            boolean going = part instanceof class_2561 arg ? visit(arg, visitor, style, index) : visitFormatted((String) part, style, visitor, index);
            if (!going) {
                return false;
            }
        }
        if (text instanceof class_5250) {
            for (class_2561 sibling : text.method_10855()) {
                if (!visit(sibling, visitor, style, index)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean visitFormatted(String string, class_2583 startingStyle, class_5224 visitor, int[] index) {
        class_2583 style = startingStyle;
        for (int i = 0; i < string.length(); ) {
            int codePoint = string.codePointAt(i);
            if (codePoint == '§') {
                if (i + 1 >= string.length()) {
                    break;
                }
                class_124 formatting = class_124.method_544(string.charAt(i + 1));
                if (formatting != null) {
                    style = formatting == class_124.field_1070 ? startingStyle : style.method_27707(formatting);
                }
                i += 2;
                continue;
            }
            if (!visitor.accept(index[0]++, style, codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    /** The content as strings and argument texts: the literal, or the translation with its %s filled in. */
    private List<Object> contentParts() {
        if (literal != null) {
            return List.of(literal);
        }
        String translation = translations().get(key);
        if (translation == null) {
            translation = fallback != null ? fallback : key;
        }
        try {
            return fillArguments(translation);
        } catch (IllegalArgumentException badFormat) {
            return List.of(translation);
        }
    }

    private List<Object> fillArguments(String translation) {
        List<Object> parts = new ArrayList<>();
        Matcher matcher = ARG_FORMAT.matcher(translation);
        int next = 0;
        int position = 0;
        while (matcher.find(position)) {
            if (matcher.start() > position) {
                parts.add(translation.substring(position, matcher.start()));
            }
            String type = matcher.group(2);
            String wholeMatch = translation.substring(matcher.start(), matcher.end());
            if ("%".equals(type) && "%%".equals(wholeMatch)) {
                parts.add("%");
            } else if ("s".equals(type)) {
                String explicit = matcher.group(1);
                int argIndex = explicit != null ? Integer.parseInt(explicit) - 1 : next++;
                if (argIndex < 0 || argIndex >= args.length) {
                    throw new IllegalArgumentException("No argument " + argIndex + " for " + key);
                }
                Object arg = args[argIndex];
                parts.add(arg instanceof class_2561 text ? text : String.valueOf(arg));
            } else {
                throw new IllegalArgumentException("Unsupported format '" + wholeMatch + "' in " + key);
            }
            position = matcher.end();
        }
        if (position < translation.length()) {
            parts.add(translation.substring(position));
        }
        return parts;
    }

    /** The en_us.json translations of the namespaces minecraft and falatiaessentials found on the class path. */
    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            Map<String, String> loaded = new HashMap<>();
            ClassLoader loader = class_5250.class.getClassLoader();
            for (String namespace : LANG_NAMESPACES) {
                try {
                    Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                    for (URL file : Collections.list(files)) {
                        try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                                loaded.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    System.err.println("Couldn't read the " + namespace + " translations: " + e);
                }
            }
            translations = loaded;
        }
        return translations;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 other && Objects.equals(literal, other.literal) && Objects.equals(key, other.key)
                && Objects.equals(fallback, other.fallback) && Arrays.equals(args, other.args)
                && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, fallback, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        String content = literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        return content + (style.equals(class_2583.field_24360) ? "" : "[style=" + style + "]") + (siblings.isEmpty() ? "" : siblings);
    }
}
