// Stand-in for Minecraft's ScoreboardEntry (net.minecraft.scoreboard.ScoreboardEntry): one line of an objective.
package net.minecraft;

/**
 * @param comp_2127 owner: the score holder's name
 * @param comp_2128 value
 * @param comp_2129 display: the name shown instead of the owner, or null
 * @param comp_2130 numberFormatOverride, or null
 */
public record class_9011(String comp_2127, int comp_2128, class_2561 comp_2129, class_9022 comp_2130) {
}
