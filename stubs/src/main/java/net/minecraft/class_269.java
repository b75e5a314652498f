// Stand-in for Minecraft's Scoreboard (net.minecraft.scoreboard.Scoreboard): objectives, scores, teams and the
// objective shown in the sidebar. The stand-in game fills it as the server's scoreboard packets would.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<class_266, Map<String, class_9011>> scores = new HashMap<>();
    private final Map<String, class_268> teamsByHolder = new HashMap<>();
    private class_266 sidebar;

    /** addObjective: a new objective with its display name and number format (null: plain numbers) */
    public class_266 addObjective(String name, class_2561 displayName, class_9022 numberFormat) {
        class_266 objective = new class_266(this, name, displayName, numberFormat);
        scores.put(objective, new LinkedHashMap<>());
        return objective;
    }

    /** Sets a holder's score (display name and number format override may be null). */
    public void setScore(String holder, class_266 objective, int value, class_2561 display, class_9022 numberFormat) {
        scores.get(objective).put(holder, new class_9011(holder, value, display, numberFormat));
    }

    /** getScoreboardEntries: every score of the objective */
    public Collection<class_9011> method_1184(class_266 objective) {
        Map<String, class_9011> entries = scores.get(objective);
        List<class_9011> list = new ArrayList<>();
        if (entries != null) {
            list.addAll(entries.values());
        }
        return list;
    }

    /** getScoreHolderTeam, or null */
    public class_268 method_1164(String holder) {
        return teamsByHolder.get(holder);
    }

    /** The objective in the sidebar display slot, or null. */
    public class_266 getSidebarObjective() {
        return sidebar;
    }

    /** Shows the objective in the sidebar (null: none). */
    public void setSidebarObjective(class_266 objective) {
        this.sidebar = objective;
    }
}
