// Stand-in for Minecraft's KeyBinding (net.minecraft.client.option.KeyBinding): a named action bound to a key; counts
// the presses of its key and knows whether it is held. Every binding made is kept in a static table so that the stand-in
// game's key presses reach the bound ones (method_1420 onKeyPressed, method_1416 setKeyPressed).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    /** KEY_TO_BINDINGS: the bindings of each key. */
    private static final Map<class_3675.class_306, List<class_304>> field_1658 = new LinkedHashMap<>();

    private final String translationKey;
    private final class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        synchronized (class_304.class) {
            field_1658.computeIfAbsent(boundKey, key -> new ArrayList<>()).add(this);
        }
    }

    /** onKeyPressed: counts one press on every binding of the key. */
    public static synchronized void method_1420(class_3675.class_306 key) {
        for (class_304 binding : field_1658.getOrDefault(key, List.of())) {
            binding.timesPressed++;
        }
    }

    /** setKeyPressed: marks every binding of the key as held or not. */
    public static synchronized void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : field_1658.getOrDefault(key, List.of())) {
            binding.method_23481(pressed);
        }
    }

    /** wasPressed: consumes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** isPressed: whether the key is held. */
    public boolean method_1434() {
        return pressed;
    }

    /** setPressed */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    /** getBoundKeyLocalizedText: the bound key's name, as shown in the controls screen. */
    public class_2561 method_16007() {
        return boundKey.method_27445();
    }

    @Override
    public String toString() {
        return translationKey + " (" + boundKey + ")";
    }
}
