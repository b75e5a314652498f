// Stand-in for Minecraft's InputUtil (net.minecraft.client.util.InputUtil): keys and their translation keys.
package net.minecraft;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class class_3675 {
    private class_3675() {
    }

    /** fromKeyCode: the key for a GLFW key code, or for the scan code when the key code is -1. */
    public static class_306 method_15985(int keyCode, int scanCode) {
        return keyCode == -1 ? class_307.field_1671.method_1447(scanCode) : class_307.field_1668.method_1447(keyCode);
    }

    /** Stand-in for InputUtil.Type (net.minecraft.client.util.InputUtil$Type). */
    public enum class_307 {
        /** KEYSYM */ field_1668("key.keyboard"),
        /** SCANCODE */ field_1671("scancode"),
        /** MOUSE */ field_1672("key.mouse");

        private final String name;
        private final Map<Integer, class_306> keys = new ConcurrentHashMap<>();

        class_307(String name) {
            this.name = name;
        }

        /** createFromCode */
        public class_306 method_1447(int code) {
            return keys.computeIfAbsent(code, c -> new class_306(translationKey(c), this, c));
        }

        private String translationKey(int code) {
            if (this == field_1672) {
                return switch (code) {
                    case 0 -> "key.mouse.left";
                    case 1 -> "key.mouse.right";
                    case 2 -> "key.mouse.middle";
                    default -> "key.mouse." + (code + 1);
                };
            }
            if (this == field_1668) {
                String keyName = keyName(code);
                if (keyName != null) {
                    return "key.keyboard." + keyName;
                }
            }
            return name + "." + code;
        }

        private static String keyName(int code) {
            if (code >= 65 && code <= 90) {
                return String.valueOf((char) ('a' + code - 65));
            }
            if (code >= 48 && code <= 57) {
                return String.valueOf((char) code);
            }
            if (code >= 290 && code <= 314) {
                return "f" + (code - 289);
            }
            return switch (code) {
                case -1 -> "unknown";
                case 32 -> "space";
                case 256 -> "escape";
                case 257 -> "enter";
                case 258 -> "tab";
                case 259 -> "backspace";
                case 260 -> "insert";
                case 261 -> "delete";
                case 262 -> "right";
                case 263 -> "left";
                case 264 -> "down";
                case 265 -> "up";
                case 340 -> "left.shift";
                case 341 -> "left.control";
                case 342 -> "left.alt";
                case 344 -> "right.shift";
                case 345 -> "right.control";
                case 346 -> "right.alt";
                default -> null;
            };
        }
    }

    /** Stand-in for InputUtil.Key (net.minecraft.client.util.InputUtil$Key): a key of a type, with its translation key. */
    public static final class class_306 {
        private final String translationKey;
        private final class_307 type;
        private final int code;

        private class_306(String translationKey, class_307 type, int code) {
            this.translationKey = translationKey;
            this.type = type;
            this.code = code;
        }

        /** getLocalizedText: a letter or digit key shows its character, other keys their translated name. */
        public class_2561 method_27445() {
            String suffix = translationKey.substring(translationKey.lastIndexOf('.') + 1);
            if (type == class_307.field_1668 && suffix.length() == 1 && Character.isLetterOrDigit(suffix.charAt(0))) {
                return class_2561.method_43470(suffix.toUpperCase(Locale.ROOT));
            }
            return class_2561.method_43471(translationKey);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_306 other && type == other.type && code == other.code;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, code);
        }

        @Override
        public String toString() {
            return translationKey;
        }
    }
}
