// Stand-in for Minecraft's ScoreboardObjective (net.minecraft.scoreboard.ScoreboardObjective).
package net.minecraft;

public class class_266 {
    private final class_269 scoreboard;
    private final String name;
    private final class_2561 displayName;
    private final class_9022 numberFormat;

    /** Made by Scoreboard.addObjective. */
    class_266(class_269 scoreboard, String name, class_2561 displayName, class_9022 numberFormat) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = displayName;
        this.numberFormat = numberFormat;
    }

    /** getScoreboard */
    public class_269 method_1117() {
        return scoreboard;
    }

    /** getDisplayName */
    public class_2561 method_1114() {
        return displayName;
    }

    /** getNumberFormat, or null for the plain number */
    public class_9022 method_55384() {
        return numberFormat;
    }
}
