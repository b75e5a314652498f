// Stand-in for Minecraft's ScheduledTickView (net.minecraft.world.tick.ScheduledTickView): where block and fluid
// ticks are scheduled. The stand-in world schedules none.
package net.minecraft;

public interface class_10225 {
}
