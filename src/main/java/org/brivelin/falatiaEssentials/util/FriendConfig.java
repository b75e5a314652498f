package org.brivelin.falatiaEssentials.util;

import java.io.BufferedReader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class FriendConfig {
    private static final File CONFIG_FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "falatia_token.properties");
    public static String SECRET_TOKEN = "";
    
    public static void loadOrCreate() {
        if (CONFIG_FILE.exists()) {
            try (BufferedReader reader = Files.newBufferedReader(CONFIG_FILE.toPath(), StandardCharsets.UTF_8)) {
                Properties props = new Properties();
                props.load(reader);
                SECRET_TOKEN = props.getProperty("token", "");
            } catch (Exception e) { e.printStackTrace(); }
        }
        if (SECRET_TOKEN.isEmpty()) {
            SECRET_TOKEN = UUID.randomUUID().toString();
            save();
        }
    }

    public static void save() {
        String content = "# !!! УВАГА / WARNING !!!\n" +
                         "# ========================================================================\n" +
                         "# [UKR] НІКОМУ НЕ ПОВІДОМЛЯЙТЕ ТА НЕ НАДСИЛАЙТЕ ЦЕЙ ФАЙЛ АБО ТОКЕН!\n" +
                         "# Цей токен - ваш ключ доступу. Це суворо приватна інформація.\n" +
                         "# Адміністрація Фалатії НІКОЛИ не попросить вас надіслати його.\n" +
                         "# Ми не несемо відповідальності, якщо ви передасте його 3-м особам.\n" +
                         "# ========================================================================\n" +
                         "# [ENG] DO NOT SHARE OR SEND THIS FILE OR TOKEN TO ANYONE!\n" +
                         "# This token is your access key. It is strictly private information.\n" +
                         "# Falatia Administration will NEVER ask you to send it.\n" +
                         "# We bear no responsibility if you share it with 3rd parties.\n" +
                         "# ========================================================================\n" +
                         "token=" + SECRET_TOKEN + "\n";
        
        try {
            Files.writeString(CONFIG_FILE.toPath(), content, StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
