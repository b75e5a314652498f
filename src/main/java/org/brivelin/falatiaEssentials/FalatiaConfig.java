package org.brivelin.falatiaEssentials;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class FalatiaConfig {

    public static boolean hasSeenIntro = false;
    public static boolean showTooltips = false;

    // Налаштування підказки взаємодії (за замовчуванням увімкнено)
    public static boolean showInteractionTooltip = true;
    public static boolean showLootPopups = true;

    /**
     * Чи ввімкнено кастомний сайдбар.
     */
    public static boolean customScoreboard = true;

    public static boolean showFriendJoinNotifications = true;
    public static boolean showCompassAndBeam = true;

    /**
     * Приховує відповіді сервера.
     */
    public static boolean hideServerFeedback = false;
    public static boolean showRegionBanner = true;
    public static boolean customTooltipBackground = true;

    public static Set<String> mutedPlayers = new HashSet<>();

    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("falatia_essentials.json").toFile();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void save() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(new ConfigData(
                    hasSeenIntro,
                    showTooltips,
                    showInteractionTooltip,
                    showLootPopups,
                    customScoreboard,
                    showFriendJoinNotifications,
                    showCompassAndBeam,
                    hideServerFeedback,
                    showRegionBanner,
                    customTooltipBackground,
                    mutedPlayers
            ), writer);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void load() {
        if (!CONFIG_FILE.exists()) return;
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            if (data != null) {
                hasSeenIntro = data.hasSeenIntro;
                showTooltips = data.showTooltips;
                showInteractionTooltip = data.showInteractionTooltip;
                showLootPopups = data.showLootPopups;
                customScoreboard = data.customScoreboard;
                showFriendJoinNotifications = data.showFriendJoinNotifications;
                showCompassAndBeam = data.showCompassAndBeam;
                hideServerFeedback = data.hideServerFeedback;
                showRegionBanner = data.showRegionBanner;
                customTooltipBackground = data.customTooltipBackground;
                if (data.mutedPlayers != null) mutedPlayers = data.mutedPlayers;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private static class ConfigData {
        boolean hasSeenIntro = false;
        boolean showTooltips = false;

        // Зберігаються в json файл
        boolean showInteractionTooltip = true;
        boolean showLootPopups = true;
        boolean customScoreboard = true;

        boolean showFriendJoinNotifications = true;

        boolean showCompassAndBeam = true;
        boolean hideServerFeedback = false;

        boolean showRegionBanner = true;
        boolean customTooltipBackground = true;

        Set<String> mutedPlayers = new HashSet<>();

        ConfigData() {}

        ConfigData(boolean intro, boolean tooltips, boolean interaction, boolean loot, boolean scoreboard, boolean friendJoinNotifications, boolean compass, boolean hideServerFeedback, boolean showRegionBanner, boolean customTooltipBackground, Set<String> mutes) {
            this.hasSeenIntro = intro;
            this.showTooltips = tooltips;
            this.showInteractionTooltip = interaction;
            this.showLootPopups = loot;
            this.customScoreboard = scoreboard;
            this.showFriendJoinNotifications = friendJoinNotifications;
            this.showCompassAndBeam = compass;
            this.hideServerFeedback = hideServerFeedback;
            this.showRegionBanner = showRegionBanner;
            this.customTooltipBackground = customTooltipBackground;
            this.mutedPlayers = mutes;
        }
    }
}
