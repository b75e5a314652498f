// Stand-in for Minecraft's TrackedData (net.minecraft.entity.data.TrackedData): the key of one synced entity value.
package net.minecraft;

public class class_2940<T> {
    private final int id;

    public class_2940(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}
