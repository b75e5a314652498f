package org.brivelin.falatiaEssentials.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Verwaltet die Liste der verfügbaren Emojis.
 * Hier speichern wir, welches Symbol später angezeigt wird, wenn wir ':)' tippen.
 */
public class EmojiManager {
    /**
     * The single shared instance is created when the class loads.
     */
    private static final EmojiManager INSTANCE = new EmojiManager();

    // Liste aller verfügbaren Emojis
    private List<EmojiData> emojis = new ArrayList<>();

    private EmojiManager() {}

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ersetzt die Liste der verfügbaren Emojis.
     */
    public void setEmojis(List<EmojiData> newEmojis) {
        // Stores the given list itself, with no copy, so later changes to it show through
        // getEmojis.
        this.emojis = newEmojis;
    }

    public List<EmojiData> getEmojis() {
        return emojis;
    }
}
