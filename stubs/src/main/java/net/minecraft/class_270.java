// Stand-in for Minecraft's AbstractTeam (net.minecraft.scoreboard.AbstractTeam).
package net.minecraft;

public abstract class class_270 {
    /** decorateName: the name as the team shows it */
    public abstract class_5250 method_1198(class_2561 name);
}
