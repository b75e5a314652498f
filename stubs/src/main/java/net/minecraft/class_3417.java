// Stand-in for Minecraft's SoundEvents (net.minecraft.sound.SoundEvents): the vanilla sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    /** UI_TOAST_IN */
    public static final class_3414 field_14561 = of("ui.toast.in");
    /** UI_TOAST_OUT */
    public static final class_3414 field_14641 = of("ui.toast.out");
    /** ENTITY_EXPERIENCE_ORB_PICKUP */
    public static final class_3414 field_14627 = of("entity.experience_orb.pickup");
    /** BLOCK_NOTE_BLOCK_CHIME */
    public static final class_6880<class_3414> field_14725 = class_6880.method_40223(of("block.note_block.chime"));
    /** UI_BUTTON_CLICK */
    public static final class_6880<class_3414> field_15015 = class_6880.method_40223(of("ui.button.click"));

    private class_3417() {
    }

    private static class_3414 of(String path) {
        return class_3414.method_47908(class_2960.method_60655("minecraft", path));
    }
}
