package org.brivelin.falatiaEssentials.voicechat;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;

public class VoiceChatPlugin implements VoicechatPlugin {
    @Override
    public String getPluginId() {
        return "falatia-essentials";
    }

    @Override
    public void initialize(VoicechatApi api) {
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(ClientReceiveSoundEvent.EntitySound.class, event -> VoiceHelper.markTalking(event.getId()));
    }
}
