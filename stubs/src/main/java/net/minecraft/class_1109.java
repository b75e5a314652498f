// Stand-in for Minecraft's PositionedSoundInstance (net.minecraft.client.sound.PositionedSoundInstance).
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    private class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** master(sound, pitch, volume): a sound heard everywhere, not at a place */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }

    /** master(sound entry, pitch) at volume 0.25 */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return method_4757(sound.comp_349(), pitch, 0.25F);
    }

    /** music(sound) */
    public static class_1109 method_4759(class_3414 sound) {
        return new class_1109(sound, 1.0F, 1.0F);
    }

    @Override
    public class_2960 method_4775() {
        return sound.method_14833();
    }

    @Override
    public float method_4781() {
        return volume;
    }

    @Override
    public float method_4782() {
        return pitch;
    }
}
