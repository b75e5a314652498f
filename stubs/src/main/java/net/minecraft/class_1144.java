// Stand-in for Minecraft's SoundManager (net.minecraft.client.sound.SoundManager): keeps and prints what it plays.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1113> played = new ArrayList<>();
    private final List<class_1113> playing = new ArrayList<>();

    /** play: keeps the sound and prints "[sound] id" */
    public void method_4873(class_1113 sound) {
        played.add(sound);
        playing.add(sound);
        System.out.println("[sound] " + sound.method_4775());
    }

    /** stop(sound): prints "[sound] stop id" when it played */
    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) System.out.println("[sound] stop " + sound.method_4775());
    }

    /** isPlaying(sound): played and not stopped (the stand-in's sounds have no end) */
    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    /** The stand-in's way out: every sound played, in order. */
    public List<class_1113> getPlayed() {
        return played;
    }
}
