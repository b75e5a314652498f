package org.brivelin.falatiaEssentials.emoji;

/**
 * Datenobjekt, das ein Emoji mit seinem Text-Auslöser repräsentiert.
 */
public class EmojiData {
    /**
     * Typed text that is replaced by symbol.
     */
    public String trigger; // Der Ersatz-Text (z.B. :)
    public String symbol;  // Das Unicode-Symbol (z.B. ☺)

    /**
     * Leaves both fields null until they are set afterwards.
     */
    public EmojiData() {}

    public EmojiData(String trigger, String symbol) {
        this.trigger = trigger;
        this.symbol = symbol;
    }
}
