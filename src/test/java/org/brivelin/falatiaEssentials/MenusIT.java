package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The title screen, the pause menu and the other menus the mod changes, with Mod Menu and Flashback installed and the friends server down. */
class MenusIT {
    static GameRun run;

    @BeforeAll
    static void play() throws Exception {
        run = GameRun.start("menus", "Steve", List.of(
                "ticks 5", "shot title.png", "screen",
                "click 90 172", "ticks 1", "screen", "shot mods.png", "click 200 222",
                "click 90 195", "ticks 1", "screen", "click 20 20", "ticks 1", "screen", "shot replay.png", "click 200 222", "press ESCAPE",
                "click 90 149", "ticks 1", "click 250 32", "press ESCAPE",
                "click 370 210", "ticks 30", "shot friends.png", "press ESCAPE", "ticks 20",
                "click 90 126", "ticks 2", "press ESCAPE", "ticks 3", "screen", "shot pause.png",
                "click 170 174", "ticks 1", "screen", "press ESCAPE",
                "click 200 198", "ticks 1", "screen",
                "join play.example.net", "press ESCAPE", "ticks 1", "click 200 198", "ticks 1", "quit"), "-Dfabric.addMods=modmenu,flashback");
    }

    @Test
    void titleScreenButtonsModsFriendsPlayAndTheReloadBannerWhileTheFriendsServerIsDown() throws Exception {
        assertTrue(run.output.contains("[sound] falatiaessentials:menu_music"), run.output);
        String title = run.reply("screen", 0);
        assertTrue(title.contains("\"Mods\"") && title.contains("\"Reconnect\"") && !title.contains("hidden"), title);
        Color banner = new Color(run.frame("title.png").getRGB(5, 5));
        assertTrue(banner.getRed() > 200 && banner.getGreen() < 60, banner.toString());
        assertTrue(run.reply("screen", 1).contains("ModsScreen \"Mods\"\n  net.minecraft.class_4185 at 273,96 60x20 \"Config\""), run.output);
        assertTrue(run.reply("click 370 210", 0).contains("[screen] FriendsScreen"), run.output);
        String play = run.reply("click 90 126", 0);
        assertTrue(play.contains("[connect] 203.0.113.10") && play.contains("[c2s] falatia:auth"), play);
    }

    @Test
    void pauseMenuHasTheFriendsRateAndDiscordButtonsAndTheBannerAndLeavingGoesToTheTitleScreen() throws Exception {
        String pause = run.reply("screen", 4);
        assertTrue(pause.contains("at 111,140 20x20 \"\"\n  net.minecraft.class_4185 at 135,140 20x20 \"⭐\"\n"
                + "  net.minecraft.class_4185 at 159,140 156x20 \"Discord\""), pause);
        assertTrue(pause.contains("at 111,188 204x20 \"Disconnect\""), pause);
        assertTrue(GameRun.count(run.frame("pause.png"), 80, 4, 350, 28, GameRun.LIGHT) > 100);
        assertFalse(run.output.contains("Exception in thread"), run.output);
        String leave = run.reply("click 200 198", 0);
        assertTrue(leave.contains("[command] /party leave") && leave.contains("[screen] class_442") && !leave.contains("class_500"), leave);
        String leaveOther = run.reply("click 200 198", 1);
        assertTrue(leaveOther.contains("[screen] class_442") && !leaveOther.contains("party leave"), leaveOther);
        assertTrue(run.reply("screen", 6).contains("[screen] net.minecraft.class_442"), run.output);
    }

    @Test
    void optionsScreenOpensFlashbackOutsideAWorldAndSelectWorldOpensMultiplayer() {
        assertTrue(run.reply("screen", 2).contains("at 10,10 20x20 \"📸\""), run.output);
        assertTrue(run.reply("screen", 3).contains("SelectReplayScreen \"Select Replay\""), run.output);
        String inWorld = run.reply("screen", 5);
        assertTrue(inWorld.contains("class_429") && !inWorld.contains("📸"), inWorld);
        assertTrue(run.reply("click 250 32", 0).contains("[screen] class_500"), run.output);
    }
}
