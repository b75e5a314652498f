// Stand-in for Simple Voice Chat's PluginManager (de.maxhenkel.voicechat.plugins.PluginManager): when voice chat is
// installed, it creates the mods' "voicechat" entrypoints, initializes each plugin and lets it register its events,
// then hands each event (e.g. a player's received voice) to the plugins' handlers.
package de.maxhenkel.voicechat.plugins;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.Event;
import de.maxhenkel.voicechat.api.events.EventRegistration;

import net.fabricmc.loader.api.FabricLoader;

public final class PluginManager {
    private static final EventRegistration EVENTS = new EventRegistration();

    private PluginManager() {
    }

    /** loadPlugins: nothing unless voice chat is installed */
    public static void loadPlugins() {
        if (!FabricLoader.getInstance().isModLoaded("voicechat")) return;
        VoicechatApi api = new VoicechatApi() {
        };
        for (VoicechatPlugin plugin : FabricLoader.getInstance().getEntrypoints("voicechat", VoicechatPlugin.class)) {
            System.out.println("[voicechat] loading plugin " + plugin.getPluginId());
            plugin.initialize(api);
            plugin.registerEvents(EVENTS);
        }
    }

    /** dispatchEvent */
    public static void dispatchEvent(Event event) {
        EVENTS.fire(event);
    }
}
