/*
 * Shows one player's profile in an animated panel. The panel has a Profile tab and, for players in
 * FriendsScreen.friendsList, Badges and Town tabs, plus friend actions: message, mute, town
 * invite, two-click removal and an add-friend request with a 20 s countdown. Setup in method_25426
 * computes the geometry, starts a background Mojang profile lookup, asks FriendNetworkManager for
 * the player's badges and town, and builds the widgets. Every change of tab, friendship, mute or
 * cooldown goes through rebuildButtons, which recreates the widgets from that state, while
 * method_25393 watches friendship each tick. method_25394 runs the 350 ms open and 300 ms close
 * fades, and switches to an error panel with retry and close whenever FriendsScreen reports no
 * connection or failed authentication. Static maps share profiles, town data, town icons (filled
 * by loadTownIcon) and per-player invite cooldowns across instances.
 */
package org.brivelin.falatiaEssentials.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_7532;
import net.minecraft.class_7919;
import net.minecraft.class_8685;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.BadgeManager;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.lwjgl.glfw.GLFW;

/**
 * Ecran de profil d'un joueur (infos, insignes et town).
 */
public class PlayerProfileScreen extends class_437 {

    /**
     * Name as passed in; it is the key for every lookup here: friend, online and mute lists, badge
     * map, town caches, invite cooldowns and the profile cache.
     */
    private final String playerName;

    // --- COULEURS ---
    private static final int GOLD_DARK = 0xFFB8860B;
    /**
     * Colors are packed ARGB; withAlphaHex scales their top byte during the fades, so PANEL_BG's
     * leading 0xE0 (224) becomes 112 at half opacity.
     */
    private static final int PANEL_BG = 0xE01A1A1A;
    private static final int PANEL_BORDER = 0xFF8B7355;
    private static final int TEXT_GOLD = 0xFFFFD700;
    private static final int TEXT_GRAY = 0xFFAAAAAA;

    // Variables de géométrie du panneau
    private int panelX, panelY, panelW, panelH;

    // Scroll pour l'onglet Insignes
    private double scrollOffset = 0;

    // --- ANIMATION D'OUVERTURE ---
    private long initTime = 0;

    // --- ANIMATION DE FERMETURE ---
    private boolean isClosing = false;
    /**
     * Set once, by the first method_25419 call; method_25394 measures the 300 ms close fade from
     * it.
     */
    private long closingStartTime = 0;

    /**
     * Arms the two-click removal: the first click on the remove button only sets this and relabels
     * the button, and the second click performs the removal and clears it.
     */
    private boolean confirmRemove = false;
    /**
     * Set when a friend request is sent from this view; renderContent shows the request-sent line
     * while the player is not yet a friend, and a removal clears it.
     */
    private boolean requestSent = false;

    // --- ONGLETS ---
    private enum Tab {INFO, BADGES, TOWN}

    /**
     * BADGES and TOWN are reachable only while the player is in FriendsScreen.friendsList, and
     * method_25393 falls back to INFO when that stops being true.
     */
    private Tab currentTab = Tab.INFO;

    // --- SYSTÈME DE COOLDOWN INVITATION TOWN (par joueur) ---
    private static final long TOWN_INVITE_COOLDOWN_MS = 30_000L;
    /**
     * Static, so the 30 s limit per invited player survives closing and reopening the profile;
     * values are the millisecond time of the last invite, and a missing entry is read as 0,
     * meaning never invited.
     */
    private static final Map<String, Long> townInviteCooldowns = new HashMap<>();

    // --- SYSTÈME DE COOLDOWN ajout ami ---
    private static final long FRIEND_REQUEST_COOLDOWN_MS = 20_000L;
    /**
     * Millisecond time of the last add-friend click, 0 meaning never; unlike the town cooldown it
     * belongs to the instance, so a new PlayerProfileScreen starts with no countdown.
     */
    private long friendRequestCooldownStart = 0;

    // Référence au bouton ajout ami pour mettre à jour son texte en temps réel
    private class_4185 addFriendButton = null;

    // --- PETITE ICÔNE INVITATION TOWN (sur le bouton) ---
    private int townInviteBtnX = -1;
    /**
     * Position recorded by rebuildButtons for the town invite button; X stays -1 when no such
     * button exists, and method_25394 uses that to skip the icon overlay.
     */
    private int townInviteBtnY = -1;
    /**
     * Captured at the last rebuild, not per frame; when true the button carries its hourglass
     * label and the icon overlay is not drawn.
     */
    private boolean townInviteOnCooldown = false;
    private class_4185 townInviteButton = null;

    /**
     * Drawn as a 13 by 14 image centered on the 20 px town invite button.
     */
    private static final class_2960 TOWN_INVITE_ICON =
            class_2960.method_60655("falatiaessentials", "textures/gui/town_invite.png");

    // --- CACHE ---
    private static final Map<String, GameProfile> profileCache = new ConcurrentHashMap<>();
    /**
     * Only the profile lookup touches it here, removing the player's entry on the client thread
     * once a real profile arrives.
     */
    private static final Map<String, class_8685> skinCache = new HashMap<>();

    // --- RÉFÉRENCES STATIQUES POUR LE MODULE FRIENDS ---
    public static final ConcurrentHashMap<String, PlayerProfileScreen.TownData> playerTownCache = new ConcurrentHashMap<>();
    /**
     * Keyed by the player name with its original case; renderTownTab draws the stored id and shows
     * a question mark when there is none.
     */
    public static final ConcurrentHashMap<String, class_2960> townIconCache = new ConcurrentHashMap<>();

    /**
     * Town details for one player as kept in playerTownCache; the defaults describe no town, an
     * empty name and description, a rating of 0 and no icon.
     */
    public static class TownData {
        public boolean inTown = false;
        public String name = "";
        public String description = "";
        public int rating = 0;
        public String iconBase64 = null;
    }

    /**
     * Decodes the Base64 text and builds the image with class_1011.method_4309 on the calling
     * thread, then hands registration to the client thread through mc.execute. A decoding or image
     * error is swallowed by the outer catch and leaves townIconCache untouched, so the Town tab
     * keeps its question mark.
     */
    public static void loadTownIcon(String playerName, String base64) {
        class_310 mc = class_310.method_1551();
        // With no client instance there is nowhere to register the texture, so the call returns
        // quietly.
        if (mc == null) return;
        try {
            byte[] bytes = Base64.getDecoder().decode(base64);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            class_1011 img = class_1011.method_4309(bais);

            mc.execute(() -> {
                try {
                    // The id comes from the lower-cased name, so one player always maps to one id
                    // and a repeated load reuses it, while the cache key keeps the name's original
                    // case.
                    class_2960 id = class_2960.method_60655("falatiaessentials", "town_icon_profile_" + playerName.toLowerCase());

                    // An id already cached for this player goes to method_4615 before the new
                    // texture is registered under the id.
                    class_2960 existing = townIconCache.get(playerName);
                    if (existing != null) {
                        mc.method_1531().method_4615(existing);
                    }

                    class_1043 tex = new class_1043(id::toString, img);
                    mc.method_1531().method_4616(id, tex);
                    // The cache is updated only after method_4616 returned, so renderTownTab never
                    // reads an id whose registration threw.
                    townIconCache.put(playerName, id);
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the name and also passes it, through class_2561.method_43470, to the superclass
     * constructor.
     */
    public PlayerProfileScreen(String playerName) {
        super(class_2561.method_43470(playerName));
        this.playerName = playerName;
    }

    /**
     * Order matters: initTime is set only while still 0, so a repeated call keeps the opening
     * animation from restarting, and the geometry is computed before rebuildButtons, which places
     * every widget from panelX, panelY, panelW and panelH.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        // Initialiser les timers si nécessaire
        if (this.initTime == 0) this.initTime = System.currentTimeMillis();

        calculateDimensions();

        // Charger le profil (et la tête) en arrière-plan
        getGameProfileAsync(playerName);

        // Demander les badges au serveur
        FriendNetworkManager.requestUserBadges(playerName);
        // Demander la Town au serveur
        FriendNetworkManager.requestUserTown(playerName);

        // Widgets are built without waiting for the replies; the tabs read
        // BadgeManager.playerBadges and playerTownCache on every frame and show a loading line
        // while the entry is null.
        rebuildButtons();
    }

    /**
     * Lays out one tab for a non-friend and three for a friend, starting 10 px inside the panel's
     * left edge and sitting just above it at panelY - 20. The width rule and the 2 px gap must
     * stay in step with getTabWidth and the hit tests in method_25402.
     */
    private void renderTabs(class_332 context, int mouseX, int mouseY, float alpha) {
        boolean isFriend = FriendsScreen.friendsList.contains(playerName);

        int tabCount = isFriend ? 3 : 1;
        int tabH = 20;
        int tabGap = 2;

        int maxTotalTabW = panelW - 20;
        // With panelW at least 300, the share for three tabs is at least (280 - 4) / 3 = 92, so
        // the 80 px cap decides and each tab is 80 wide.
        int tabW = Math.min(80, (maxTotalTabW - (tabCount - 1) * tabGap) / tabCount);

        int tabY = panelY - tabH;
        int tab1X = panelX + 10;

        boolean isInfoActive = this.currentTab == Tab.INFO;
        boolean hoverInfo = mouseX >= tab1X && mouseX <= tab1X + tabW && mouseY >= tabY && mouseY <= tabY + tabH;
        drawSingleTab(context, tab1X, tabY, tabW, tabH, isInfoActive, hoverInfo, class_2561.method_43471("menu.falatia.friends.title.profile"), alpha);

        if (isFriend) {
            int tab2X = tab1X + tabW + tabGap;
            boolean isBadgesActive = this.currentTab == Tab.BADGES;
            boolean hoverBadges = mouseX >= tab2X && mouseX <= tab2X + tabW && mouseY >= tabY && mouseY <= tabY + tabH;
            drawSingleTab(context, tab2X, tabY, tabW, tabH, isBadgesActive, hoverBadges, class_2561.method_43471("menu.falatia.friends.title.badges"), alpha);

            int tab3X = tab2X + tabW + tabGap;
            boolean isTownActive = this.currentTab == Tab.TOWN;
            boolean hoverTown = mouseX >= tab3X && mouseX <= tab3X + tabW && mouseY >= tabY && mouseY <= tabY + tabH;
            drawSingleTab(context, tab3X, tabY, tabW, tabH, isTownActive, hoverTown, class_2561.method_43471("menu.falatia.friends.title.town"), alpha);
        }
    }

    /**
     * Same width rule as renderTabs, so that method_25402 tests clicks against the tabs where they
     * were drawn.
     */
    private int getTabWidth() {
        boolean isFriend = FriendsScreen.friendsList.contains(playerName);
        int tabCount = isFriend ? 3 : 1;
        int tabGap = 2;
        int maxTotalTabW = panelW - 20;
        return Math.min(80, (maxTotalTabW - (tabCount - 1) * tabGap) / tabCount);
    }

    /**
     * The active tab's fill runs 3 px past its height so it overlaps the panel's top edge, and it
     * has no bottom border. Inactive tabs start 2 px lower, are 2 px shorter and get a closed
     * four-sided border.
     */
    private void drawSingleTab(class_332 context, int x, int y, int w, int h, boolean isActive, boolean isHovered, class_2561 title, float alpha) {
        int borderColor = isActive ? GOLD_DARK : PANEL_BORDER;
        int textColor = isActive ? TEXT_GOLD : TEXT_GRAY;
        // Hover brightens only inactive tabs; an active tab keeps TEXT_GOLD under the cursor. The
        // hover color has no alpha byte, which does not matter because withAlpha replaces that
        // byte.
        if (isHovered && !isActive) textColor = 0xFFFFFF;

        if (isActive) {
            context.method_25294(x, y, x + w, y + h + 3, withAlphaHex(PANEL_BG, alpha));
            context.method_25294(x, y, x + w, y + 1, withAlphaHex(borderColor, alpha));
            context.method_25294(x, y, x + 1, y + h + 3, withAlphaHex(borderColor, alpha));
            context.method_25294(x + w - 1, y, x + w, y + h + 3, withAlphaHex(borderColor, alpha));
        } else {
            int inactiveY = y + 2;
            int inactiveH = h - 2;
            context.method_25294(x, inactiveY, x + w, inactiveY + inactiveH, withAlphaHex(0xE0101010, alpha));
            context.method_25294(x, inactiveY, x + w, inactiveY + 1, withAlphaHex(PANEL_BORDER, alpha));
            context.method_25294(x, inactiveY, x + 1, inactiveY + inactiveH, withAlphaHex(PANEL_BORDER, alpha));
            context.method_25294(x + w - 1, inactiveY, x + w, inactiveY + inactiveH, withAlphaHex(PANEL_BORDER, alpha));
            context.method_25294(x, inactiveY + inactiveH - 1, x + w, inactiveY + inactiveH, withAlphaHex(PANEL_BORDER, alpha));
        }

        // The label is centered on the tab and placed 6 px below its top.
        context.method_27534(this.field_22793, title, x + w / 2, y + 6, withAlpha(textColor, alpha));
    }

    /**
     * Recreates the widgets from the current tab, friendship, mute state, town leadership and
     * cooldowns. It runs at setup, on tab switches, after each widget action that changes state,
     * on friendship changes in method_25393 and on the error retry. New state that affects widgets
     * needs a call here.
     */
    private void rebuildButtons() {
        // Reset double-ajout des boutons d'erreur
        this.errorButtonsAdded = false;

        // errorButtonsAdded is cleared first so that, if an error appears later,
        // renderErrorButtons adds its own pair again; method_37067 runs before anything is added
        // back.
        this.method_37067();

        // Reset des coordonnées du bouton invitation Town à chaque rebuild
        townInviteBtnX = -1;
        // Cleared on every rebuild so that a tab or state without the invite button leaves no
        // stale icon overlay in method_25394.
        townInviteBtnY = -1;
        townInviteButton = null;
        townInviteOnCooldown = false;

        boolean isFriend = FriendsScreen.friendsList.contains(playerName);
        boolean isMuted = FalatiaConfig.mutedPlayers.contains(playerName);
        // Falls back to an empty name when there is no session, which cannot match the town
        // leader.
        String myName = (this.field_22787 != null && this.field_22787.method_1548() != null) ? this.field_22787.method_1548().method_1676() : "";
        // Invite rights need the local player to be in a town and to be its leader;
        // friendNotInMyTown keeps the button away from players who are already members.
        boolean amITownLeader = TownScreen.isInTown && TownScreen.currentTownLeader.equals(myName);
        boolean friendNotInMyTown = !TownScreen.currentTownMembers.contains(playerName);

        if (this.currentTab == Tab.INFO) {
            if (isFriend) {
                // Two bottom rows: on a short window (height 300 or less) they sit 65 and 40 px
                // above the panel bottom, otherwise 55 and 30.
                int row1Y = this.panelY + this.panelH - (this.field_22790 <= 300 ? 65 : 55);
                int row2Y = this.panelY + this.panelH - (this.field_22790 <= 300 ? 40 : 30);

                int msgWidth = 95;
                int muteWidth = 25;
                int townWidth = 20;
                int removeWidth = 95;
                int gap = 5;

                boolean showTownBtn = amITownLeader && friendNotInMyTown;

                // Row one is 95 + 25 + 95 + two gaps = 225 px, or 250 with the 20 px town button
                // and its gap; on a 352 px panel the 225 px row gives startX = panelX + 63.
                int totalRow1Width = msgWidth + muteWidth + removeWidth + gap * 2;
                if (showTownBtn) totalRow1Width += townWidth + gap;

                int startX = this.panelX + (this.panelW - totalRow1Width) / 2;

                // Opens the friends chat on this player: sets the active chat user, adds an empty
                // history list if the player has none, then switches to a new FriendsScreen and
                // calls triggerStateChange(5) on FriendsScreen.instance.
                this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.message"), btn -> {
                            FriendsScreen.activeChatUser = playerName;
                            if (!FriendsScreen.chatHistory.containsKey(playerName)) {
                                FriendsScreen.chatHistory.put(playerName, new ArrayList<>());
                            }
                            class_310.method_1551().method_1507(new FriendsScreen());
                            FriendsScreen.instance.triggerStateChange(5);
                        }).method_46434(startX, row1Y, msgWidth, 20).method_46431());

                // startX moves by each width plus the 5 px gap, so the order of these blocks is
                // the left-to-right order of the buttons.
                startX += msgWidth + gap;

                // The icon reflects mute state at rebuild time, which is why the toggle below
                // rebuilds.
                class_2561 muteIcon = isMuted ? class_2561.method_43470("☒").method_27692(class_124.field_1068) : class_2561.method_43470("🔔").method_27692(class_124.field_1068);
                this.method_37063(class_4185.method_46430(muteIcon, btn -> {
                            // Toggles membership in the muted list and saves the config at once,
                            // then rebuilds to swap the icon.
                            if (FalatiaConfig.mutedPlayers.contains(playerName)) FalatiaConfig.mutedPlayers.remove(playerName);
                            else FalatiaConfig.mutedPlayers.add(playerName);
                            FalatiaConfig.save();
                            rebuildButtons();
                        }).method_46434(startX, row1Y, muteWidth, 20).method_46431());

                startX += muteWidth + gap;

                if (showTownBtn) {
                    long nowTown = System.currentTimeMillis();
                    long lastTownInvite = townInviteCooldowns.getOrDefault(playerName, 0L);
                    // Remaining cooldown in ms. With no recorded invite the stored 0 makes it
                    // strongly negative, so the button is available. Example: an invite 17.5 s ago
                    // leaves 12500 ms, and the tooltip shows 12500 / 1000 + 1 = 13 seconds.
                    long townCdRemaining = TOWN_INVITE_COOLDOWN_MS - ( nowTown - lastTownInvite);
                    boolean townOnCd = townCdRemaining > 0;

                    townInviteBtnX = startX;
                    townInviteBtnY = row1Y;
                    townInviteOnCooldown = townOnCd;

                    // On cooldown the button shows an hourglass; off cooldown its text is empty
                    // and method_25394 overlays TOWN_INVITE_ICON on it.
                    class_2561 townBtnText = townOnCd
                            ? class_2561.method_43470("⏳").method_27692(class_124.field_1080)
                            : class_2561.method_43470("");

                    class_2561 townTooltip = townOnCd
                            ? class_2561.method_43469("menu.falatia.town.invite_cd", townCdRemaining / 1000 + 1).method_27692(class_124.field_1080)
                            : class_2561.method_43471("menu.falatia.town.invite").method_27692(class_124.field_1054);

                    townInviteButton = this.method_37063(class_4185.method_46430(townBtnText, btn -> {
                                long now = System.currentTimeMillis();
                                // The click checks the cooldown again against the current time
                                // instead of relying on the flag computed at the last rebuild.
                                if (now - townInviteCooldowns.getOrDefault(playerName, 0L) < TOWN_INVITE_COOLDOWN_MS) return;
                                FriendNetworkManager.inviteToTown(playerName);
                                // The timestamp is recorded after the invite is handed to
                                // FriendNetworkManager, and the rebuild then gives the button its
                                // cooldown look.
                                townInviteCooldowns.put(playerName, now);
                                rebuildButtons();
                            }).method_46434(startX, row1Y, townWidth, 20)
                            .method_46436(class_7919.method_47407(townTooltip))
                            .method_46431());

                    startX += townWidth + gap;
                }

                class_2561 removeText = confirmRemove ? class_2561.method_43471("menu.falatia.friends.confirm_remove").method_27695(class_124.field_1068, class_124.field_1067) : class_2561.method_43471("menu.falatia.friends.remove").method_27692(class_124.field_1061);
                this.method_37063(class_4185.method_46430(removeText, btn -> {
                            // The first click only arms the confirmation. The second sends
                            // remove_friend with the target name when a web socket exists, and
                            // updates the local friend list, online list and status map in every
                            // case.
                            if (!confirmRemove) { confirmRemove = true; rebuildButtons(); }
                            else {
                                if (FriendNetworkManager.webSocket != null) {
                                    JsonObject req = new JsonObject(); req.addProperty("action", "remove_friend"); req.addProperty("target", this.playerName);
                                    FriendNetworkManager.webSocket.sendText(req.toString(), true);
                                }
                                // Local state changes without waiting for any reply; method_25393
                                // sees the friendship end on its next tick and resets the tab to
                                // INFO.
                                FriendsScreen.friendsList.remove(this.playerName); FriendsScreen.onlineFriends.removeIf(n -> n.equals(this.playerName)); FriendsScreen.friendsStatuses.remove(this.playerName);
                                this.requestSent = false; this.confirmRemove = false; rebuildButtons();
                            }
                        }).method_46434(startX, row1Y, removeWidth, 20).method_46431());

                // Close goes through method_25419, which starts the fade-out instead of leaving at
                // once.
                this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.close"), btn -> this.method_25419()).method_46434(this.panelX + (this.panelW - 200) / 2, row2Y, 200, 20).method_46431());
            }
        } else if (this.currentTab == Tab.BADGES) {
            // The Badges and Town tabs carry only the close button, placed like the second row on
            // INFO.
            int btnY = this.panelY + this.panelH - (this.field_22790 <= 300 ? 40 : 30);
            this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.close"), btn -> this.method_25419()).method_46434(this.panelX + (this.panelW - 200) / 2, btnY, 200, 20).method_46431());
        } else if (this.currentTab == Tab.TOWN) {
            int btnY = this.panelY + this.panelH - (this.field_22790 <= 300 ? 40 : 30);
            this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.close"), btn -> this.method_25419()).method_46434(this.panelX + (this.panelW - 200) / 2, btnY, 200, 20).method_46431());
        }

        // BOUTON AJOUTER AMI
        boolean isMe = playerName.equals(class_310.method_1551().method_1548().method_1676());
        // Shown for any non-friend other than the local player. On INFO for a non-friend it is the
        // only widget, because the friend rows above are skipped.
        if (!isFriend && !isMe) {
            int btnW = 100;
            int btnH = 18;
            int btnX = this.panelX + this.panelW / 2 - btnW / 2;
            // Centered and 100 by 18, 26 px above the panel bottom, or 34 on short windows.
            int btnY = this.panelY + this.panelH - (this.field_22790 <= 300 ? 34 : 26);

            this.addFriendButton = this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("menu.falatia.friends.add_friend"),
                    btn -> {
                        // The click only records the request and starts the 20 s countdown;
                        // method_25394 then relabels and disables the button each frame until the
                        // countdown ends.
                        FriendNetworkManager.sendFriendRequest(this.playerName);
                        this.requestSent = true;
                        this.friendRequestCooldownStart = System.currentTimeMillis();
                    }
            ).method_46434(btnX, btnY, btnW, btnH).method_46431());
        }
    }

    /**
     * Friendship as seen at the previous tick. It starts false, so for a player who is already a
     * friend the first tick counts as a change, sends get_profile and rebuilds.
     */
    private boolean wasAlreadyFriend = false;

    /**
     * Acts only when friendship differs from wasAlreadyFriend, so the request and the rebuild
     * happen once per transition, not every tick.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        boolean isFriendNow = FriendsScreen.friendsList.contains(this.playerName);

        if (isFriendNow != this.wasAlreadyFriend) {
            if (isFriendNow) {
                // L'ami a été accepté ! On demande son profil immédiatement.
                if (FriendNetworkManager.webSocket != null) {
                    JsonObject req = new JsonObject();
                    // The get_profile request is sent only when a socket exists; without one the
                    // transition is still recorded and the request is not retried.
                    req.addProperty("action", "get_profile");
                    req.addProperty("target", this.playerName);
                    FriendNetworkManager.webSocket.sendText(req.toString(), true);
                }
            } else {
                // L'ami a été supprimé, on nettoie les variables
                this.requestSent = false;
                this.confirmRemove = false;
                // BADGES and TOWN exist only for friends, so the view returns to INFO before the
                // rebuild.
                if (this.currentTab == Tab.BADGES || this.currentTab == Tab.TOWN) {
                    this.currentTab = Tab.INFO;
                }
            }
            this.wasAlreadyFriend = isFriendNow;
            rebuildButtons(); // On rafraîchit les boutons
        }
    }

    /**
     * Width is 55% of the window, clamped to 300..420. Height is 70%, clamped to 200..350, or the
     * window height minus 16 on windows 300 px high or less. Example: 640 by 480 gives 352 by 336
     * at (144, 72). On a 280 px window the height is 264, panelY is pushed from 8 to 28 to leave
     * room for the tabs, and the height is then cut to 272 - 28 = 244.
     */
    private void calculateDimensions() {
        // La hauteur des onglets
        int tabH = 20;

        this.panelW = Math.max(300, Math.min((int)(this.field_22789 * 0.55), 420));

        // Si le jeu est réduit à 300 pixels de hauteur, la fenêtre remplit tout l'écran.
        if (this.field_22790 <= 300) {
            this.panelH = this.field_22790 - 16; // 8 pixels d'air en haut, 8 pixels d'air en bas
        } else {
            this.panelH = Math.max(200, Math.min((int)(this.field_22790 * 0.7), 350));
        }

        // Si le joueur est hors-ligne (ecran d'erreur), vérifier que la taille de la fenêtre ne soit pas trop petite. (sinon les boutons dépassent)
        if (FriendsScreen.noConnection || FriendsScreen.authFailed) {
            // With these minimums the two error buttons, which span centerX - 105 to centerX +
            // 105, stay inside the panel.
            this.panelW = Math.max(this.panelW, 320);
            this.panelH = Math.max(this.panelH, 160);
        }

        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;

        // Marge minimale en haut pour laisser la place aux onglets
        int minTop = this.field_22790 <= 300 ? 8 : 25;
        int minTopWithTabs = tabH + minTop;

        // The top is pushed down after centering, which can move the panel off center; the step
        // below shrinks the height instead of moving the panel back up.
        if (this.panelY < minTopWithTabs) this.panelY = minTopWithTabs;

        // Autorise la fenêtre à descendre presque jusqu'au bout du jeu
        int maxPanelBottom = this.field_22790 - 8;
        if (this.panelY + this.panelH > maxPanelBottom) this.panelH = maxPanelBottom - this.panelY;

        // The 60 px floor comes last and overrides the bottom margin, so on a very short window
        // the panel can reach past it.
        this.panelH = Math.max(this.panelH, 60);
    }

    /**
     * Only starts the fade. The first call fixes closingStartTime and later calls change nothing,
     * so the 300 ms fade is never restarted. method_25394 calls the superclass close once the fade
     * completes.
     */
    @Override
    public void method_25419() {
        if (!this.isClosing) {
            this.isClosing = true;
            this.closingStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        long now = System.currentTimeMillis();
        // Opening runs 350 ms with a cubic ease-out: at 175 ms progress is 0.5 and the ease is 1 -
        // 0.5^3 = 0.875. Closing fades linearly over 300 ms.
        float openProgress = Math.min(1.0f, (now - this.initTime) / 350f);
        float easeOpen = 1.0f - (float) Math.pow(1.0f - openProgress, 3);
        float closeProgress = this.isClosing ? Math.min(1.0f, (now - this.closingStartTime) / 300f) : 0f;
        float easeClose = this.isClosing ? (1.0f - closeProgress) : 1.0f;

        // The superclass close is called from the frame that completes the fade, and nothing else
        // is rendered in that frame.
        if (this.isClosing && closeProgress >= 1.0f) { super.method_25419(); return; }

        // Alpha combines both animations, but size follows only the opening ease, so the panel
        // grows from the center while opening and only fades while closing.
        float globalAlpha = easeOpen * easeClose;
        int renderW = (int) (this.panelW * easeOpen);
        int renderH = (int) (this.panelH * easeOpen);
        int renderX = (this.field_22789 - renderW) / 2;
        int renderY = (this.field_22790 - renderH) / 2;

        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x55000000);

        // The normal branch runs only while FriendsScreen reports neither a lost connection nor
        // failed authentication; otherwise the error panel below replaces panel, tabs and content.
        if (!FriendsScreen.noConnection && !FriendsScreen.authFailed) {
            renderPanel(context, renderX, renderY, renderW, renderH, globalAlpha);
            renderTabs(context, mouseX, mouseY, globalAlpha);
            // Content is skipped below 5% opacity, which covers the first moments of opening and
            // the last of closing.
            if (globalAlpha > 0.05f) { renderContent(context, mouseX, mouseY, globalAlpha); }
            super.method_25394(context, mouseX, mouseY, delta);

            // Mettre à jour le texte du bouton ajout ami selon le cooldown
            if (this.addFriendButton != null) {
                long elapsed = System.currentTimeMillis() - friendRequestCooldownStart;
                // Countdown example: 4200 ms after the click, (20000 - 4200) / 1000 + 1 = 16 is
                // shown with the translated seconds suffix and the button is inactive. After 20 s
                // the normal label returns and the button is active again. A start of 0 means no
                // request was made, and the button is left as it is.
                if (friendRequestCooldownStart != 0 && elapsed < FRIEND_REQUEST_COOLDOWN_MS) {
                    long remaining = (FRIEND_REQUEST_COOLDOWN_MS - elapsed) / 1000 + 1;
                    this.addFriendButton.method_25355(class_2561.method_43470(remaining + class_2561.method_43471("menu.falatia.friends.seconds").getString()));
                    this.addFriendButton.field_22763 = false;
                } else if (friendRequestCooldownStart != 0) {
                    this.addFriendButton.method_25355(class_2561.method_43471("menu.falatia.friends.add_friend"));
                    this.addFriendButton.field_22763 = true;
                }
            }

            // Every widget follows the global fade, and is active only at 85% opacity or more and
            // while not closing; with the cubic ease that is about 164 ms after opening. The
            // add-friend button is skipped during its countdown so this loop cannot reactivate it.
            for (class_364 child : this.method_25396()) {
                if (child instanceof class_339 w) {
                    w.method_25350(globalAlpha);
                    // Inactif pendant le cooldown
                    if (w == this.addFriendButton && friendRequestCooldownStart != 0
                            && System.currentTimeMillis() - friendRequestCooldownStart < FRIEND_REQUEST_COOLDOWN_MS) {
                        continue;
                    }
                    w.field_22763 = (globalAlpha >= 0.85f) && !isClosing;
                }
            }

            // Dessiner l'icône invitation Town par-dessus le bouton (après les super.render)
            if (townInviteBtnX >= 0 && !townInviteOnCooldown) {
                int iconW = 13;
                int iconH = 14;
                int ix = townInviteBtnX + (20 - iconW) / 2;
                int iy = townInviteBtnY + (20 - iconH) / 2;
                context.method_25290(
                        class_10799.field_56883,
                        TOWN_INVITE_ICON, ix, iy, 0, 0, iconW, iconH, iconW, iconH
                );
            }

            // Returning here keeps the error path below out of normal frames.
            return;
        }

        // TANT QU'ON EST EN TRAIN D'AFFICHER L'ERREUR, ON RECALCULE DES DIMENSIONS SANS LES ONGLETS
        calculateDimensions();
        // Panel and text use the animated rectangle, while renderErrorButtons places its buttons
        // from panelX, panelY, panelW and panelH as just recomputed with the error minimums.
        renderErrorPanel(context, renderX, renderY, renderW, renderH, globalAlpha);
        renderErrorText(context, globalAlpha, renderX, renderY, renderW, renderH);
        renderErrorButtons(globalAlpha);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // --- EFFET ROUGE POUR LE PANNEAU D'ERREUR ---
    private void renderErrorPanel(class_332 context, int x, int y, int w, int h, float alpha) {
        // Rouge foncé pour la bordure, rouge vif pour le haut (dégâts)
        context.method_25294(x - 3, y - 3, x + w + 3, y + h + 3, withAlphaHex(0x40000000, alpha));
        context.method_25294(x, y, x + w, y + h, withAlphaHex(0xE0330000, alpha)); // Fond rouge très foncé
        context.method_25294(x, y, x + w, y + 2, withAlphaHex(0xFF990000, alpha)); // Bord rouge
        context.method_25294(x, y + h - 2, x + w, y + h, withAlphaHex(0xFF990000, alpha)); // Bord rouge bas
        context.method_25294(x, y, x + 2, y + h, withAlphaHex(0xFF990000, alpha)); // Bord rouge gauche
        context.method_25294(x + w - 2, y, x + w, y + h, withAlphaHex(0xFF990000, alpha)); // Bord rouge droite
        // The 4 px top bar is filled last so it covers the upper 2 px border.
        context.method_25294(x, y, x + w, y + 4, withAlphaHex(0xFFFF3333, alpha)); // Barre de dégât en haut (rouge clair)
    }

    /**
     * Uses the no-connection text when that flag is set and the authentication text otherwise,
     * since this runs only while one of the two flags is true. The title is 35 px below the top
     * and the two description lines are at 65 and 80, all centered.
     */
    private void renderErrorText(class_332 context, float alpha, int x, int y, int w, int h) {
        if (FriendsScreen.noConnection) {
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.no_connection_title").method_27695(class_124.field_1061, class_124.field_1067), x + w / 2, y + 35, withAlpha(0xFFFFFF, alpha));
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.no_connection_desc"), x + w / 2, y + 65, withAlpha(0xAAAAAA, alpha));
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.no_connection_desc2"), x + w / 2, y + 80, withAlpha(0xAAAAAA, alpha));
        } else {
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.auth_error_title").method_27695(class_124.field_1061, class_124.field_1067), x + w / 2, y + 35, withAlpha(0xFFFFFF, alpha));
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.auth_error_desc1"), x + w / 2, y + 65, withAlpha(0xAAAAAA, alpha));
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.auth_error_desc2"), x + w / 2, y + 80, withAlpha(0xAAAAAA, alpha));
        }
    }

    // --- BOUTONS POUR L'ERREUR ---
    private boolean errorButtonsAdded = false;

    /**
     * Called on every error frame but adds widgets only once per error episode. rebuildButtons and
     * the retry click both clear errorButtonsAdded, so the pair is added again if the error
     * returns.
     */
    private void renderErrorButtons(float alpha) {
        if (this.errorButtonsAdded) return; // On les crée qu'une seule fois !
        this.errorButtonsAdded = true;
        this.method_37067();

        int btnWidth = 100;
        int centerX = this.panelX + this.panelW / 2;
        // Two 100 px buttons with 10 px between them, centered on the panel and 40 px above its
        // bottom.
        int btnY = this.panelY + this.panelH - 40;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.try_again").method_27692(class_124.field_1068), btn -> {
                    // Retry clears both error flags, clears the current socket reference before
                    // calling FriendNetworkManager.connect(), and rebuilds the normal widgets for
                    // the next normal frame.
                    FriendsScreen.noConnection = false; FriendsScreen.authFailed = false;
                    this.errorButtonsAdded = false;
                    FriendNetworkManager.webSocket = null;
                    FriendNetworkManager.connect();
                    rebuildButtons();
                }).method_46434(centerX - btnWidth - 5, btnY, btnWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.close"), btn -> this.method_25419())
                .method_46434(centerX + 5, btnY, btnWidth, 20).method_46431());
    }

    /**
     * Handles left clicks before the widgets do: tab hits first, then badge slots. A click on the
     * tab that is already active is not consumed, so it goes on to the later checks and to the
     * superclass.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) { // Clic Gauche
            boolean isFriend = FriendsScreen.friendsList.contains(this.playerName);
            int tabW = getTabWidth();
            int tabH = 20;
            int tabY = this.panelY - tabH;
            int tab1X = this.panelX + 10;

            // 1. Détecter le clic sur l'onglet Profil (INFO)
            if (mouseX >= tab1X && mouseX <= tab1X + tabW && mouseY >= tabY && mouseY <= tabY + tabH) {
                if (this.currentTab != Tab.INFO) {
                    this.currentTab = Tab.INFO;
                    playClickSound();
                    rebuildButtons();
                    return true;
                }
            }

            // The Badges and Town tabs are hit-tested only for friends, matching what renderTabs
            // shows.
            if (isFriend) {
                // 2. Détecter le clic sur l'onglet Insignes (BADGES)
                int tab2X = tab1X + tabW + 2;
                if (mouseX >= tab2X && mouseX <= tab2X + tabW && mouseY >= tabY && mouseY <= tabY + tabH) {
                    if (this.currentTab != Tab.BADGES) {
                        this.currentTab = Tab.BADGES;
                        playClickSound();
                        rebuildButtons();
                        return true;
                    }
                }

                // 3. Détecter le clic sur l'onglet Town (TOWN)
                int tab3X = tab2X + tabW + 2;
                if (mouseX >= tab3X && mouseX <= tab3X + tabW && mouseY >= tabY && mouseY <= tabY + tabH) {
                    if (this.currentTab != Tab.TOWN) {
                        this.currentTab = Tab.TOWN;
                        playClickSound();
                        rebuildButtons();
                        return true;
                    }
                }
            }

            // 4. Détecter le clic sur une image d'insigne
            if (this.currentTab == Tab.BADGES && isFriend) {
                // The grid geometry repeats renderBadgesTab exactly; if one changes without the
                // other, clicks would miss the slots where they are drawn.
                int listX = this.panelX + 15; int listY = this.panelY + 45;

                int bottomLimit = this.panelY + this.panelH - (this.field_22790 <= 300 ? 50 : 40);
                int gridW = this.panelW - 40; int COLS = 4; int SPACING = 8; int slotW = (gridW - (SPACING * (COLS - 1))) / COLS; int slotH = slotW;

                List<BadgeManager.BadgeItem> badges = BadgeManager.playerBadges.get(this.playerName);

                // Only clicks inside the visible band count, so a slot scrolled past the band's
                // edge cannot be opened.
                if (badges != null && mouseY >= listY && mouseY <= bottomLimit) {
                    for (int i = 0; i < badges.size(); i++) {
                        // Example with slotW 72: badge 5 is in row 1, column 1, at listX + 80 and
                        // listY + 80 - scrollOffset.
                        int row = i / COLS; int col = i % COLS; int itemX = listX + col * (slotW + SPACING); int itemY = listY + row * (slotH + SPACING) - (int)scrollOffset;
                        if (mouseX >= itemX && mouseX <= itemX + slotW && mouseY >= itemY && mouseY <= itemY + slotH) {
                            playClickSound();
                            // Opens the preview with this screen and the clicked badge, and
                            // consumes the click.
                            if (this.field_22787 != null) this.field_22787.method_1507(new BadgePreviewScreen(this, badges.get(i)));
                            return true;
                        }
                    }
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    // --- LE SON DE CLIC ---
    private void playClickSound() {
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }

    // --- ONGLET INSIGNES ---
    private void renderBadgesTab(class_332 context, int mouseX, int mouseY, float alpha) {
        // A four-column grid of square slots starts 15 px from the panel's left and 45 px below
        // its top, and ends 40 px above the bottom (50 on short windows). A null list means
        // nothing has arrived yet and shows the loading text; an empty list shows the no-badges
        // text.
        int listX = this.panelX + 15; int listY = this.panelY + 45;

        int bottomLimit = this.panelY + this.panelH - (this.field_22790 <= 300 ? 50 : 40);
        int visibleH = bottomLimit - listY;

        // slotW example: panelW 352 gives gridW 312 and (312 - 24) / 4 = 72.
        int gridW = this.panelW - 40; final int COLS = 4; final int SPACING = 8; final int slotW = (gridW - (SPACING * (COLS - 1))) / COLS; final int slotH = slotW;
        List<BadgeManager.BadgeItem> badges = BadgeManager.playerBadges.get(this.playerName);

        if (badges == null) { context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.profile.badgesloading"), this.panelX + this.panelW / 2, listY + 20, withAlpha(0xAAAAAA, alpha)); return; }
        if (badges.isEmpty()) { context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.profile.nobadges"), this.panelX + this.panelW / 2, listY + 20, withAlpha(0xAAAAAA, alpha)); return; }

        int totalItems = badges.size(); int totalRows = (int) Math.ceil((double) totalItems / COLS); int totalContentH = totalRows * (slotH + SPACING) - SPACING;
        // Scroll is clamped here on every frame, which also undoes any overshoot from the wheel
        // handler. With 9 badges there are 3 rows and 3 * 80 - 8 = 232 px of content, so with 200
        // px visible maxScroll is 32.
        double maxScroll = Math.max(0, totalContentH - visibleH); this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxScroll));

        context.method_44379(listX, listY, this.panelX + this.panelW, bottomLimit);

        BadgeManager.BadgeItem hoveredBadge = null;

        for (int i = 0; i < badges.size(); i++) {
            BadgeManager.BadgeItem item = badges.get(i); int row = i / COLS; int col = i % COLS; int itemX = listX + col * (slotW + SPACING); int itemY = listY + row * (slotH + SPACING) - (int) this.scrollOffset;
            // Hover is tested only while the pointer is inside the visible band, the same rule as
            // in method_25402.
            if (mouseY >= listY && mouseY <= bottomLimit) {
                boolean isHovered = mouseX >= itemX && mouseX <= itemX + slotW && mouseY >= itemY && mouseY <= itemY + slotH;
                if (isHovered) hoveredBadge = item;
            }

            // Dessin de la case (bordure puis fond, plus clair au survol)
            int bgColor = (hoveredBadge == item) ? 0xFF2A2A2A : 0xFF0F0F0F;
            int borderColor = 0xFF5D4C31;
            // hoveredBadge was set earlier in this same iteration, so the lighter fill marks
            // exactly the slot under the pointer.
            context.method_25294(itemX, itemY, itemX + slotW, itemY + slotH, withAlphaHex(borderColor, alpha));
            context.method_25294(itemX + 1, itemY + 1, itemX + slotW - 1, itemY + slotH - 1, withAlphaHex(bgColor, alpha));

            // Dessin de l'insigne
            if (item.textureId != null) {
                // The icon takes 80% of the slot and is centered: a 72 px slot gives a 57 px icon
                // with a 7 px inset. A badge without a texture shows a question mark instead.
                int iconSize = (int) (slotW * 0.8f); int iconX = itemX + (slotW - iconSize) / 2; int iconY = itemY + (slotH - iconSize) / 2;
                context.method_25290(class_10799.field_56883, item.textureId, iconX, iconY, 0.0f, 0.0f, iconSize, iconSize, iconSize, iconSize);
            } else {
                context.method_27534(this.field_22793, class_2561.method_43470("?"), itemX + slotW / 2, itemY + slotH / 2 - 4, withAlpha(0xFFFFFF, alpha));
            }
        }

        context.method_44380();

        if (maxScroll > 0) {
            int scrollbarX = listX + gridW + 6; int scrollbarY = listY; int scrollbarH = visibleH;
            // Thumb size follows the visible share of the content, with a 15 px minimum, and its
            // position follows the scroll share. A 200 px view of 400 px of content gives a 100 px
            // thumb that travels over 100 px.
            int thumbH = Math.max(15, (int)((visibleH / (float)totalContentH) * visibleH)); int thumbY = scrollbarY + (int)((scrollOffset / maxScroll) * (scrollbarH - thumbH));
            context.method_25294(scrollbarX, scrollbarY, scrollbarX + 3, scrollbarY + scrollbarH, withAlphaHex(0x55000000, alpha));
            context.method_25294(scrollbarX, thumbY, scrollbarX + 3, thumbY + thumbH, withAlphaHex(0xFFAAAAAA, alpha));
        }

        // The tooltip is built after the grid and scrollbar: the bold name first, then the
        // description wrapped at 170 px.
        if (hoveredBadge != null) {
            List<class_5481> tooltipLines = new ArrayList<>();
            tooltipLines.add(class_2561.method_43470(hoveredBadge.name).method_27695(class_124.field_1065, class_124.field_1067).method_30937());

            int maxTooltipWidth = 170;
            List<class_5481> wrappedDescription = this.field_22793.method_1728(
                    class_2561.method_43470(hoveredBadge.description).method_27692(class_124.field_1080),
                    maxTooltipWidth
            );
            tooltipLines.addAll(wrappedDescription);

            context.method_51447(this.field_22793, tooltipLines, mouseX, mouseY);
        }
    }

    /**
     * Holds a badge's id, name and description; textureId starts null.
     */
    public static class BadgeItem { public String id; public String name; public String description; public class_2960 textureId; public BadgeItem(String id, String name, String description) { this.id = id; this.name = name; this.description = description; this.textureId = null; } }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel step moves 15 px, up for positive amounts. No clamp is applied here because
        // renderBadgesTab clamps on the next frame. Other tabs pass the event to the superclass.
        if (this.currentTab == Tab.BADGES) { this.scrollOffset -= verticalAmount * 15; return true; }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * The player name and the separator at the top are shared by all tabs; the rest depends on
     * currentTab.
     */
    private void renderContent(class_332 context, int mouseX, int mouseY, float alpha) {
        context.method_27534(this.field_22793, class_2561.method_43470(playerName).method_27695(class_124.field_1065, class_124.field_1067), panelX + panelW / 2, panelY + 15, withAlpha(TEXT_GOLD, alpha));
        context.method_25294(panelX + 20, panelY + 30, panelX + panelW - 20, panelY + 31, withAlphaHex(0x33FFFFFF, alpha));

        if (this.currentTab == Tab.INFO) {
            // Head size is a quarter of the panel height, held to 32..64: panelH 336 gives 84,
            // capped at 64.
            int headSize = Math.max(32, Math.min(64, panelH / 4));
            int headX = panelX + panelW / 2 - headSize / 2; int headY = panelY + 45;
            drawPlayerHead(context, playerName, headX, headY, headSize);

            boolean isOnline = FriendsScreen.onlineFriends.contains(playerName); boolean isFriend = FriendsScreen.friendsList.contains(playerName);
            int textStartY = headY + headSize + 10;

            class_2561 onlineText = isOnline ? class_2561.method_43470("● ").method_27692(class_124.field_1060).method_10852(class_2561.method_43471("menu.falatia.friends.online").method_27692(class_124.field_1060)) : class_2561.method_43470("● ").method_27692(class_124.field_1061).method_10852(class_2561.method_43471("menu.falatia.friends.offline").method_27692(class_124.field_1061));
            context.method_27534(this.field_22793, onlineText, panelX + panelW / 2, textStartY, withAlpha(0xFFFFFF, alpha));

            // The quoted status appears only for friends with a non-empty status. The request-sent
            // line uses the same spot but only for non-friends, so the two never overlap.
            if (isFriend) { String status = FriendsScreen.friendsStatuses.getOrDefault(playerName, ""); if (!status.isEmpty()) context.method_27534(this.field_22793, class_2561.method_43470("\"" + status + "\""), panelX + panelW / 2, textStartY + 14, withAlpha(0xAAAAAA, alpha)); }
            if (requestSent && !isFriend) context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.request_sent").method_27692(class_124.field_1054), panelX + panelW / 2, textStartY + 14, withAlpha(0xAAAAAA, alpha));

        } else if (this.currentTab == Tab.BADGES) {
            renderBadgesTab(context, mouseX, mouseY, alpha);
        } else if (this.currentTab == Tab.TOWN) {
            renderTownTab(context, mouseX, mouseY, alpha);
        }
    }

    /**
     * The content column is centered, starting 45 px below the panel top (38 on short windows),
     * with its limit 40 px above the bottom (45 on short windows). A missing cache entry shows the
     * loading text and inTown false shows the no-town text. Otherwise icon, name, stars, a rule
     * and the description follow from the top down, each moving currentY.
     */
    private void renderTownTab(class_332 context, int mouseX, int mouseY, float alpha) {
        int contentX = panelX + panelW / 2;
        boolean isSmallScreen = this.field_22790 <= 300;

        int startY = panelY + (isSmallScreen ? 38 : 45);
        int bottomLimit = panelY + panelH - (isSmallScreen ? 45 : 40);

        PlayerProfileScreen.TownData data = PlayerProfileScreen.playerTownCache.get(this.playerName);

        if (data == null) {
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.profile.town.loading").method_27692(class_124.field_1080), contentX, startY + 20, withAlpha(0xAAAAAA, alpha));
            return;
        }

        if (!data.inTown) {
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.profile.town.none").method_27692(class_124.field_1080), contentX, startY + 20, withAlpha(0xAAAAAA, alpha));
            return;
        }

        int currentY = startY;

        class_2960 iconId = PlayerProfileScreen.townIconCache.get(this.playerName);
        int iconSize = isSmallScreen ? 32 : 48;
        int iconX = contentX - iconSize / 2;

        // The icon frame is a 2 px outer and 1 px inner border around a 48 px icon, or 32 px on
        // short windows.
        context.method_25294(iconX - 2, currentY - 2, iconX + iconSize + 2, currentY + iconSize + 2, withAlphaHex(0xFF5D4C31, alpha));
        context.method_25294(iconX - 1, currentY - 1, iconX + iconSize + 1, currentY + iconSize + 1, withAlphaHex(0xFF0F0F0F, alpha));

        if (iconId != null) {
            context.method_25290(
                    class_10799.field_56883,
                    iconId, iconX, currentY, 0, 0, iconSize, iconSize, iconSize, iconSize
            );
        } else {
            context.method_27534(this.field_22793, class_2561.method_43470("?"), contentX, currentY + iconSize / 2 - 4, withAlpha(0xAAAAAA, alpha));
        }
        currentY += iconSize + (isSmallScreen ? 6 : 10);

        String townName = data.name;
        int maxNameW = panelW - 60;
        // Long names lose one character at a time until the name plus an ellipsis fits in panelW -
        // 60. At least one character is kept, so on a very narrow panel the name can still
        // overflow.
        if (this.field_22793.method_1727(townName) > maxNameW) {
            while (townName.length() > 1 && this.field_22793.method_1727(townName + "…") > maxNameW) {
                townName = townName.substring(0, townName.length() - 1);
            }
            townName = townName + "…";
        }
        context.method_27534(this.field_22793, class_2561.method_43470(townName).method_27695(class_124.field_1065, class_124.field_1067), contentX, currentY, withAlpha(TEXT_GOLD, alpha));
        currentY += 14;

        int maxStars = 7;
        int starGap = 2;
        int starCharW = this.field_22793.method_1727("★");
        // Seven stars with 2 px gaps, centered as one block. The first rating stars are gold and
        // the rest gray: a rating of 3 gives 3 gold and 4 gray, and a rating of 7 or more fills
        // them all.
        int totalStarW = maxStars * starCharW + (maxStars - 1) * starGap;
        int starStartX = contentX - totalStarW / 2;
        for (int i = 0; i < maxStars; i++) {
            int starX = starStartX + i * (starCharW + starGap);
            int starColor = i < data.rating ? TEXT_GOLD : 0xFF555555;
            context.method_27535(this.field_22793, class_2561.method_43470("★"), starX, currentY, withAlpha(starColor, alpha));
        }
        currentY += isSmallScreen ? 12 : 16;

        context.method_25294(panelX + 20, currentY, panelX + panelW - 20, currentY + 1, withAlphaHex(0x33FFFFFF, alpha));
        currentY += isSmallScreen ? 6 : 8;

        // An empty description shows the translated no-description text instead.
        class_5250 descText = data.description.isEmpty()
                ? class_2561.method_43471("menu.falatia.town.no_desc").method_27692(class_124.field_1056)
                : class_2561.method_43470(data.description);

        int maxW = panelW - 40;
        List<class_5481> lines = this.field_22793.method_1728(descText.method_27692(class_124.field_1080), maxW);
        int maxDescLines = 4;
        int lineCount = 0;
        for (class_5481 line : lines) {
            // At most four wrapped lines are shown at 11 px spacing, and a line is dropped once
            // its 10 px would pass bottomLimit; any remaining text is not shown.
            if (currentY + 10 > bottomLimit || lineCount >= maxDescLines) break;
            context.method_35719(this.field_22793, line, contentX, currentY, withAlpha(0xAAAAAA, alpha));
            currentY += 11;
            lineCount++;
        }
    }

    /**
     * Takes the skin from SkinUtils.getSkin, not from the profile cache below.
     */
    public void drawPlayerHead(class_332 context, String name, int x, int y, int size) {
        class_7532.method_52722(context, SkinUtils.getSkin(name), x, y, size);
    }

    /**
     * Returns at once: the cached profile if there is one, otherwise a fallback that is stored
     * before the lookup starts, so repeated calls start no further lookups. The lookup runs on a
     * CompletableFuture worker. The public Mojang name endpoint gives the dashless id, the session
     * server gives the properties, and the textures property with its optional signature is copied
     * onto the new profile.
     */
    private GameProfile getGameProfileAsync(String name) {
        if (profileCache.containsKey(name)) return profileCache.get(name);
        // nameUUIDFromBytes makes a name-based (type 3) UUID, so the same name always yields the
        // same fallback UUID.
        GameProfile fallback = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        profileCache.put(name, fallback);
        CompletableFuture.runAsync(() -> {
            try {
                URL url = new URI("https://api.mojang.com/users/profiles/minecraft/" + name).toURL();
                // Connect and read timeouts of 3 s bound each request. Any failure or non-200
                // answer is swallowed and leaves the fallback in the static cache, with no retry
                // for that name.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection(); conn.setRequestMethod("GET"); conn.setConnectTimeout(3000); conn.setReadTimeout(3000);
                if (conn.getResponseCode() == 200) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(conn.getInputStream())).getAsJsonObject(); String idStr = json.get("id").getAsString();
                    // Inserts the dashes UUID.fromString needs by splitting the 32 characters
                    // 8-4-4-4-12.
                    String formattedId = idStr.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");
                    GameProfile onlineProfile = new GameProfile(UUID.fromString(formattedId), name);
                    URL sessionUrl = new URI("https://sessionserver.mojang.com/session/minecraft/profile/" + idStr).toURL();
                    HttpURLConnection sessionConn = (HttpURLConnection) sessionUrl.openConnection();
                    sessionConn.setRequestMethod("GET"); sessionConn.setConnectTimeout(3000); sessionConn.setReadTimeout(3000);
                    if (sessionConn.getResponseCode() == 200) {
                        JsonObject profileJson = JsonParser.parseReader(new InputStreamReader(sessionConn.getInputStream())).getAsJsonObject();
                        if (profileJson.has("properties")) {
                            for (JsonElement propElement : profileJson.getAsJsonArray("properties")) {
                                JsonObject prop = propElement.getAsJsonObject();
                                if (prop.get("name").getAsString().equals("textures")) {
                                    String value = prop.get("value").getAsString();
                                    String signature = prop.has("signature") ? prop.get("signature").getAsString() : null;
                                    onlineProfile.getProperties().put("textures", new Property("textures", value, signature));
                                }
                            }
                        }
                    }
                    // The new profile replaces the fallback even when the session request failed;
                    // in that case it has the right UUID but no textures.
                    profileCache.put(name, onlineProfile);
                    // The cache removal and method_52863 run on the client thread through execute,
                    // not on the worker thread.
                    class_310.method_1551().execute(() -> { skinCache.remove(name); class_310.method_1551().method_1582().method_52863(onlineProfile); });
                }
            } catch (Exception ignored) {}
        });
        return fallback;
    }

    /**
     * A shadow band 3 px wider on each side, then the background, a 2 px border, and a 4 px
     * GOLD_DARK bar filled last over the top border.
     */
    private void renderPanel(class_332 context, int x, int y, int w, int h, float alpha) {
        context.method_25294(x - 3, y - 3, x + w + 3, y + h + 3, withAlphaHex(0x40000000, alpha)); context.method_25294(x, y, x + w, y + h, withAlphaHex(PANEL_BG, alpha));
        context.method_25294(x, y, x + w, y + 2, withAlphaHex(PANEL_BORDER, alpha)); context.method_25294(x, y + h - 2, x + w, y + h, withAlphaHex(PANEL_BORDER, alpha));
        context.method_25294(x, y, x + 2, y + h, withAlphaHex(PANEL_BORDER, alpha)); context.method_25294(x + w - 2, y, x + w, y + h, withAlphaHex(PANEL_BORDER, alpha));
        context.method_25294(x, y, x + w, y + 4, withAlphaHex(GOLD_DARK, alpha));
    }

    /**
     * Replaces the alpha byte with alpha scaled to 0..255 and clamped: withAlpha(0xFFFFFF, 0.5f)
     * gives 0x7FFFFFFF.
     */
    private int withAlpha(int color, float alpha) { int a = Math.max(0, Math.min(255, (int)(alpha * 255))); return (a << 24) | (color & 0xFFFFFF); }
    /**
     * Scales the color's own alpha instead of replacing it: 0x55 (85) at 0.5 gives 42. No clamp is
     * applied; every alpha passed in here lies between 0 and 1.
     */
    private int withAlphaHex(int argb, float alphaModifier) { int origA = (argb >> 24) & 0xFF; int newA = (int)(origA * alphaModifier); return (newA << 24) | (argb & 0xFFFFFF); }
    @Override public boolean method_25421() { return false; }
}
