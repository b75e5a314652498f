// Stand-in for Minecraft's SoundInstance (net.minecraft.client.sound.SoundInstance): one playing of a sound.
package net.minecraft;

public interface class_1113 {
    /** getId: the id of the sound played */
    class_2960 method_4775();

    /** getVolume */
    float method_4781();

    /** getPitch */
    float method_4782();
}
