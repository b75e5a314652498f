package org.brivelin.falatiaEssentials.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class BadgeManager {

    public static class BadgeItem {
        public String id;
        public String name;
        public String description;
        public class_2960 textureId;

        public BadgeItem(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.textureId = null;
        }
    }

    public static final Map<String, List<BadgeItem>> playerBadges = new HashMap<>();

    public static void updateBadgesFromServer(String playerName, JsonArray badgesArray) {
        List<BadgeItem> badges = new ArrayList<>();

        for (JsonElement el : badgesArray) {
            JsonObject obj = el.getAsJsonObject();
            String id = obj.get("id").getAsString();
            String name = obj.get("name").getAsString();
            String description = obj.get("description").getAsString();
            String b64 = obj.has("image_b64") ? obj.get("image_b64").getAsString() : "";

            BadgeItem item = new BadgeItem(id, name, description);
            badges.add(item);

            if (!b64.isEmpty()) {
                try {
                    // Розшифровуємо текст у масив байтів (картинку)
                    byte[] bytes = Base64.getDecoder().decode(b64);
                    ByteArrayInputStream is = new ByteArrayInputStream(bytes);
                    class_1011 nativeImage = class_1011.method_4309(is);

                    // Малюємо текстуру тільки в головному потоці Minecraft!
                    class_310.method_1551().execute(() -> {
                        String textureKey = item.id + "_" + playerName.toLowerCase();
                        class_1043 dynamicTexture = new class_1043(textureKey, nativeImage.method_4307(), nativeImage.method_4323(), false);
                        dynamicTexture.method_4526(nativeImage);
                        dynamicTexture.method_4524();

                        class_2960 texId = class_2960.method_60655("falatiaessentials", "badge_" + textureKey);

                        // Реєструємо текстуру в пам'яті гри
                        class_310.method_1551().method_1531().method_4616(texId, dynamicTexture);
                        item.textureId = texId;
                    });
                } catch (Exception e) {
                    System.err.println("Помилка декодування картинки значка: " + id);
                }
            }
        }
        playerBadges.put(playerName, badges);
    }
}
