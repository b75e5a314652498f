// Stand-in for Simple Voice Chat's VoicechatApi (de.maxhenkel.voicechat.api.VoicechatApi); the mod calls none of its members.
package de.maxhenkel.voicechat.api;

public interface VoicechatApi {
}
