// Stand-in for Minecraft's Team (net.minecraft.scoreboard.Team): a named team with a prefix and a suffix.
package net.minecraft;

public class class_268 extends class_270 {
    private final String name;
    private class_2561 prefix = class_2561.method_43473();
    private class_2561 suffix = class_2561.method_43473();

    public class_268(String name) {
        this.name = name;
    }

    @Override
    public class_5250 method_1198(class_2561 name) {
        return class_2561.method_43473().method_10852(prefix).method_10852(name).method_10852(suffix);
    }

    /** decorateName(team, name): the name as the team shows it, or a copy of it without a team */
    public static class_5250 method_1142(class_270 team, class_2561 name) {
        return team == null ? name.method_27661() : team.method_1198(name);
    }
}
