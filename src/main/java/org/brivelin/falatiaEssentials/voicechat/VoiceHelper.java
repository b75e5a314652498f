package org.brivelin.falatiaEssentials.voicechat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Who is talking: {@link VoiceChatPlugin} marks a player each time voice chat plays a packet of their voice.
 * Plain Java only, so the renderer can ask it when Simple Voice Chat is absent.
 */
public class VoiceHelper {
    /** Voice packets come every 20 ms while a player talks; a short gap still counts as talking. */
    private static final long TALKING_TIMEOUT_MS = 200;

    private static final Map<UUID, Long> lastVoicePacket = new ConcurrentHashMap<>();

    public static void markTalking(UUID playerUuid) {
        lastVoicePacket.put(playerUuid, System.currentTimeMillis());
    }

    public static boolean isTalking(UUID playerUuid) {
        Long last = lastVoicePacket.get(playerUuid);
        return last != null && System.currentTimeMillis() - last < TALKING_TIMEOUT_MS;
    }
}
