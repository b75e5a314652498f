// Stand-in for Simple Voice Chat's Event (de.maxhenkel.voicechat.api.events.Event): what plugins can listen to.
package de.maxhenkel.voicechat.api.events;

public interface Event {
}
