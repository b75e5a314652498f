/*
 * Listens to incoming game chat, strips formatting codes and keeps the static party state on
 * FriendsScreen in step with server messages. The checks run in a fixed order, and the first match
 * returns: an invite, a join, leaving or disband messages that end the party, and then another
 * member leaving. An invite also plays a sound and shows a toast.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;

import org.brivelin.falatiaEssentials.gui.FriendRequestToast;
import org.brivelin.falatiaEssentials.gui.FriendsScreen;

public class ChatEventHandler {

    /**
     * Group 1 holds the player name. \w+ matches only letters, digits and underscores.
     */
    private static final Pattern INVITE_PATTERN = Pattern.compile("\\[Група] (\\w+) запросив вас до своєї групи");
    private static final Pattern JOIN_PATTERN = Pattern.compile("\\[Підземелля] (\\w+) приєднався до групи!");
    private static final Pattern LEFT_MEMBER_PATTERN = Pattern.compile("\\[Підземелля] (\\w+) покинув групу гравця (\\w+)");
    private static final Pattern KICKED_PATTERN = Pattern.compile("\\[Підземелля] Бас вигнали з групи (\\w+)");

    public static void register() {
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Overlay messages are ignored, so only regular chat changes party state.
            if (overlay) return;

            // "§." removes each § together with the character after it, so the patterns see plain
            // text.
            String text = message.getString().replaceAll("§.", "").trim();
            String myName = class_310.method_1551().method_1548().method_1676();

            Matcher inviteMatcher = INVITE_PATTERN.matcher(text);
            if (inviteMatcher.find()) {
                String senderName = inviteMatcher.group(1);
                // Kept until a join message arrives, where it becomes the leader.
                FriendsScreen.lastInviter = senderName;
                handleInvite(senderName);
                return;
            }

            Matcher joinMatcher = JOIN_PATTERN.matcher(text);
            if (joinMatcher.find()) {
                String joinedPlayer = joinMatcher.group(1);

                // For our own join, the stored inviter becomes leader and member, and the pending
                // invite is cleared. Any other name is just added as a member.
                if (joinedPlayer.equals(myName)) {

                    FriendsScreen.inParty = true;

                    if (FriendsScreen.lastInviter != null) {
                        FriendsScreen.currentLeader = FriendsScreen.lastInviter;
                        FriendsScreen.partyMembers.add(FriendsScreen.lastInviter);

                        FriendsScreen.lastInviter = null;
                        FriendsScreen.partyInviteSender = null;
                    }

                } else {
                    FriendsScreen.partyMembers.add(joinedPlayer);
                    FriendsScreen.inParty = true;
                }
                return;
            }

            if (text.contains("Ви покинули групу гравця") ||
                    text.contains("групу розпущено") ||
                    text.contains("Вас вигнали з групи")) {

                // Any of these phrases resets all party state, including the invite cooldowns.
                FriendsScreen.inParty = false;
                FriendsScreen.partyMembers.clear();
                FriendsScreen.currentLeader = null;
                FriendsScreen.lastInviter = null;
                FriendsScreen.partyInviteSender = null;
                FriendsScreen.inviteCooldowns.clear();
                return;
            }

            if (text.contains("покинув групу гравця") || text.contains("був вигнаний з групи")) {
                // Loops over a copy so members can be removed during the loop.
                for (String member : new HashSet<>(FriendsScreen.partyMembers)) {
                    // The name must follow "] " and be followed by a space: "] Bob " removes Bob
                    // but not Bobby. If the leader leaves, the leader is cleared.
                    if (text.contains("] " + member + " ")) {
                        FriendsScreen.partyMembers.remove(member);
                        if (member.equals(FriendsScreen.currentLeader)) {
                            FriendsScreen.currentLeader = null;
                        }
                    }
                }
            }
        });
    }

    private static void handleInvite(String senderName) {
        class_310 client = class_310.method_1551();
        // Kept as the pending invite sender until the player joins or the party state is reset.
        FriendsScreen.partyInviteSender = senderName;
        client.method_1483().method_4873(class_1109.method_4757(class_3417.field_14627, 1.0F, 1.0F));

        FriendRequestToast.addOrUpdate(
                client.method_1566(),
                class_2561.method_43471("menu.falatia.dungeon.toast.title").method_27695(class_124.field_1065, class_124.field_1067),
                class_2561.method_43469("menu.falatia.dungeon.toast.from", senderName).method_27692(class_124.field_1054),
                senderName,
                2
        );
    }
}
