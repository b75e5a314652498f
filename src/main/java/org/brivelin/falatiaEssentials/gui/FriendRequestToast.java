package org.brivelin.falatiaEssentials.gui;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_7532;

/**
 * Toast with the player's head, a title and a description. Types: 0 friend event, 1 direct message,
 * 2 dungeon invite, 3 town invite. A new event for a player and type already shown updates that toast.
 */
public class FriendRequestToast implements class_368 {
    private static final long DISPLAY_TIME = 5000L;

    private final String playerName;
    private final int type;
    private class_2561 title;
    private class_2561 description;
    private long startTime;
    private boolean justUpdated = true;
    private class_368.class_369 visibility = class_368.class_369.field_2210;

    private FriendRequestToast(class_2561 title, class_2561 description, String playerName, int type) {
        this.title = title;
        this.description = description;
        this.playerName = playerName;
        this.type = type;
    }

    public static void addOrUpdate(class_374 toastManager, class_2561 title, class_2561 description, String playerName, int type) {
        FriendRequestToast shown = toastManager.method_1997(FriendRequestToast.class, playerName + "#" + type);
        if (shown == null) {
            toastManager.method_1999(new FriendRequestToast(title, description, playerName, type));
        } else {
            shown.title = title;
            shown.description = description;
            shown.justUpdated = true;
        }
    }

    @Override
    public Object method_1987() {
        return playerName + "#" + type;
    }

    @Override
    public class_368.class_369 method_61988() {
        return visibility;
    }

    @Override
    public void method_61989(class_374 manager, long time) {
        if (justUpdated) {
            startTime = time;
            justUpdated = false;
        }
        visibility = time - startTime < DISPLAY_TIME ? class_368.class_369.field_2210 : class_368.class_369.field_2209;
    }

    @Override
    public void method_1986(class_332 context, class_327 textRenderer, long time) {
        context.method_25294(0, 0, this.method_29049(), this.method_29050(), 0xE0202020);
        class_7532.method_52722(context, SkinUtils.getSkin(playerName), 8, 8, 16);
        context.method_51439(textRenderer, title, 30, 7, 0xFFFFFFFF, false);
        context.method_51439(textRenderer, description, 30, 18, 0xFFAAAAAA, false);
    }
}
