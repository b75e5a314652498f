// Stand-in for Simple Voice Chat's ClientReceiveSoundEvent (de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent):
// a piece of voice audio the client received.
package de.maxhenkel.voicechat.api.events;

import java.util.UUID;

public class ClientReceiveSoundEvent implements Event {
    private final short[] rawAudio;

    public ClientReceiveSoundEvent(short[] rawAudio) {
        this.rawAudio = rawAudio;
    }

    /** The received audio, 16-bit PCM samples. */
    public short[] getRawAudio() {
        return rawAudio;
    }

    /** Voice audio of an entity (a talking player), identified by its UUID. */
    public static class EntitySound extends ClientReceiveSoundEvent {
        private final UUID id;

        public EntitySound(UUID id, short[] rawAudio) {
            super(rawAudio);
            this.id = id;
        }

        public UUID getId() {
            return id;
        }
    }
}
