// Stand-in for Minecraft's SystemToast (net.minecraft.client.toast.SystemToast): a title and a description.
package net.minecraft;

public class class_370 implements class_368 {
    private final class_9037 type;
    private final class_2561 title;
    private final class_2561 description;
    private long startTime;
    private boolean justUpdated = true;
    private class_368.class_369 visibility = class_368.class_369.field_2210;

    public class_370(class_9037 type, class_2561 title, class_2561 description) {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    /** getType */
    public class_9037 method_1989() {
        return type;
    }

    @Override
    public Object method_1987() {
        return type;
    }

    @Override
    public class_368.class_369 method_61988() {
        return visibility;
    }

    @Override
    public void method_61989(class_374 manager, long time) {
        if (justUpdated) {
            startTime = time;
            justUpdated = false;
        }
        visibility = time - startTime < type.displayDuration ? class_368.class_369.field_2210 : class_368.class_369.field_2209;
    }

    @Override
    public void method_1986(class_332 context, class_327 textRenderer, long startTime) {
        context.method_25294(0, 0, method_29049(), method_29050(), 0xE0202020);
        if (description == null) {
            context.method_51439(textRenderer, title, 18, 12, 0xFFFFFF00, false);
        } else {
            context.method_51439(textRenderer, title, 18, 7, 0xFFFFFF00, false);
            context.method_51439(textRenderer, description, 18, 18, 0xFFFFFFFF, false);
        }
    }

    /** SystemToast.Type: how long a system toast of this type stays */
    public static class class_9037 {
        /** UNSECURE_SERVER_WARNING */
        public static final class_9037 field_47589 = new class_9037(10000L);

        final long displayDuration;

        public class_9037(long displayDuration) {
            this.displayDuration = displayDuration;
        }

        public class_9037() {
            this(5000L);
        }
    }
}
