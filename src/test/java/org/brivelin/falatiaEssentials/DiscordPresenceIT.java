package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Discord Rich Presence: the activity the Discord SDK shows in the menu, singleplayer, on Falatia and elsewhere. */
class DiscordPresenceIT {
    @Test
    void thePresenceFollowsThePlayerFromTheMenuThroughEachKindOfWorld() throws Exception {
        GameRun run = GameRun.start("presence", "Steve", List.of("ticks 10", "presence", "join", "presence", "leave", "presence",
                "join 203.0.113.10:25565", "presence", "leave", "join play.example.net", "presence", "quit"));
        List<String> shown = run.output.lines().filter(l -> l.startsWith("[presence] "))
                .map(l -> l.substring(11, l.indexOf(" | start "))).toList();
        assertEquals(List.of("In the main menu | Getting ready to play | large logo_large \"Falatia Server\"",
                "Playing singleplayer | In a world | large logo_large \"Falatia Server\"",
                "In the main menu | Getting ready to play | large logo_large \"Falatia Server\"",
                "Playing on Falatia | Playing as Steve | large logo_large \"Falatia Server\", small https://mc-heads.net/avatar/Steve/128 \"Playing as Steve\"",
                "Playing multiplayer | On another server | large logo_large \"Falatia Server\""), shown, run.output);
    }
}
