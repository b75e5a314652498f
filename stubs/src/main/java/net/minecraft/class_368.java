// Stand-in for Minecraft's Toast (net.minecraft.client.toast.Toast): a box shown at the top right.
package net.minecraft;

public interface class_368 {
    /** TYPE: the type of toasts that name none */
    Object TYPE = new Object();

    /** getType: toasts of the same class and type are the same toast for ToastManager.getToast */
    default Object method_1987() {
        return TYPE;
    }

    /** getVisibility */
    class_369 method_61988();

    /** update(manager, time): time in ms since the toast was first shown */
    void method_61989(class_374 manager, long time);

    /** draw(context, textRenderer, startTime) at 0,0 of the toast's own box */
    void method_1986(class_332 context, class_327 textRenderer, long startTime);

    /** getWidth */
    default int method_29049() {
        return 160;
    }

    /** getHeight */
    default int method_29050() {
        return 32;
    }

    /** Toast.Visibility */
    enum class_369 {
        /** SHOW */
        field_2210,
        /** HIDE */
        field_2209
    }
}
