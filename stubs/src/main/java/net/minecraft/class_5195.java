// Stand-in for Minecraft's MusicSound (net.minecraft.sound.MusicSound): a music track.
package net.minecraft;

public class class_5195 {
    private final class_6880<class_3414> sound;
    private final boolean replaceCurrentMusic;

    public class_5195(class_6880<class_3414> sound, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
        this.sound = sound;
        this.replaceCurrentMusic = replaceCurrentMusic;
    }

    /** getSound */
    public class_6880<class_3414> method_27279() {
        return sound;
    }

    /** shouldReplaceCurrentMusic */
    public boolean method_27282() {
        return replaceCurrentMusic;
    }
}
