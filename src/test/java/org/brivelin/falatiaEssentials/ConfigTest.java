package org.brivelin.falatiaEssentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.brivelin.falatiaEssentials.util.FriendConfig;
import org.junit.jupiter.api.Test;

/** The start: settings and the friends token live in the loader's config dir. */
class ConfigTest {
    private final Path configDir = FabricLoader.getInstance().getConfigDir();

    @Test
    void settingsAreSavedAndReadBackOnTheNextLoad() {
        FalatiaConfig.showTooltips = true;
        FalatiaConfig.customScoreboard = false;
        FalatiaConfig.mutedPlayers = Set.of("Steve");
        FalatiaConfig.save();
        assertTrue(Files.exists(configDir.resolve("falatia_essentials.json")));

        FalatiaConfig.showTooltips = false;
        FalatiaConfig.customScoreboard = true;
        FalatiaConfig.mutedPlayers = Set.of();
        FalatiaConfig.load();

        assertTrue(FalatiaConfig.showTooltips);
        assertFalse(FalatiaConfig.customScoreboard);
        assertEquals(Set.of("Steve"), FalatiaConfig.mutedPlayers);
    }

    @Test
    void aMissingTokenFileGivesANewTokenThatIsSavedAndKept() throws Exception {
        Path tokenFile = configDir.resolve("falatia_token.properties");
        Files.deleteIfExists(tokenFile);
        FriendConfig.SECRET_TOKEN = "";

        FriendConfig.loadOrCreate();
        String token = FriendConfig.SECRET_TOKEN;
        assertFalse(token.isEmpty());
        assertTrue(Files.readString(tokenFile).contains("token=" + token));

        FriendConfig.SECRET_TOKEN = "";
        FriendConfig.loadOrCreate();
        assertEquals(token, FriendConfig.SECRET_TOKEN);
    }
}
