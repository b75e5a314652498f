package org.brivelin.falatiaEssentials.util;

import java.util.Base64;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class FontHelper {
    private static final String ENCODED_CACHE = System.getProperty("falatia.webhook", "");
    private static String runtimeSignature = "";

    public static String getResource() {
        if (runtimeSignature.isEmpty() || !ENCODED_CACHE.startsWith("")) return "";
        try {
            return decrypt(ENCODED_CACHE, runtimeSignature);
        } catch (Exception e) { return ""; }
    }

    public static void setServerSignature(String key) {
        runtimeSignature = key;
        System.out.println("Falatia: Ключі доступу оновлено.");
    }

    public static void clear() { runtimeSignature = ""; }

    public static boolean isReady() {
        return runtimeSignature != null && !runtimeSignature.isEmpty();
    }

    private static String decrypt(String text, String key) {
        String decoded = new String(Base64.getDecoder().decode(text));
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < decoded.length(); i++) {
            res.append((char) (decoded.charAt(i) ^ key.charAt(i % key.length())));
        }
        return res.toString();
    }

    public record NetworkData(String key) implements class_8710 {
        public static final class_8710.class_9154<NetworkData> ID = new class_8710.class_9154<>(class_2960.method_60655("falatia", "webhook_sync"));
        public static final class_9139<class_9129, NetworkData> CODEC = class_9139.method_56434(class_9135.field_48554, NetworkData::key, NetworkData::new);
        @Override public class_8710.class_9154<NetworkData> method_56479() { return ID; }
    }
}
