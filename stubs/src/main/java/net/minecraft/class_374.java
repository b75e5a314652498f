// Stand-in for Minecraft's ToastManager (net.minecraft.client.toast.ToastManager): keeps the toasts shown,
// prints "[toast] title | description" when one is added, and draws them at the top right.
package net.minecraft;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class class_374 {
    private final class_310 client;
    private final List<Entry> shown = new ArrayList<>();

    public class_374(class_310 client) {
        this.client = client;
    }

    /** add */
    public void method_1999(class_368 toast) {
        shown.add(new Entry(toast));
        List<String> texts = texts(toast);
        System.out.println("[toast] " + (texts.isEmpty() ? toast.getClass().getSimpleName() : texts.get(0))
                + " | " + (texts.size() > 1 ? texts.get(1) : ""));
    }

    /** getToast: the shown toast of that class and type, or null */
    public <T extends class_368> T method_1997(Class<? extends T> toastClass, Object type) {
        for (Entry entry : shown) {
            if (toastClass.isInstance(entry.toast) && type.equals(entry.toast.method_1987())) {
                return toastClass.cast(entry.toast);
            }
        }
        return null;
    }

    /** draw: updates every toast, drops the hidden ones and draws the others one under another at the top right */
    public void method_1996(class_332 context) {
        long now = class_156.method_658();
        int y = 0;
        for (Iterator<Entry> it = shown.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.startTime < 0) {
                entry.startTime = now;
            }
            long time = now - entry.startTime;
            entry.toast.method_61989(this, time);
            if (entry.toast.method_61988() == class_368.class_369.field_2209) {
                it.remove();
                continue;
            }
            context.method_51448().pushMatrix();
            context.method_51448().translate(context.method_51421() - entry.toast.method_29049(), y);
            entry.toast.method_1986(context, client.field_1772, time);
            context.method_51448().popMatrix();
            y += entry.toast.method_29050();
        }
    }

    /** The stand-in's way out: the toasts shown now, oldest first. */
    public List<class_368> getToasts() {
        List<class_368> toasts = new ArrayList<>();
        for (Entry entry : shown) {
            toasts.add(entry.toast);
        }
        return toasts;
    }

    /** The toast's texts (its class_2561 fields, in declaration order): title first, then description. */
    private static List<String> texts(class_368 toast) {
        List<String> texts = new ArrayList<>();
        for (Class<?> type = toast.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (class_2561.class.isAssignableFrom(field.getType()) && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        Object text = field.get(toast);
                        texts.add(text == null ? "" : ((class_2561) text).getString());
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        texts.add("");
                    }
                }
            }
        }
        return texts;
    }

    private static final class Entry {
        final class_368 toast;
        long startTime = -1;

        Entry(class_368 toast) {
            this.toast = toast;
        }
    }
}
