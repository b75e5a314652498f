/*
 * Drives a tabbed social panel on the client: friends list, incoming requests and invites, friend
 * profiles, direct chat with image messages, a screenshot picker, a news feed, the player's badges
 * and a town tab. A single integer screenState picks which widgets initUI builds and which render
 * helper draws; triggerStateChange clears the widgets, and the draw method rebuilds them once the
 * content fades back in, so the new widgets use the target panel geometry.
 * calculateTargetDimensions runs every frame, and the drawn panel is eased from the previous size
 * toward the new one. Friends, requests, chat history and cached textures live in public static
 * fields so they outlive any single screen object, and outgoing actions go through
 * FriendNetworkManager or as JSON text over its webSocket. Mouse and scroll handlers repeat the
 * exact geometry of the draw helpers, so a layout change in one must be copied into the other.
 */
package org.brivelin.falatiaEssentials.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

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
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_7919;
import net.minecraft.class_8685;

import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.BadgeManager;
import org.brivelin.falatiaEssentials.client.ModUsersManager;
import org.brivelin.falatiaEssentials.client.mainClient;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;

/**
 * The constructor stores the most recently built screen in instance. screenState codes, as
 * dispatched by initUI and the draw method: 0 friends list, 1 add-friend popup, 2 status popup, 3
 * requests, 4 friend profile, 5 chat, 6 screenshot picker, 7 full-screen image, 8 remove confirm,
 * 9 news feed, 10 own badges, 11 town, 12 kick confirm, 13 leave confirm; any other value falls
 * back to the friends list.
 */
public class FriendsScreen extends class_437 {

    // КЛАСС СООБЩЕНИЯ ЧАТА
    public static class ChatMessage {
        /**
         * Author name; the draw and click code compare it with the local player's name to decide
         * which side of the pane the bubble sits on.
         */
        public String sender;
        public String text;
        /**
         * Base64 payload after the [IMAGE] marker, kept so the texture can be decoded again after
         * unloadAllScreenshots drops it.
         */
        public String rawBase64;
        public boolean isImage = false;
        /**
         * Null when decoding failed or after unloadAllScreenshots; renderChatUI then retries from
         * rawBase64 and shows a loading label while it is null.
         */
        public class_2960 imageTexture = null;

        /**
         * A text starting with the 7-character marker [IMAGE] becomes an image message: for
         * [IMAGE]xyz the payload is xyz, text is set empty and decoding starts at once. Any other
         * text is stored as it is.
         */
        public ChatMessage(String sender, String text) {
            this.sender = sender;
            if (text.startsWith("[IMAGE]")) {
                this.isImage = true;
                // substring(7) cuts exactly the length of [IMAGE], so the marker itself never
                // reaches the decoder.
                this.rawBase64 = text.substring(7);
                this.text = "";
                this.imageTexture = loadBase64Texture(rawBase64);
            } else {
                this.text = text;
            }
        }

        /**
         * Decodes the Base64, reads the bytes with class_1011.method_4309 and wraps the result in
         * a class_1043 under a fresh id. The id is returned at once, while registration with the
         * texture manager runs later on the client thread. Any failure, such as malformed Base64
         * or bytes that do not parse as an image, prints a stack trace and yields null.
         */
        private class_2960 loadBase64Texture(String base64) {
            try {
                byte[] bytes = Base64.getDecoder().decode(base64);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                class_1011 img = class_1011.method_4309(bais);
                // Ten hex characters of a random UUID, with dashes removed, give each decoded
                // image its own id under chat_img_.
                String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                class_2960 id = class_2960.method_60655("falatiaessentials", "chat_img_" + uuid);
                class_1043 tex = new class_1043(id::toString, img);
                
                // Регистрация текстуры в главном потоке
                class_310.method_1551().execute(() -> {
                    // Registration and the entry in chatImageTextures happen in the same queued
                    // task on the client thread, so unloadAllScreenshots only ever sees ids that
                    // were actually registered.
                    class_310.method_1551().method_1531().method_4616(id, tex);
                    chatImageTextures.add(id);
                });
                // Callers may draw with this id before the queued registration has run.
                return id;
            } catch (Exception e) { e.printStackTrace(); }
            return null;
        }
    }

    // СТАТИЧЕСКИЕ СПИСКИ И МАПЫ
    public static List<String> friendsList = new ArrayList<>();
    /**
     * Up to 30 newest PNG files from the screenshots folder, filled lazily by loadScreenshotsList
     * and emptied by unloadAllScreenshots.
     */
    public static List<File> screenshotFiles = new ArrayList<>();
    /**
     * Texture ids keyed by screenshot file name, so each file is read from disk once until
     * unloadAllScreenshots clears the map.
     */
    public static Map<String, class_2960> screenshotTextures = new HashMap<>();
    /**
     * Vertical pixel offset of the screenshot grid, clamped to 0..maxScroll in the scroll handler.
     */
    private double galleryScroll = 0;
    /**
     * Names drawn with a green marker; a name in friendsList but not here gets a red one.
     */
    public static List<String> onlineFriends = new ArrayList<>();
    /**
     * Incoming friend requests; accepting or rejecting removes the name locally, and the Requests
     * button label counts these plus any pending invites.
     */
    public static List<String> pendingRequests = new ArrayList<>();
    /**
     * Friend name to status text; a missing entry is shown as ... in the list.
     */
    public static Map<String, String> friendsStatuses = new HashMap<>();
    /**
     * Null until the first init, which fills it with the translated default status; nothing is
     * sent until the user saves one.
     */
    public static String myCustomStatus = null;
    /**
     * While true, initUI builds only the retry and close buttons and the draw method paints the
     * red error panel instead of the normal one.
     */
    public static boolean authFailed = false;
    /**
     * Texture shown by state 7; set when an image bubble is clicked and cleared when the viewer is
     * clicked away.
     */
    public static class_2960 fullscreenImage = null;
    /**
     * currentLeader is compared with selectedFriend when the party button chooses between leave,
     * kick and invite.
     */
    public static String currentLeader = null; public static String lastInviter = null;
    /**
     * Friend whose profile is open; set on a friends-list click and read by the profile, remove
     * and invite handlers.
     */
    public static String selectedFriend = null;
    /**
     * Holds the translated loading text from the profile click until something replaces it.
     */
    public static String selectedFriendStatus = "";
    /**
     * Latest constructed screen, reached by the static refreshTownTab.
     */
    public static FriendsScreen instance;
    /**
     * Per-partner message lists. The contact column is built from keySet() of this HashMap on
     * every draw and every click, so row order follows hash order rather than when a chat was
     * opened, and the two paths agree because they build the list the same way.
     */
    public static Map<String, List<ChatMessage>> chatHistory = new HashMap<>();
    /**
     * Partner whose messages fill the right pane; null shows the select hint and makes
     * sendChatMessage return at once.
     */
    public static String activeChatUser = null;
    /**
     * Partners with unseen messages; a non-empty set puts a red dot on the chat tab and makes
     * their contact rows pulse.
     */
    public static Set<String> unreadChats = new HashSet<>();
    /**
     * Error shown in the chat pane; the draw method clears it once chatErrorTime is 3000 ms old.
     */
    private class_2561 chatErrorText = null;
    private long chatErrorTime = 0;
    /**
     * Time of the last screenshot send attempt, enforcing a 5000 ms gap; reset to 0 when encoding
     * fails so a retry is not blocked.
     */
    private long lastImageSendTime = 0;
    /**
     * Clamped to 0..maxScroll both in the scroll handler and in renderTownTabInTown, and reset to
     * 0 by every state change.
     */
    private double townMembersScroll = 0; // скролл списка участников в городе
    private static long lastPartyActionTime = 0;
    /**
     * Ids of decoded chat images, added on the client thread after registration and released all
     * at once by unloadAllScreenshots.
     */
    public static List<class_2960> chatImageTextures = new ArrayList<>();

    /**
     * Send times inside the last second; sendChatMessage drops older entries and refuses a third
     * message while two remain.
     */
    private List<Long> recentMessageTimes = new ArrayList<>();
    /**
     * Partners currently typing; when activeChatUser is in this set the draw method shows the
     * animated dots over the input.
     */
    public static Set<String> typingUsers = new HashSet<>();

    /**
     * Friend name to time of the last party invite, giving a 10000 ms per-friend gap; a missing
     * entry counts as 0, so the first invite to anyone is allowed.
     */
    public static Map<String, Long> inviteCooldowns = new HashMap<>();
    /**
     * Names treated as party members, which switches the party button to kick mode.
     */
    public static Set<String> partyMembers = new HashSet<>();

    // === КД ПРИГЛАШЕНИЙ В ГОРОД ===
    // Карта nick -> время последнего приглашения в город (защита)
    public static Map<String, Long> townInviteCooldowns = new HashMap<>();
    /**
     * Per-friend wait between town invites, checked both when the button is built and again when
     * it is clicked.
     */
    private static final long TOWN_INVITE_COOLDOWN_MS = 30_000L; // 30 секунд

    // === КИК ИГРОКА ИЗ ГОРОДА ===
    private static String pendingKickTarget = null; // цель кика (ожидает подтверждения)
    /**
     * Picks disband or leave wording on the confirm screen; the confirm action calls leaveTown in
     * both cases.
     */
    private boolean leavingAsLeader = false; // управляет экраном 13 (leave confirm)
    /**
     * screenState picks the layout; widgetsAdded is false after any state change so the draw
     * method knows to call initUI once.
     */
    private int screenState = 0; private boolean widgetsAdded = false;
    /**
     * inputField serves both popup states; chatInputField belongs to the chat state and is
     * replaced whenever that state is rebuilt.
     */
    private class_342 inputField; private class_342 chatInputField;
    /**
     * Kept so the draw method can rewrite its label every frame with the combined request and
     * invite count.
     */
    private class_4185 requestsButton;

    // Анимация набора текста в чате
    private boolean isOpponentTyping = false;
    
    // Лента новостей — отдельный виджет-класс
    public NewsFeedPage newsFeedPage;

    /**
     * Created only for friends that pass the server and mod checks; updatePartyButtonVisuals gives
     * it its icon and tooltip each frame.
     */
    private class_4185 partyButton;
    /**
     * Kept so the tick method can switch its label and tooltip as the cooldown runs out.
     */
    private class_4185 townInviteButton; // кнопка "Пригласить в город" в профиле игрока
    /**
     * Sender of a pending party invite; non-null adds the dungeon invite row at the top of the
     * requests screen.
     */
    public static String partyInviteSender = null;
    /**
     * Set when a party invite is accepted here; together with partyInviteSender it lets the
     * profile treat the inviter as the party to leave.
     */
    public static boolean inParty = false;
    /**
     * When true and FriendNetworkManager.webSocket is null, initUI shows the retry screen; the
     * draw method paints the error panel whenever it is true.
     */
    public static boolean noConnection = false;

    // === ПРИГЛАШЕНИЕ В ГОРОД ===
    public static String townInviteSender = null; // кто прислал приглашение

    // ПРОВЕРКА ПЕЧАТАНИЯ
    private long lastKeyTime = 0; private boolean amITyping = false; private double listScroll = 0; public static double messagesScroll = 0; private double chatListScroll = 0;
    /**
     * The scroll handler only sets its lower bound; renderBadgesTab clamps the upper bound once
     * the badge count is known.
     */
    private double badgesScroll = 0;

    // === ДИЗАЙН ===
    private static final int GOLD_DARK    = 0xFFB8860B;
    /**
     * Colours are packed ARGB; withAlphaHex scales their own alpha byte rather than replacing it.
     */
    private static final int PANEL_BG     = 0xE01A1A1A;
    private static final int PANEL_BORDER = 0xFF8B7355;
    private static final int SLOT_BG      = 0xFF0F0F0F;
    private static final int SLOT_BORDER  = 0xFF5D4C31;
    /**
     * TEXT_GOLD and TEXT_GRAY are mostly passed through withAlpha, which replaces their alpha
     * byte.
     */
    private static final int TEXT_GOLD    = 0xFFFFD700;
    private static final int TEXT_GRAY    = 0xFFAAAAAA;

    // ФОНОВАЯ ТЕКСТУРА
    private static final class_2960 FALATIA_BACKGROUND = class_2960.method_60655("falatiaessentials", "textures/gui/background.png");
    /**
     * 16x16 icon drawn at the start of the party invite row on the requests screen.
     */
    private static final class_2960 DUNGEON_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/dungeon_icon.png");
    /**
     * 13x14 icon drawn over the empty town invite button when it is not cooling down.
     */
    private static final class_2960 TOWN_INVITE_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/town_invite.png");

    /**
     * Set on the first init only, and used for the open animation and the content fade-in.
     */
    private long initTime = 0;
    /**
     * Start of the 300 ms size transition and of the content fade that follows each state change.
     */
    private long lastStateChangeTime = 0;
    /**
     * Nothing in this class resets it; once set, initUI and clicks stop working and the draw
     * method finishes the screen after 400 ms.
     */
    private boolean isClosing = false;
    private long closingStartTime = 0;

    /**
     * prevW and prevH are the size a transition starts from; lastAnimW and lastAnimH hold the size
     * drawn last frame, so a new transition starts from where the old one stood.
     */
    private int prevW = 0; private int prevH = 0; private int lastAnimW = 0; private int lastAnimH = 0;

    // Координаты и состояние кнопки-иконки «пригласить в город»
    private int townInviteBtnX = -1;
    /**
     * A townInviteBtnX of -1 means no town invite button exists, so no icon is drawn.
     */
    private int townInviteBtnY = -1;
    /**
     * True hides the town icon so the hourglass label shows instead.
     */
    private boolean townInviteOnCooldown = false;

    /**
     * Target panel rectangle, recomputed every frame by calculateTargetDimensions; widgets and hit
     * tests use it, not the eased rectangle being drawn.
     */
    private int tPanelX; private int tPanelY; private int tPanelW; private int tPanelH;
    /**
     * Friends list column inside the panel, used by state 0 drawing, scrolling and clicks.
     */
    private int listX; private int listY; private int listWidth; private int listHeight;
    /**
     * Own-profile column to the right of the list, also used to place the change status button.
     */
    private int profX; private int profY; private int profWidth; private int profHeight;

    /**
     * Starts at 0, so the first tick on the town tab asks for the town at once.
     */
    private long lastTownRefreshTime = 0;
    private static final long TOWN_REFRESH_INTERVAL = 5000L; // каждые 5 сек запрашиваем актуальный список у сервера

    /**
     * Registers itself as instance so static callbacks such as refreshTownTab can reach the open
     * screen.
     */
    public FriendsScreen() { super(class_2561.method_43471("menu.falatia.friends.title")); FriendsScreen.instance = this; }

    /**
     * initTime is set only on the first call, so a later call does not replay the opening
     * animation. prevW is zeroed so the draw method snaps to the target size instead of easing
     * from a stale one, and widgetsAdded is cleared so widgets are rebuilt for the current state.
     */
    @Override protected void method_25426() {
        super.method_25426();
        if (initTime == 0) {
            initTime = System.currentTimeMillis();
            lastStateChangeTime = initTime;
        }
        if (myCustomStatus == null) myCustomStatus = class_2561.method_43471("menu.falatia.friends.default_status").getString();
        
        prevW = 0; // Сбрасываем анимацию для корректного старта
        calculateTargetDimensions();
        widgetsAdded = false;
        
        // Инициализируем страницу новостей
        if (newsFeedPage == null) {
            // Created once per screen object and laid out again on each init with the current
            // panel rectangle.
            newsFeedPage = new NewsFeedPage(this);
        }
        newsFeedPage.init(tPanelX, tPanelY, tPanelW, tPanelH);
        // Если открыта лента — сразу обновляем посты
        if (screenState == 9) {
            newsFeedPage.refreshPosts();
        }
    }

    /**
     * Called from initUI in place of the normal layout. It clears existing widgets and sets
     * widgetsAdded itself, since initUI returns before its own flag update. Retry drops the socket
     * reference, reconnects and returns to the friends list; close starts the fade-out.
     */
    public void showAuthError() {
        calculateTargetDimensions(); method_37067(); widgetsAdded = true;
        int btnWidth = 100; int btnHeight = 20;
        // Two 100-wide buttons sit 5 px either side of the panel centre, 40 px above its bottom.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.try_again").method_27692(class_124.field_1068), button -> {
            authFailed = false;
            FriendNetworkManager.webSocket = null;
            FriendNetworkManager.connect();
            triggerStateChange(0);
        }).method_46434(tPanelX + (tPanelW / 2) - btnWidth - 5, tPanelY + tPanelH - 40, btnWidth, btnHeight).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.close"), button -> this.method_25419()).method_46434(tPanelX + (tPanelW / 2) + 5, tPanelY + tPanelH - 40, btnWidth, btnHeight).method_46431());
    }

    /**
     * Same layout as showAuthError, but retry clears noConnection instead of authFailed.
     */
    public void showNoConnectionError() {
        calculateTargetDimensions(); method_37067(); widgetsAdded = true;
        int btnWidth = 100;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.try_again").method_27692(class_124.field_1068), button -> {
            noConnection = false;
            FriendNetworkManager.webSocket = null;
            FriendNetworkManager.connect();
            triggerStateChange(0);
        }).method_46434(tPanelX + (tPanelW / 2) - btnWidth - 5, tPanelY + tPanelH - 40, btnWidth, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.close"), button -> this.method_25419()).method_46434(tPanelX + (tPanelW / 2) + 5, tPanelY + tPanelH - 40, btnWidth, 20).method_46431());
    }

    /**
     * Starts a transition to newState. The size eases from the size drawn last frame, so switching
     * mid-animation does not jump. List, badge and town scrolls return to 0, while chatListScroll,
     * messagesScroll and galleryScroll keep their values. Widgets are removed here and rebuilt by
     * the draw method once the content fades in again.
     */
    public void triggerStateChange(int newState) {
        this.prevW = this.lastAnimW; this.prevH = this.lastAnimH;
        this.screenState = newState; this.listScroll = 0; this.badgesScroll = 0;
        this.lastStateChangeTime = System.currentTimeMillis();
        
        // Удаляем все виджеты; новые создадутся в render через initUI()
        this.method_37067(); 
        
        this.widgetsAdded = false;
        this.townMembersScroll = 0; // сброс скролла при смене состояния
        
        // Entering chat with a partner marks that chat read; Double.MAX_VALUE is later clamped by
        // renderChatUI to the last message.
        if (newState == 5 && activeChatUser != null) {
            unreadChats.remove(activeChatUser);
            if (chatHistory.containsKey(activeChatUser)) {
                messagesScroll = Double.MAX_VALUE; // Скроллим вниз
            }
        }
    }

    public void setOpponentTyping(boolean typing) {
        isOpponentTyping = typing;
    }

    /**
     * Does not close at once: it records the start of a 400 ms fade, and the draw method calls the
     * parent close when the fade ends. A second call during the fade changes nothing.
     */
    @Override public void method_25419() { if (!this.isClosing) { this.isClosing = true; this.closingStartTime = System.currentTimeMillis(); } }

    /**
     * Picks the target panel size for the current state, clamps it to the window minus margins,
     * centres it and derives the two columns. Example in state 0 on a 1000x600 window: width 800
     * is capped to 650 and height 480 to 450, giving panel x 175 and y 75; content width 610 gives
     * a 250 px list (60% is 366, capped), list height 360, profile x 460 and profile width 345.
     */
    private void calculateTargetDimensions() {
        int targetW, targetH;
        // Wide states cap at 750x500; state 3 is fixed at 360x220 and state 7 covers the window.
        // The error flags shrink the panel to 320x160 only when no earlier branch matched, so
        // states 3, 5, 6, 7, 9 and 10 keep their size during an error.
        if (screenState == 5 || screenState == 6 || screenState == 9 || screenState == 10) { 
            targetW = (int)(this.field_22789 * 0.8); targetW = Math.max(440, Math.min(targetW, 750)); 
            targetH = (int)(this.field_22790 * 0.85); targetH = Math.max(260, Math.min(targetH, 500)); 
        } 
        else if (screenState == 3) { targetW = 360; targetH = 220; } 
        else if (screenState == 7) { targetW = this.field_22789; targetH = this.field_22790; }
        else if (screenState == 1 || screenState == 2 || screenState == 4 || screenState == 8 || screenState == 12 || screenState == 13 || authFailed || noConnection) { targetW = 320; targetH = 160; } 
        else { targetW = (int)(this.field_22789 * 0.8); targetW = Math.max(440, Math.min(targetW, 650)); targetH = (int)(this.field_22790 * 0.8); targetH = Math.max(200, Math.min(targetH, 450)); }
        
        // БЕЗОПАСНЫЕ ВНУТРЕННИЕ ОТСТУПЫ
        int topSafeMargin = 25; 
        int bottomSafeMargin = 10;
        int sideSafeMargin = 10;
        
        // The 25 px top margin leaves room for the 20 px tab row drawn above the panel. On a
        // 300-high window the panel can be at most 265 high, and on a 400-wide window at most 380
        // wide, whatever the state asked for.
        int maxAllowedHeight = this.field_22790 - topSafeMargin - bottomSafeMargin;
        int maxAllowedWidth = this.field_22789 - (sideSafeMargin * 2);
        
        if (targetH > maxAllowedHeight) targetH = maxAllowedHeight;
        if (targetW > maxAllowedWidth) targetW = maxAllowedWidth;
        
        tPanelW = targetW; tPanelH = targetH;
        tPanelX = (this.field_22789 - tPanelW) / 2; 
        tPanelY = (this.field_22790 - tPanelH) / 2;
        
        // Centring alone can leave as little as 17 px above a maximum-height panel; pushing it to
        // 25 keeps the tabs on screen, and the height cap above still leaves 10 px below.
        if (tPanelY < topSafeMargin) tPanelY = topSafeMargin;

        // Контентные внутренние отступы внутри панели (20px)
        int contentX = tPanelX + 20; 
        // Headers sit 20 px below the panel top and the list starts 25 px under them.
        int contentY = tPanelY + 20; // Отступ от верха панели до заголовков
        int contentWidth = tPanelW - 40;

        // Рассчитываем левую колонку (список друзей), она занимает ~60% ширины, но не больше 250px
        listX = contentX;
        listY = contentY + 25; // Отступ под заголовки
        // listWidth is 60% of the content width, raised to 180 and then capped at 250.
        listWidth = (int)(contentWidth * 0.6);
        if (listWidth < 180) listWidth = 180; // Минимальная ширина списка
        if (listWidth > 250) listWidth = 250; // Максимальная ширина списка
        
        // Минимальная высота списка 50px
        listHeight = Math.max(50, tPanelH - 90);

        // Рассчитываем правую колонку (профиль), она занимает остаток ширины
        profX = contentX + listWidth + 15; // 15px отступ между колонками
        profY = listY; // Профиль начинается на одной высоте со списком
        // The profile column gets whatever width is left after the list and a 15 px gap;
        // listHeight leaves 90 px of panel height for headers and the button row, but never drops
        // below 50.
        profWidth = contentWidth - listWidth - 15; 
        profHeight = listHeight; // Совпадают по высоте
    }

    /**
     * Builds widgets for the current state once per state change; the draw method calls it while
     * widgetsAdded is false and content is visible. The connection error takes over only while no
     * socket object exists, and it is checked before the auth error.
     */
    private void initUI() {
        if (isClosing) return;
        if (noConnection && FriendNetworkManager.webSocket == null) { showNoConnectionError(); return; }
        if (authFailed) { showAuthError(); return; }
        if (screenState == 1) { initPopupUI(class_2561.method_43471("menu.falatia.friends.player_nick"), class_2561.method_43471("menu.falatia.friends.enter_nick"), true); }
        else if (screenState == 2) { initPopupUI(class_2561.method_43471("menu.falatia.friends.your_status"), class_2561.method_43471("menu.falatia.friends.write_status"), false); }
        else if (screenState == 3) { initRequestsUI(); }
        else if (screenState == 4) { initFriendProfileUI(); }
        else if (screenState == 5) { initChatUI(); }
        else if (screenState == 6) { initGalleryUI(); }
        else if (screenState == 7) { /* Ничего не инициализируем, только картинка */ }
        else if (screenState == 8) { initRemoveConfirmUI(); }
        else if (screenState == 9) { /* виджеты создаются в newsFeedPage.init() */ }
        else if (screenState == 10) { initBadgesUI(); }
        else if (screenState == 11) { initTownTabUI(); }
        else if (screenState == 12) { initKickConfirmUI(); }
        else if (screenState == 13) { initLeaveConfirmUI(); }
        else { initFriendsListUI(); }
        // Set even for states 7 and 9, which add nothing here, so initUI is not repeated every
        // frame.
        widgetsAdded = true;
    }

    /**
     * Both confirm labels lead to the same leaveTown call; leavingAsLeader only changes the red
     * wording. Either choice returns to the town tab.
     */
    private void initLeaveConfirmUI() {
        int btnWidth = 100; int btnY = tPanelY + tPanelH - 40; int centerX = tPanelX + (tPanelW / 2);
        class_2561 confirmText = leavingAsLeader
            ? class_2561.method_43471("menu.falatia.town.disband_yes").method_27692(class_124.field_1061)
            : class_2561.method_43471("menu.falatia.town.leave_yes").method_27692(class_124.field_1061);
        this.method_37063(class_4185.method_46430(confirmText, button -> {
            FriendNetworkManager.leaveTown();
            triggerStateChange(11);
        }).method_46434(centerX - btnWidth - 5, btnY, btnWidth, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.town.leave_no"), button -> {
            triggerStateChange(11);
        }).method_46434(centerX + 5, btnY, btnWidth, 20).method_46431());
    }

    private void initKickConfirmUI() {
        int btnWidth = 100; int btnY = tPanelY + tPanelH - 40; int centerX = tPanelX + (tPanelW / 2);
        // Confirm sends the kick only if a target is still set, plays the click sound and clears
        // the target; cancel just clears it.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.town.kick_confirm_yes").method_27692(class_124.field_1061), button -> {
            if (pendingKickTarget != null) {
                FriendNetworkManager.kickFromTown(pendingKickTarget);
                if (this.field_22787 != null) field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                pendingKickTarget = null;
            }
            triggerStateChange(11);
        }).method_46434(centerX - btnWidth - 5, btnY, btnWidth, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.town.kick_confirm_no"), button -> {
            pendingKickTarget = null;
            triggerStateChange(11);
        }).method_46434(centerX + 5, btnY, btnWidth, 20).method_46431());
    }

    /**
     * Three buttons are packed from the right edge with 10 px gaps: with the panel at x 175 and
     * width 650, close starts at 705, add friend at 595 and requests at 485. The requests label
     * built here counts friend requests only; the draw method replaces it every frame with a count
     * that includes invites.
     */
    private void initFriendsListUI() {
        int btnWidth = 100; int btnHeight = 20;
        int btnY = tPanelY + tPanelH - btnHeight - 20; // С ОТСТУПОМ СНИЗУ
        
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.close"), button -> this.method_25419()).method_46434(tPanelX + tPanelW - 20 - btnWidth, btnY, btnWidth, btnHeight).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.add_friend"), button -> triggerStateChange(1)).method_46434(tPanelX + tPanelW - 30 - (btnWidth * 2), btnY, btnWidth, btnHeight).method_46431());
        
        class_2561 requestsLabel = pendingRequests.isEmpty() ? class_2561.method_43471("menu.falatia.friends.requests") : class_2561.method_43469("menu.falatia.friends.requests_count", new Object[]{pendingRequests.size()});
        requestsButton = class_4185.method_46430(requestsLabel, button -> triggerStateChange(3)).method_46434(tPanelX + tPanelW - 40 - (btnWidth * 3), btnY, btnWidth, btnHeight).method_46431();
        this.method_37063(requestsButton);
        
        // ПРИВЯЗЫВАЕМ КНОПКУ СТАТУСА К ПРАВОЙ ПАНЕЛИ, А НЕ К ЛЕВОЙ
        int statusBtnW = Math.min(110, profWidth - 10); // Безопасная ширина для кнопки
        int statusBtnX = profX + (profWidth - statusBtnW) / 2; // Центрируем по ширине профиля
        int statusBtnY = profY + profHeight - 25; // 25px отступ от самого низа профиля
        
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.change_status"), button -> triggerStateChange(2)).method_46434(statusBtnX, statusBtnY, statusBtnW, 20).method_46431());
    }

    /**
     * Shared by the add-friend popup and the status popup. The field holds up to 16 characters for
     * a nickname and 30 for a status. Saving trims the text; an empty result sends nothing but
     * still returns to the friends list. A new status is stored locally before it is sent, so the
     * own profile shows it at once.
     */
    private void initPopupUI(class_2561 fieldLabel, class_2561 placeholder, boolean isFriendRequest) {
        int fieldWidth = 220; 
        inputField = new class_342(this.field_22793, tPanelX + (tPanelW - fieldWidth) / 2, tPanelY + 65, fieldWidth, 20, fieldLabel); 
        inputField.method_1880(isFriendRequest ? 16 : 30); 
        inputField.method_47404(placeholder); 
        inputField.method_1868(TEXT_GRAY); 
        this.method_37063(inputField);
        
        int btnWidth = 100; 
        int btnY = tPanelY + tPanelH - 40; // Отступ 40px от низа окна для кнопок
        int centerX = tPanelX + (tPanelW / 2);
        
        class_2561 buttonText = isFriendRequest ? class_2561.method_43471("menu.falatia.friends.send") : class_2561.method_43471("menu.falatia.friends.save");
        this.method_37063(class_4185.method_46430(buttonText, button -> { 
            String text = inputField.method_1882().trim(); 
            if (!text.isEmpty()) { 
                if (isFriendRequest) FriendNetworkManager.sendFriendRequest(text); 
                else { myCustomStatus = text; FriendNetworkManager.updateStatus(text); } 
            } 
            triggerStateChange(0); 
        }).method_46434(centerX - btnWidth - 5, btnY, btnWidth, 20).method_46431());
        
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.cancel"), button -> triggerStateChange(0)).method_46434(centerX + 5, btnY, btnWidth, 20).method_46431());
    }

    private void initRequestsUI() {
        // Only Back is a widget here; accept and reject are painted squares hit-tested in the
        // click handler.
        int btnWidth = 100; int btnY = tPanelY + tPanelH - 35; 
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.back"), button -> triggerStateChange(0)).method_46434(tPanelX + (tPanelW / 2) - (btnWidth / 2), btnY, btnWidth, 20).method_46431());
    }

    /**
     * Builds the profile button row. The party button needs a server address containing
     * mainClient.FALATIA_IP and the friend appearing by name in the client's player list with a
     * UUID that ModUsersManager.hasMod accepts; a friend missing from that list gets no party
     * button.
     */
    private void initFriendProfileUI() {
        // === ПРОВЕРКА: находимся ли мы на сервере Falatia ===
        boolean amIOnFalatia = false;
        if (this.field_22787 != null && this.field_22787.method_1558() != null) {
            if (this.field_22787.method_1558().field_3761.contains(mainClient.FALATIA_IP)) {
                amIOnFalatia = true;
            }
        }
        
        // === ЕСТЬ ЛИ У ДРУГА НАШ МОД ===
        boolean isFriendModUser = false;
        if (this.field_22787 != null && this.field_22787.method_1562() != null) {
            // Lookup is by name; a null result leaves isFriendModUser false.
            class_640 entry = this.field_22787.method_1562().method_2874(selectedFriend);
            if (entry != null) {
                UUID friendUUID = entry.method_2966().getId();
                if (ModUsersManager.hasMod(friendUUID)) {
                    isFriendModUser = true;
                }
            }
        }

        // Buttons run left to right from 20 px inside the panel: back 60 wide, message 80, bell
        // 20, then the optional town and party buttons 20 each, every step adding the width plus
        // 5. Remove is pinned 100 px from the right edge.
        int stdBtnY = tPanelY + tPanelH - 35; // Стандартный отступ снизу
        int btnX = tPanelX + 20; // Кнопки начинаются с левого отступа (20px)
        
        // 1. Кнопка Назад
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.back"), button -> triggerStateChange(0)).method_46434(btnX, stdBtnY, 60, 20).method_46431());
        btnX += 65; // сдвигаем след. кнопку
        
        // 2. Кнопка Написать
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.message"), button -> { activeChatUser = selectedFriend; if (!chatHistory.containsKey(activeChatUser)) chatHistory.put(activeChatUser, new ArrayList<>()); triggerStateChange(5); }).method_46434(btnX, stdBtnY, 80, 20).method_46431());
        btnX += 85; // сдвигаем след. кнопку
        
        // 3. Иконка колокольчика — включает/выключает уведомления от игрока
        class_2561 muteIcon = FalatiaConfig.mutedPlayers.contains(selectedFriend)
            ? class_2561.method_43470("☒").method_27692(class_124.field_1068)
            : class_2561.method_43470("🔔").method_27692(class_124.field_1068);
        // Toggling saves the config and rebuilds state 4 so the icon flips to match.
        this.method_37063(class_4185.method_46430(muteIcon, button -> {
            if (FalatiaConfig.mutedPlayers.contains(selectedFriend)) FalatiaConfig.mutedPlayers.remove(selectedFriend);
            else FalatiaConfig.mutedPlayers.add(selectedFriend);
            FalatiaConfig.save();
            triggerStateChange(4);
        }).method_46434(btnX, stdBtnY, 20, 20).method_46431());
        btnX += 25; // сдвигаем след. кнопку
        
        // 4. Кнопка "Пригласить в город" — только для лидера города
        // Получаем ник из игры (не из чата)
        String myName = (this.field_22787 != null && this.field_22787.method_1548() != null)
            ? this.field_22787.method_1548().method_1676() : "";
        // Both the leader check and the not-a-member check must hold before the town invite button
        // appears.
        boolean amITownLeader = TownScreen.isInTown && TownScreen.currentTownLeader.equals(myName);
        boolean friendNotInMyTown = !TownScreen.currentTownMembers.contains(selectedFriend);
        
        if (amITownLeader && friendNotInMyTown) {
            long nowTown = System.currentTimeMillis();
            long lastTownInvite = townInviteCooldowns.getOrDefault(selectedFriend, 0L);
            // Remaining wait in ms. With no entry lastTownInvite is 0, which makes the result
            // hugely negative and the button ready. Example: an invite 12400 ms ago leaves 17600,
            // shown as 17600/1000+1 = 18 seconds.
            long townCdRemaining = TOWN_INVITE_COOLDOWN_MS - (nowTown - lastTownInvite);
            boolean townOnCd = townCdRemaining > 0;

            // When ready the label is empty because the draw method paints TOWN_INVITE_ICON over
            // the button instead.
            class_2561 townBtnText = townOnCd
                ? class_2561.method_43470("⏳").method_27692(class_124.field_1080)
                : class_2561.method_43470("");
            class_2561 townTooltip = townOnCd
                ? class_2561.method_43469("menu.falatia.town.invite_cd", new Object[]{townCdRemaining / 1000 + 1}).method_27692(class_124.field_1080)
                : class_2561.method_43471("menu.falatia.town.invite").method_27692(class_124.field_1054);

            // Сохраняем координаты и состояние кнопки для рендеринга иконки поверх
            this.townInviteBtnX = btnX;
            this.townInviteBtnY = stdBtnY;
            this.townInviteOnCooldown = townOnCd;

            // The cooldown is checked again on click because this button is built once while the
            // wait keeps running; a click before the 30 s are over does nothing. A sent invite
            // stamps the time and rebuilds the profile so the hourglass shows.
            townInviteButton = class_4185.method_46430(townBtnText, button -> {
                // Дополнительная защита от спама — повторная проверка
                long now = System.currentTimeMillis();
                long lastInvite = townInviteCooldowns.getOrDefault(selectedFriend, 0L);
                if (now - lastInvite < TOWN_INVITE_COOLDOWN_MS) return;
                FriendNetworkManager.inviteToTown(selectedFriend);
                townInviteCooldowns.put(selectedFriend, now);
                triggerStateChange(4);
            }).method_46434(btnX, stdBtnY, 20, 20).method_46436(class_7919.method_47407(townTooltip)).method_46431();
            this.method_37063(townInviteButton);
            btnX += 25; // сдвигаем след. кнопку
        } else {
            // Сбрасываем координаты области иконки — рисоваться не будет
            this.townInviteBtnX = -1;
        }

        // The party button starts blank; updatePartyButtonVisuals sets its icon and tooltip every
        // frame from the party fields.
        if (amIOnFalatia && isFriendModUser) {
            partyButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
                long now = System.currentTimeMillis();
                // Priority on click: leave when the friend leads the party or sent the invite we
                // are in, kick when the friend is a member, otherwise invite if 10000 ms have
                // passed since the last invite to that friend. Each action is sent as a command
                // string, and only a sent invite starts the cooldown.
                if (selectedFriend.equals(currentLeader) || (inParty && selectedFriend.equals(partyInviteSender))) this.field_22787.field_1724.field_3944.method_45730("party leave");
                else if (partyMembers.contains(selectedFriend)) this.field_22787.field_1724.field_3944.method_45730("party kick " + selectedFriend);
                else if (now - inviteCooldowns.getOrDefault(selectedFriend, 0L) >= 10000) { this.field_22787.field_1724.field_3944.method_45730("party invite " + selectedFriend); inviteCooldowns.put(selectedFriend, now); }
            }).method_46434(btnX, stdBtnY, 20, 20).method_46431());
        }

        // 5. Кнопка "Удалить"
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.remove").method_27692(class_124.field_1061), button -> triggerStateChange(8)).method_46434(tPanelX + tPanelW - 100, stdBtnY, 80, 20).method_46431());
    }

    /**
     * Refreshed every frame in state 4. Kick mode, a red cross, is chosen when the friend is a
     * party member, is the leader, or sent the invite we are in; the tooltip says leave for the
     * last two and kick otherwise. Otherwise the invite cooldown decides: an invite 3200 ms ago
     * shows an hourglass and (10000-3200)/1000+1 = 7 seconds, and after 10 s the sword icon
     * returns.
     */
    private void updatePartyButtonVisuals() {
        if (partyButton == null || selectedFriend == null) return;
        
        boolean isPartyMember = partyMembers.contains(selectedFriend);
        boolean isInviter = inParty && selectedFriend.equals(partyInviteSender);
        boolean isLeader = selectedFriend.equals(currentLeader);

        if (isPartyMember || isInviter || isLeader) {
            // РЕЖИМ КИКА
            partyButton.method_25355(class_2561.method_43470("❌").method_27692(class_124.field_1061));
            
            if (isLeader || isInviter) {
                partyButton.method_47400(class_7919.method_47407(class_2561.method_43471("menu.falatia.dungeon.leave_tooltip").method_27692(class_124.field_1068)));
            } else {
                partyButton.method_47400(class_7919.method_47407(class_2561.method_43469("menu.falatia.dungeon.kick_tooltip", new Object[]{selectedFriend}).method_27692(class_124.field_1068)));
            }
        } else {
            // РЕЖИМ ИНВАЙТА (с кулдауном)
            long now = System.currentTimeMillis();
            
            // getOrDefault — защита от отсутствующей записи
            long lastInvite = inviteCooldowns.getOrDefault(selectedFriend, 0L);
            
            if (now - lastInvite < 10000) {
                long secondsLeft = ((10000 - (now - lastInvite)) / 1000) + 1;
                partyButton.method_25355(class_2561.method_43470("⏳").method_27692(class_124.field_1068));
                partyButton.method_47400(class_7919.method_47407(class_2561.method_43469("menu.falatia.dungeon.wait", new Object[]{secondsLeft}).method_27692(class_124.field_1068)));
            } else {
                partyButton.method_25355(class_2561.method_43470("🗡").method_27692(class_124.field_1068));
                partyButton.method_47400(class_7919.method_47407(class_2561.method_43471("menu.falatia.dungeon.invite_tooltip").method_27692(class_124.field_1068)));
            }
        }
    }

    /**
     * Yes sends a remove_friend request naming the friend when a socket exists, then drops the
     * name from both local lists whether or not anything was sent; No goes back to the profile.
     */
    private void initRemoveConfirmUI() {
        int btnWidth = 100; int btnY = tPanelY + tPanelH - 40; int centerX = tPanelX + (tPanelW / 2);
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.remove.yes").method_27692(class_124.field_1061), button -> {
            if (FriendNetworkManager.webSocket != null) { JsonObject request = new JsonObject(); request.addProperty("action", "remove_friend"); request.addProperty("target", selectedFriend); FriendNetworkManager.webSocket.sendText(request.toString(), true); }
            friendsList.remove(selectedFriend); onlineFriends.remove(selectedFriend); triggerStateChange(0);
        }).method_46434(centerX - btnWidth - 5, btnY, btnWidth, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.remove.no"), button -> triggerStateChange(4)).method_46434(centerX + 5, btnY, btnWidth, 20).method_46431());
    }

    /**
     * Badges are painted and hit-tested by hand, so Back is the only widget.
     */
    private void initBadgesUI() {
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.back"), button -> triggerStateChange(0))
                .method_46434(tPanelX + (tPanelW / 2) - 50, tPanelY + tPanelH - 35, 100, 20).method_46431());
    }

    /**
     * In a town, the local leader gets edit and disband buttons and anyone else a single leave
     * button; disband and leave both go through the confirm screen, state 13. Outside a town there
     * is one create button. Edit and create replace this screen with a new TownScreen given
     * initial state 3 or 1.
     */
    private void initTownTabUI() {
        if (TownScreen.isInTown) {
            String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : "";
            boolean amILeader = TownScreen.currentTownLeader.equals(myName);
            int btnW = 100; int btnH = 20; int btnY = tPanelY + tPanelH - btnH - 15;
            if (amILeader) {
                this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.town.edit").method_27692(class_124.field_1068), button -> {
                    if (this.field_22787 != null) { TownScreen ts = new TownScreen(); ts.setInitialState(3); this.field_22787.method_1507(ts); }
                }).method_46434(tPanelX + tPanelW / 2 + 5, btnY, btnW, btnH).method_46431());
                this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.town.leave").method_27692(class_124.field_1061), button -> {
                    leavingAsLeader = true;
                    triggerStateChange(13);
                }).method_46434(tPanelX + tPanelW / 2 - btnW - 5, btnY, btnW, btnH).method_46431());
            } else {
                this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.town.leave_member").method_27692(class_124.field_1068), button -> {
                    leavingAsLeader = false;
                    triggerStateChange(13);
                }).method_46434(tPanelX + (tPanelW - btnW) / 2, btnY, btnW, btnH).method_46431());
            }
        } else {
            int btnW = 130; int btnH = 20; int btnX = tPanelX + (tPanelW - btnW) / 2; int btnY = tPanelY + tPanelH - btnH - 30;
            this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.town.create_town").method_27692(class_124.field_1068), button -> {
                if (this.field_22787 != null) { TownScreen ts = new TownScreen(); ts.setInitialState(1); this.field_22787.method_1507(ts); }
            }).method_46434(btnX, btnY, btnW, btnH).method_46431());
        }
    }

    /**
     * Shared confirm layout: a faint divider 35 px down, red title 20 px down, and the description
     * naming the friend 65 px down.
     */
    private void renderRemoveConfirmText(class_332 context, float alpha) {
        context.method_25294(tPanelX + 20, tPanelY + 35, tPanelX + tPanelW - 20, tPanelY + 36, withAlphaHex(0x33FFFFFF, alpha));
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.remove.title").method_27695(new class_124[]{class_124.field_1061, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 20, withAlpha(0xFF5555, alpha));
        context.method_27534(this.field_22793, class_2561.method_43469("menu.falatia.friends.remove.desc", new Object[]{selectedFriend}), tPanelX + tPanelW / 2, tPanelY + 65, withAlpha(0xFFFFFF, alpha));
    }

    private void renderKickConfirmText(class_332 context, float alpha) {
        context.method_25294(tPanelX + 20, tPanelY + 35, tPanelX + tPanelW - 20, tPanelY + 36, withAlphaHex(0x33FFFFFF, alpha));
        context.method_27534(this.field_22793,
            class_2561.method_43471("menu.falatia.town.kick_confirm_title").method_27695(new class_124[]{class_124.field_1061, class_124.field_1067}),
            tPanelX + tPanelW / 2, tPanelY + 20, withAlpha(0xFF5555, alpha));
        // A missing target shows ? in the description.
        String target = pendingKickTarget != null ? pendingKickTarget : "?";
        context.method_27534(this.field_22793,
            class_2561.method_43469("menu.falatia.town.kick_confirm_desc", new Object[]{target}),
            tPanelX + tPanelW / 2, tPanelY + 65, withAlpha(0xFFFFFF, alpha));
    }

    /**
     * Leaders see a red disband title, members a gold leave title. The description, naming the
     * town, is wrapped to the panel width minus 40 and cut at 3 lines, 11 px apart from 50 px
     * down.
     */
    private void renderLeaveConfirmText(class_332 context, float alpha) {
        context.method_25294(tPanelX + 20, tPanelY + 35, tPanelX + tPanelW - 20, tPanelY + 36, withAlphaHex(0x33FFFFFF, alpha));
        class_5250 title = leavingAsLeader
            ? class_2561.method_43471("menu.falatia.town.disband_title").method_27695(new class_124[]{class_124.field_1061, class_124.field_1067})
            : class_2561.method_43471("menu.falatia.town.leave_title").method_27695(new class_124[]{class_124.field_1065, class_124.field_1067});
        context.method_27534(this.field_22793, title, tPanelX + tPanelW / 2, tPanelY + 20,
            withAlpha(leavingAsLeader ? 0xFF5555 : TEXT_GOLD, alpha));
        class_5250 desc = leavingAsLeader
            ? class_2561.method_43469("menu.falatia.town.disband_desc", new Object[]{TownScreen.currentTownName}).method_27692(class_124.field_1080)
            : class_2561.method_43469("menu.falatia.town.leave_desc", new Object[]{TownScreen.currentTownName}).method_27692(class_124.field_1080);
        int maxDescW = tPanelW - 40;
        List<class_5481> descLines = this.field_22793.method_1728(desc, maxDescW);
        for (int i = 0; i < Math.min(descLines.size(), 3); i++) {
            context.method_35719(this.field_22793, descLines.get(i), tPanelX + tPanelW / 2, tPanelY + 50 + i * 11, withAlpha(0xAAAAAA, alpha));
        }
    }

    /**
     * Ticks the news page, keeps the town invite label in step with its cooldown, ends the local
     * typing state after 2 s without input, and on the town tab asks for fresh town data every 5
     * s.
     */
    @Override public void method_25393() {
        super.method_25393();
        // Тик страницы новостей
        newsFeedPage.tick();
        // Обновляем иконку кулдауна пригласительного в реальном времени
        if (townInviteButton != null && selectedFriend != null) {
            // Same remaining-time formula as initFriendProfileUI, so the tooltip counts down live
            // without rebuilding widgets.
            long nowTick = System.currentTimeMillis();
            long lastInv = townInviteCooldowns.getOrDefault(selectedFriend, 0L);
            long cdRemaining = TOWN_INVITE_COOLDOWN_MS - (nowTick - lastInv);
            if (cdRemaining > 0) {
                long secsLeft = cdRemaining / 1000 + 1;
                townInviteOnCooldown = true;
                townInviteButton.method_25355(class_2561.method_43470("⏳").method_27692(class_124.field_1080));
                townInviteButton.method_47400(class_7919.method_47407(
                    class_2561.method_43469("menu.falatia.town.invite_cd", new Object[]{secsLeft}).method_27692(class_124.field_1080)));
            } else {
                townInviteOnCooldown = false;
                townInviteButton.method_25355(class_2561.method_43470(""));
                townInviteButton.method_47400(class_7919.method_47407(
                    class_2561.method_43471("menu.falatia.town.invite").method_27692(class_124.field_1054)));
            }
        }
        // lastKeyTime moves on every edit of the chat field; after 2000 ms of quiet a single
        // stop-typing message goes out and amITyping resets, so the next edit sends start-typing
        // again.
        if (this.amITyping && System.currentTimeMillis() - lastKeyTime > 2000) {
            this.amITyping = false;
            if (activeChatUser != null) {
                FriendNetworkManager.sendTypingStatus(activeChatUser, false);
            }
        }

        // Периодически запрашиваем актуальный список участников города с сервера
        if (screenState == 11) {
            long now = System.currentTimeMillis();
            // lastTownRefreshTime starts at 0, so the first tick on the tab requests at once.
            if (now - lastTownRefreshTime > TOWN_REFRESH_INTERVAL) {
                lastTownRefreshTime = now;
                FriendNetworkManager.requestMyTown();
            }
        }
    }

    /**
     * The chat area starts 150 px into the panel and is the panel width minus 170 wide. For a
     * 600-wide panel the field spans x+150 to x+500, the + button x+505 to x+525 and send x+530 to
     * x+580, each 5 px apart.
     */
    private void initChatUI() {
        int leftPaneW = 120; int chatAreaX = tPanelX + leftPaneW + 30; int chatAreaW = tPanelW - leftPaneW - 50;
        chatInputField = new class_342(field_22793, chatAreaX, tPanelY + tPanelH - 35, chatAreaW - 80, 20, class_2561.method_43470(""));
        // Input is capped at 256 characters.
        chatInputField.method_1880(256);
        this.method_37063(chatInputField);
        
        // Sends start-typing once per burst of edits; the tick method sends the stop message.
        chatInputField.method_1863(text -> {
            lastKeyTime = System.currentTimeMillis();
            if (!this.amITyping && activeChatUser != null) { 
                this.amITyping = true; 
                FriendNetworkManager.sendTypingStatus(activeChatUser, true); 
            }
        });

        // + opens the screenshot picker; picking a tile sends it to activeChatUser and comes back
        // here.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("+").method_27692(class_124.field_1068), button -> triggerStateChange(6)).method_46434(chatAreaX + chatAreaW - 75, tPanelY + tPanelH - 35, 20, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("→").method_27692(class_124.field_1068), button -> sendChatMessage()).method_46434(chatAreaX + chatAreaW - 50, tPanelY + tPanelH - 35, 50, 20).method_46431());
    }

    /**
     * Sends the field's text to activeChatUser and appends a local copy. At most two messages may
     * go out in any second: after sends at 0 and 400 ms a try at 900 ms is refused with an error
     * and the text stays in the field, while a try at 1001 ms passes because the first stamp is
     * dropped. Text for someone no longer in friendsList is discarded with an error.
     */
    private void sendChatMessage() {
        if (activeChatUser == null || chatInputField.method_1882().trim().isEmpty()) return;
        long now = System.currentTimeMillis();
        recentMessageTimes.removeIf(time -> now - time > 1000);
        if (recentMessageTimes.size() >= 2) {
            chatErrorText = class_2561.method_43471("menu.falatia.friends.chat.cooldown");
            chatErrorTime = now;
            return;
        }

        if (!friendsList.contains(activeChatUser)) {
            chatErrorText = class_2561.method_43471("menu.falatia.friends.chat.not_friends");
            chatErrorTime = now;
            chatInputField.method_1852("");
            return;
        }
        
        String text = chatInputField.method_1882().trim();
        // The message is added to local history and counted toward the limit even when no socket
        // exists.
        if (FriendNetworkManager.webSocket != null) {
            JsonObject request = new JsonObject();
            request.addProperty("action", "send_message");
            request.addProperty("target", activeChatUser);
            request.addProperty("message", text);
            FriendNetworkManager.webSocket.sendText(request.toString(), true);
        }
        // The local name becomes the bubble's sender; Me is used only when the client has no
        // method_1548 value.
        String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : "Me";
        chatHistory.get(activeChatUser).add(new ChatMessage(myName, text));
        recentMessageTimes.add(now);
        chatInputField.method_1852("");
        // Jumps to the newest message; renderChatUI turns MAX_VALUE into the real bottom.
        messagesScroll = Double.MAX_VALUE;
    }

    // === ВЫЧИСЛЕНИЕ Y НАЧАЛА СПИСКА УЧАСТНИКОВ В СОСТОЯНИИ 11 ===
    // Повторяет раскладку renderTownTabInTown:
    //   iconY = tPanelY+45  (иконка)
    //   descBlockH = 12 + descLines*9, строк не больше 5
    //   blockEndY = iconY + max(48, descBlockH)
    //   строка рейтинга: blockEndY+8
    //   разделитель: строка рейтинга + 14
    //   список участников: разделитель + 25
    private int getTownMemY() {
        int iconSize  = 48;
        int iconY     = tPanelY + 45;
        int textX     = tPanelX + 30 + iconSize + 20;
        String desc   = TownScreen.currentTownDesc.isEmpty() ? " " : TownScreen.currentTownDesc;
        int descLines = Math.min(this.field_22793.method_1728(class_2561.method_43470(desc), tPanelW - (textX - tPanelX) - 20).size(), 5);
        // Worked example: a description wrapping to 3 lines gives descBlockH 39, under the 48 px
        // icon, so blockEndY is panel top plus 93 and the list starts at panel top plus 140; 5
        // lines give 57, so the list starts at plus 149. An empty description is measured as a
        // single space, one line.
        int descBlockH  = 12 + descLines * 9;
        int blockEndY   = iconY + Math.max(iconSize, descBlockH);
        int separatorY = blockEndY + 8 + 14;
        return separatorY + 25; // под заголовком с числом участников
    }

    /**
     * Height left for the member list, from its top to 40 px above the panel bottom: a 400-high
     * panel with the list at top plus 140 leaves 220 px.
     */
    private int getTownAreaH(int memY) {
        return tPanelH - (memY - tPanelY) - 40;
    }

    /**
     * Scroll handling per state; a positive verticalAmount lowers the offset. Outside the friends
     * list in state 0 and outside both chat panes in state 5, a wheel event in a handled state is
     * consumed wherever the pointer is.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // СТАТУС 0 (ДРУЗЬЯ) -> СКРОЛЛИМ ТОЛЬКО ЛЕВЫЙ СПИСОК
        if (screenState == 0) {
            if (mouseX >= listX && mouseX <= listX + listWidth && mouseY >= listY && mouseY <= listY + listHeight) {
                // Rows are 22 px and 10 px of the list is padding: 30 friends in a 360 px list
                // give 660 - 350 = 310 px of travel.
                int maxScroll = Math.max(0, (friendsList.size() * 22) - (listHeight - 10));
                // Each wheel step moves 15 px.
                listScroll -= verticalAmount * 15;
                listScroll = Math.max(0, Math.min(listScroll, maxScroll));
                return true;
            }
        }
        
        // СТАТУС 3 (ЗАЯВКИ)
        else if (screenState == 3) {
            int reqHeight = tPanelH - 90; 
            // Request rows are 28 px each, in a window of panel height minus 90.
            int maxScroll = Math.max(0, pendingRequests.size() * 28 - reqHeight);
            listScroll -= verticalAmount * 15;
            listScroll = Math.max(0, Math.min(listScroll, maxScroll));
            return true;
        }

        // СТАТУС 5 (ЧАТ) -> СКРОЛЛИМ ЛЕВЫЙ И ПРАВЫЙ РАЗДЕЛЬНО
        else if (screenState == 5) {
            int leftPaneW = 120; 
            
            // Скролл контактов (левая панель)
            if (mouseX >= tPanelX + 20 && mouseX <= tPanelX + 20 + leftPaneW) {
                // Contact rows step 26 px, in a column of panel height minus 90.
                int maxScroll = Math.max(0, (chatHistory.size() * 26) - (tPanelH - 90));
                chatListScroll -= verticalAmount * 15;
                chatListScroll = Math.max(0, Math.min(chatListScroll, maxScroll));
                return true;
            }
            
            // Скролл сообщений (правая панель)
            else if (mouseX >= tPanelX + leftPaneW + 30 && mouseX <= tPanelX + tPanelW - 20) {
                // Здесь ограничиваем только снизу (0); верхняя граница
                // применяется при рендеринге (renderChatUI: if (messagesScroll > maxMsgScroll))
                messagesScroll -= verticalAmount * 25;
                messagesScroll = Math.max(0, messagesScroll);
                return true;
            }
        }
        else if (screenState == 6) {
            int areaH = tPanelH - 75;

            // Screenshot grid: 3 columns, 10 px gaps and 16:9 tiles. A 600-wide panel gives
            // 180x101 tiles; 30 files make 10 rows of 111 px, 1110 px of content against a window
            // of panel height minus 75.
            int rows = (int)Math.ceil(screenshotFiles.size() / 3.0);
            int itemW = (tPanelW - 40 - 20) / 3; 
            int itemH = (int)(itemW * 0.5625F);
            
            int maxScroll = Math.max(0, rows * (itemH + 10) - areaH);
            galleryScroll -= verticalAmount * 25; 
            galleryScroll = Math.max(0, Math.min(galleryScroll, maxScroll)); // Ограничение сверху
            return true;
        }
        else if (screenState == 9) {
            // Страница новостей обрабатывает скролл сама через newsFeedPage
            if (newsFeedPage != null) return newsFeedPage.mouseScrolled(verticalAmount);
        }
        else if (screenState == 10) {
            // Все значки скроллятся как единый список
            badgesScroll -= verticalAmount * 15;
            // The upper bound is applied by renderBadgesTab once it knows the grid height.
            badgesScroll = Math.max(0, badgesScroll);
            return true;
        }
        else if (screenState == 11 && TownScreen.isInTown) {
            // Скролл списка участников города (только лидер видит кнопки, но скроллить может каждый)
            int memY = getTownMemY();
            // Uses the same start Y and row step as renderTownTabInTown, so the scroll range
            // matches what is drawn.
            int rowStep = 16;
            int visibleH = getTownAreaH(memY);
            int maxScroll = Math.max(0, TownScreen.currentTownMembers.size() * rowStep - visibleH);
            townMembersScroll -= verticalAmount * 15;
            townMembersScroll = Math.max(0, Math.min(townMembersScroll, maxScroll));
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * The news page sees keys first; Enter or keypad Enter in the chat state sends when the chat
     * field's method_25370 check passes, and everything else goes to the default handling.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Делегируем нажатия странице новостей
        if (screenState == 9 && newsFeedPage != null && newsFeedPage.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Отправка по Enter из поля ввода в чате
        if ((keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER || keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER)
                && screenState == 5 && chatInputField != null && chatInputField.method_25370()) {
            sendChatMessage();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Characters go to the news page in state 9 and straight to the chat field in state 5 before
     * any default handling.
     */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Делегируем ввод странице новостей
        if (screenState == 9 && newsFeedPage != null && newsFeedPage.charTyped(chr, modifiers)) return true;
        // Делегируем ввод текста в поле чата
        if (screenState == 5 && chatInputField != null && chatInputField.method_25400(chr, modifiers)) return true;
        return super.method_25400(chr, modifiers);
    }

    /**
     * Handles left clicks only, and none while the auth error shows or the screen is closing. Tab
     * hits are tested first with the same geometry as renderTabs, but clicks are accepted 2 px
     * above the drawn tab; a click on the tab already active falls through to the state's own
     * handling.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT && !authFailed && !isClosing) {
            // ОПРЕДЕЛЕНИЕ КАЖДОЙ ВКЛАДКИ ОТДЕЛЬНО
            int tabCount = 5;
            int tabGap = 2;
            int tabH = 20;
            // Five equal tabs across the panel minus 20 px and four 2 px gaps: a 650-wide panel
            // gives (630-8)/5 = 124 px tabs at x+10, x+136, x+262, x+388 and x+514.
            int tabW = (tPanelW - 20 - tabGap * (tabCount - 1)) / tabCount;
            int tabY = tPanelY - tabH;
            int startX = tPanelX + 10;
            int tab1X = startX;
            int tab2X = tab1X + tabW + tabGap;
            int tab3X = tab2X + tabW + tabGap;
            int tab4X = tab3X + tabW + tabGap;
            int tab5X = tab4X + tabW + tabGap;
            
            // Клик по первой вкладке -> ДРУЗЬЯ
            if (mouseX >= tab1X && mouseX <= tab1X + tabW && mouseY >= tabY - 2 && mouseY <= tabY + tabH && screenState != 0) {
                triggerStateChange(0); 
                if (this.field_22787 != null) 
                    this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f)); 
                return true;
            }
            // Клик по второй вкладке -> ЧАТ
            if (mouseX >= tab2X && mouseX <= tab2X + tabW && mouseY >= tabY - 2 && mouseY <= tabY + tabH && screenState != 5) {
                triggerStateChange(5); 
                if (this.field_22787 != null) 
                    this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f)); 
                return true;
            }
            // Клик по третьей вкладке -> ЛЕНТА НОВОСТЕЙ
            if (mouseX >= tab3X && mouseX <= tab3X + tabW && mouseY >= tabY - 2 && mouseY <= tabY + tabH && screenState != 9) {
                triggerStateChange(9); 
                if (newsFeedPage != null) newsFeedPage.refreshPosts();
                if (this.field_22787 != null) 
                    this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f)); 
                return true;
            }
            // Клик по четвёртой вкладке -> ЗНАЧКИ
            if (mouseX >= tab4X && mouseX <= tab4X + tabW && mouseY >= tabY - 2 && mouseY <= tabY + tabH && screenState != 10) {
                // The badges tab opens only when the local name is known, and asks for that name's
                // badges; the click sound plays either way.
                String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : null; 
                if (myName != null) { triggerStateChange(10); FriendNetworkManager.requestUserBadges(myName); }
                if (this.field_22787 != null) 
                    this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f)); 
                return true;
            }
            // Клик по пятой вкладке -> ГОРОД
            if (mouseX >= tab5X && mouseX <= tab5X + tabW && mouseY >= tabY - 2 && mouseY <= tabY + tabH && screenState != 11) {
                // Entering the town tab requests the town at once instead of waiting for the 5 s
                // tick.
                triggerStateChange(11); 
                FriendNetworkManager.requestMyTown();
                if (this.field_22787 != null)
                    this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                return true;
            }

            // КЛИКИ ВНУТРИ ОКНА
            if (screenState == 0) {
                if (mouseX >= listX && mouseX <= listX + listWidth && mouseY >= listY && mouseY <= listY + listHeight) {
                    for (int i = 0; i < friendsList.size(); i++) {
                        // Same row math as renderFriendsListText: rows start 5 px down, step 22
                        // and are 20 tall. The hit band is cut to the list rectangle so a
                        // half-hidden row cannot be clicked outside the list. With listScroll 30
                        // the fourth friend (i 3) starts at listY+41.
                        int rowY = listY + 5 + i * 22 - (int) listScroll;
                        if (mouseY >= Math.max(listY, rowY) && mouseY < Math.min(listY + listHeight, rowY + 20)) {
                            selectedFriend = friendsList.get(i); 
                            // The loading text stays as the status until something replaces
                            // selectedFriendStatus.
                            selectedFriendStatus = class_2561.method_43471("menu.falatia.friends.loading").getString();
                            // Asks for the friend's profile and badges before switching to state
                            // 4; without a socket only the badge request is made.
                            if (FriendNetworkManager.webSocket != null) { JsonObject request = new JsonObject(); request.addProperty("action", "get_profile"); request.addProperty("target", selectedFriend); FriendNetworkManager.webSocket.sendText(request.toString(), true); }
                            FriendNetworkManager.requestUserBadges(selectedFriend);
                            triggerStateChange(4);
                            if (this.field_22787 != null)
                                this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                            return true;
                        }
                    }
                }
            } 
            else if (screenState == 3) {
                // === Клик по кнопкам Party Invite на экране заявок ===
                int startY = tPanelY + 50;
                // Rows stack top-down exactly as renderRequestsText draws them: party invite, town
                // invite, then friend requests, each invite row 24 px plus a 5 px gap. Accept is
                // the square from 75 to 55 px left of the panel's right edge, reject from 50 to
                // 30.
                if (partyInviteSender != null) {
                    int partyRowH = 24;
                    if (mouseY >= startY && mouseY <= startY + partyRowH) {
                        // Клик по кнопке ПРИНЯТЬ инвайт
                        if (mouseX >= tPanelX + tPanelW - 75 && mouseX <= tPanelX + tPanelW - 55) {
                            // Команда принятия
                            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                                // Accepting sends the party join command when a player exists,
                                // then marks the local state as in a party and rebuilds this
                                // screen.
                                this.field_22787.field_1724.field_3944.method_45730("party join");
                            }
                            partyInviteSender = null;
                            inParty = true;
                            if (this.field_22787 != null) {
                                this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                            }
                            triggerStateChange(3); // Обновить страницу
                            return true;
                        }
                        // Клик по кнопке ОТКЛОНИТЬ инвайт
                        else if (mouseX >= tPanelX + tPanelW - 50 && mouseX <= tPanelX + tPanelW - 30) {
                            partyInviteSender = null;
                            if (this.field_22787 != null) {
                                this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                            }
                            triggerStateChange(3); // Обновить страницу
                            return true;
                        }
                    }
                    // Сдвигаем стартовую Y вниз для списка друзей
                    startY += partyRowH + 5;
                }

                // === Обработка кликов по приглашению в город ===
                if (townInviteSender != null) {
                    int rowH = 24;
                    if (mouseY >= startY && mouseY <= startY + rowH) {
                        // Принять в город
                        if (mouseX >= tPanelX + tPanelW - 75 && mouseX <= tPanelX + tPanelW - 55) {
                            // The town invite reply goes through FriendNetworkManager, and the row
                            // disappears either way.
                            FriendNetworkManager.respondTownInvite(true);
                            townInviteSender = null;
                            if (this.field_22787 != null) {
                                this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                            }
                            triggerStateChange(3);
                            return true;
                        }
                        // Отклонить приглашение в город
                        else if (mouseX >= tPanelX + tPanelW - 50 && mouseX <= tPanelX + tPanelW - 30) {
                            FriendNetworkManager.respondTownInvite(false);
                            townInviteSender = null;
                            if (this.field_22787 != null) {
                                this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                            }
                            triggerStateChange(3);
                            return true;
                        }
                    }
                    startY += rowH + 5;
                }

                // Обработка обычных заявок друзей
                int reqY = startY;
                // The scroll window loses 35 px when a party invite row is shown, matching the
                // draw code.
                int reqHeight = tPanelH - 90 - (partyInviteSender != null ? 35 : 0);

                if (mouseX >= tPanelX + 20 && mouseX <= tPanelX + tPanelW - 20 && mouseY >= reqY && mouseY <= reqY + reqHeight) {
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        // Rows step 28 px; the buttons are 20 px tall, starting 2 px into each 24
                        // px row.
                        String requester = pendingRequests.get(i); int rowY = reqY + i * 28 - (int) listScroll;

                        // Only rows at least partly inside the window can be clicked.
                        if (rowY + 24 >= reqY && rowY <= reqY + reqHeight) {
                            if (mouseX >= tPanelX + tPanelW - 75 && mouseX <= tPanelX + tPanelW - 55 && mouseY >= rowY + 2 && mouseY <= rowY + 22) {
                                // Accepting updates the local lists at once, adding the name as
                                // online, and then tells the server if a socket exists.
                                pendingRequests.remove(requester); if (!friendsList.contains(requester)) friendsList.add(requester); if (!onlineFriends.contains(requester)) onlineFriends.add(requester);
                                if (FriendNetworkManager.webSocket != null) { FriendNetworkManager.acceptRequest(requester); }
                                if (this.field_22787 != null) this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                                triggerStateChange(3); return true;
                            } else if (mouseX >= tPanelX + tPanelW - 50 && mouseX <= tPanelX + tPanelW - 30 && mouseY >= rowY + 2 && mouseY <= rowY + 22) {
                                // Rejecting removes the request locally whether or not a socket
                                // exists.
                                pendingRequests.remove(requester);
                                if (FriendNetworkManager.webSocket != null) { FriendNetworkManager.rejectRequest(requester); }
                                if (this.field_22787 != null) this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                                triggerStateChange(3); return true;
                            }
                        }
                    }
                }                
            
            }
            else if (screenState == 5) {
                // Contact column geometry matches renderChatUI: 120 px wide from 45 px down, 26 px
                // per row, rows 24 px tall.
                int leftPaneX = tPanelX + 20; int leftPaneY = tPanelY + 45; int leftPaneW = 120; int leftPaneH = tPanelH - 90;
                if (mouseX >= leftPaneX && mouseX <= leftPaneX + leftPaneW && mouseY >= leftPaneY && mouseY <= leftPaneY + leftPaneH) {
                    // Built from keySet() as in renderChatUI, so index i names the same partner as
                    // the row drawn at that place.
                    List<String> chatUsers = new ArrayList<>(chatHistory.keySet());
                    for (int i = 0; i < chatUsers.size(); i++) {
                        int rowY = leftPaneY + i * 26 - (int)chatListScroll;
                        if (rowY + 24 >= leftPaneY && rowY <= leftPaneY + leftPaneH) {
                            if (mouseY >= rowY && mouseY <= rowY + 24) {
                                // Selecting a contact does not rebuild widgets; it swaps the
                                // partner, clears the unread mark and jumps to the newest message.
                                activeChatUser = chatUsers.get(i); 
                                unreadChats.remove(activeChatUser);
                                messagesScroll = Double.MAX_VALUE; 
                                if (this.field_22787 != null) this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f)); return true;
                            }
                        }
                    }
                }
                
                // === КЛИК ПО КАРТИНКЕ В ЧАТЕ ===
                int rightPaneX = tPanelX + leftPaneW + 30; int rightPaneY = tPanelY + 45; int rightPaneW = tPanelW - leftPaneW - 50; int rightPaneH = tPanelH - 90;
                if (mouseX >= rightPaneX && mouseX <= rightPaneX + rightPaneW && mouseY >= rightPaneY && mouseY <= rightPaneY + rightPaneH) {
                    if (activeChatUser != null && chatHistory.containsKey(activeChatUser)) {
                        List<ChatMessage> msgs = chatHistory.get(activeChatUser);
                        // Message heights are recomputed with renderChatUI's rules: 68 px for an
                        // image, otherwise 10 px per wrapped line plus 10, at least 20. A
                        // three-line text is 40 px high, a one-line text 20.
                        List<Integer> msgHeights = new ArrayList<>();
                        for (ChatMessage msg : msgs) {
                            if (msg.isImage) msgHeights.add(68);
                            else msgHeights.add(Math.max(20, this.field_22793.method_1728(class_2561.method_43470(msg.text), rightPaneW - 40).size() * 10 + 10));
                        }
                        int currentY = rightPaneY + 5 - (int)messagesScroll;
                        String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : "";
                        
                        for (int i = 0; i < msgs.size(); i++) {
                            ChatMessage msg = msgs.get(i); int h = msgHeights.get(i);
                            if (currentY + h >= rightPaneY && currentY <= rightPaneY + rightPaneH) {
                                if (msg.isImage && msg.imageTexture != null) {
                                    boolean isMe = msg.sender.equals(myName); 
                                    int imgW = 100; int imgH = 56; int padding = 3; int boxW = imgW + padding * 2;
                                    // Own images sit 25 px from the right edge, others 25 px from
                                    // the left; the 106-wide box holds a 100x56 image with 3 px
                                    // padding, and only the image itself is clickable.
                                    int boxX = isMe ? rightPaneX + rightPaneW - boxW - 25 : rightPaneX + 25;
                                    
                                    if (mouseX >= boxX + padding && mouseX <= boxX + padding + imgW && mouseY >= currentY + padding && mouseY <= currentY + padding + imgH) {
                                        fullscreenImage = msg.imageTexture;
                                        triggerStateChange(7); // Открываем полноэкранный просмотр
                                        if (this.field_22787 != null) this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                                        return true;
                                    }
                                }
                            }
                            currentY += h;
                        }
                    }
                }
            } else if (screenState == 6) {
                int areaX = tPanelX + 20; int areaY = tPanelY + 30; int areaW = tPanelW - 40; int areaH = tPanelH - 75;
                if (mouseX >= areaX && mouseX <= areaX + areaW && mouseY >= areaY && mouseY <= areaY + areaH) {
                    // Grid geometry matches renderGalleryUI: three columns, 10 px gaps, 16:9
                    // tiles.
                    int columns = 3, spacing = 10; int itemW = (areaW - (columns - 1) * spacing) / columns; int itemH = (int)(itemW * 0.5625F);
                    for (int i = 0; i < screenshotFiles.size(); i++) {
                        int col = i % columns, row = i / columns; int x = areaX + col * (itemW + spacing), y = areaY + row * (itemH + spacing) - (int)galleryScroll;
                        if (y + itemH >= areaY && y <= areaY + areaH && mouseX >= x && mouseX <= x + itemW && mouseY >= y && mouseY <= y + itemH) {
                            // ПРОВЕРКА 5 СЕК
                            long now = System.currentTimeMillis();
                            // Image sends are spaced 5000 ms apart; a click inside that window
                            // sets the image cooldown error and returns to chat.
                            if (now - lastImageSendTime < 5000) {
                                chatErrorText = class_2561.method_43471("menu.falatia.friends.chat.image_cooldown");
                                chatErrorTime = now;
                            } else {
                                lastImageSendTime = now;
                                File clickedFile = screenshotFiles.get(i); 
                                // Encoding runs right here, before anything is sent.
                                String base64 = encodeImageToBase64(clickedFile);
                                if (base64 != null && activeChatUser != null && FriendNetworkManager.webSocket != null) {
                                    JsonObject request = new JsonObject(); request.addProperty("action", "send_message");
                                    // The [IMAGE] marker lets the ChatMessage constructor tell
                                    // images from text; the local copy goes through the same
                                    // constructor, so it decodes its own texture too.
                                    request.addProperty("target", activeChatUser); request.addProperty("message", "[IMAGE]" + base64);
                                    FriendNetworkManager.webSocket.sendText(request.toString(), true);
                                    
                                    String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : "Me";
                                    chatHistory.get(activeChatUser).add(new ChatMessage(myName, "[IMAGE]" + base64)); 
                                    messagesScroll = Double.MAX_VALUE;
                                } else if (base64 == null) {
                                    lastImageSendTime = 0; // nothing was sent
                                    chatErrorText = class_2561.method_43471("menu.falatia.friends.chat.image_error");
                                    chatErrorTime = now;
                                }
                            }
                            // Every tile click ends back in the chat state, whether an image was
                            // sent, refused or failed.
                            triggerStateChange(5); 
                            if (this.field_22787 != null) this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f)); 
                            return true;
                        }
                    }
                }
            } else if (screenState == 7) {
                // Закрыть просмотр фото по клику и вернуть в чат
                fullscreenImage = null;
                triggerStateChange(5); // Возвращаемся в чат
                if (this.field_22787 != null) this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f)); 
                return true;
            } else if (screenState == 4) {
                // === ПРОВЕРКА КЛИКА ПО ЗНАЧКАМ В ПРОФИЛЕ ДРУГА ===
                if (selectedFriend != null) {
                    List<BadgeManager.BadgeItem> badges = BadgeManager.playerBadges.get(selectedFriend);
                    if (badges != null) {
                        // Hit grid mirrors renderFriendProfileText: 12 px badges, 4 px apart, four
                        // per column, columns growing leftwards from 30 px inside the right edge.
                        // Badge i 5 sits in column 1, row 1, so its left edge is 28 px left of
                        // that anchor and its top 61 px below the panel top.
                        int badgeSize = 12; int badgeSpacing = 4; int badgesPerCol = 4;
                        int badgeStartX = tPanelX + tPanelW - 30;
                        int startY = tPanelY + 45;

                        for (int i = 0; i < badges.size(); i++) {
                            int col = i / badgesPerCol; int row = i % badgesPerCol;
                            int bx = badgeStartX - (col * (badgeSize + badgeSpacing)) - badgeSize; int by = startY + (row * (badgeSize + badgeSpacing));

                            if (mouseX >= bx && mouseX <= bx + badgeSize && mouseY >= by && mouseY <= by + badgeSize) {
                                if (this.field_22787 != null) {
                                    this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                                    this.field_22787.method_1507(new BadgePreviewScreen(this, badges.get(i)));
                                }
                                return true;
                            }
                        }
                    }
                }
            } else if (screenState == 9) {
                // Страница новостей обрабатывает клики сама
                if (newsFeedPage != null) {
                    // A click the news page does not consume falls through to the default
                    // handling.
                    if (newsFeedPage.mouseClicked(mouseX, mouseY, button, tPanelX, tPanelY, tPanelW, tPanelH)) {
                        return true;
                    }
                }
            } else if (screenState == 10) {
                // ОБРАБОТКА КЛИКОВ ПО ЗНАЧКАМ ИГРОКА (СИНХРОНИЗИРОВАНО С РЕНДЕРОМ)
                String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : null;
                if (myName != null) {
                    // Own badges grid, matching renderBadgesTab: starts 15 px in, four square
                    // slots across the panel width minus 40 with 8 px gaps. A 600-wide panel gives
                    // (560-24)/4 = 134 px slots.
                    int gridX = tPanelX + 15; 
                    int gridY = tPanelY + 45;
                    int bottomLimit = tPanelY + tPanelH - 40;
                    int gridW = tPanelW - 40;
                    
                    int COLS = 4;
                    int SPACING = 8;
                    
                    // Квадратный слот 
                    int slotW = (gridW - (COLS - 1) * SPACING) / COLS;
                    int slotH = slotW;
                    
                    List<BadgeManager.BadgeItem> badges = BadgeManager.playerBadges.get(myName);
                    // Clicks above or below the scrolled window are ignored, so slots hidden by
                    // scrolling cannot be hit.
                    if (badges != null && mouseY >= gridY && mouseY <= bottomLimit) {
                        for (int i = 0; i < badges.size(); i++) {
                            int col = i % COLS;
                            int row = i / COLS;
                            int itemX = gridX + col * (slotW + SPACING);
                            int itemY = gridY + row * (slotH + SPACING) - (int)badgesScroll;

                            if (mouseX >= itemX && mouseX <= itemX + slotW && mouseY >= itemY && mouseY <= itemY + slotH) {
                                if (this.field_22787 != null) {
                                    this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                                    this.field_22787.method_1507(new BadgePreviewScreen(this, badges.get(i)));
                                }
                                return true;
                            }
                        }
                    }
                }
            } else if (screenState == 11 && TownScreen.isInTown) {
                // === КИК УЧАСТНИКА ИЗ ГОРОДА — клик по строке в списке ===
                String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : "";
                // Only the town leader can pick a member to kick, and the leader's own row is
                // skipped.
                boolean amILeader = TownScreen.currentTownLeader.equals(myName);
                if (amILeader) {
                    int memY  = getTownMemY();
                    int rowStep = 16;
                    int visH  = getTownAreaH(memY);
                    for (int i = 0; i < TownScreen.currentTownMembers.size(); i++) {
                        String memberName = TownScreen.currentTownMembers.get(i);
                        boolean isLeader = memberName.equals(TownScreen.currentTownLeader);
                        if (isLeader) continue;
                        int rowY = memY + i * rowStep - (int)townMembersScroll;
                        // Rows outside the visible list window are skipped, with the same filter
                        // as the draw code.
                        if (rowY + rowStep < memY || rowY > memY + visH) continue;
                        // Each row's hit band runs from 2 px above its Y to 14 px below, the same
                        // band highlighted red when drawn.
                        if (mouseX >= tPanelX + 20 && mouseX <= tPanelX + tPanelW - 20
                                && mouseY >= rowY - 2 && mouseY <= rowY + rowStep - 2) {
                            // No kick is sent yet; the target waits for state 12's confirmation.
                            pendingKickTarget = memberName;
                            triggerStateChange(12);
                            return true;
                        }
                    }
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Returns a profile for name without waiting on the network. The first call caches and returns
     * a fallback whose UUID is UUID.nameUUIDFromBytes of OfflinePlayer: plus the name, then looks
     * the name up in the background; later calls get whatever is cached. Because the fallback is
     * cached before the lookup starts, each name is looked up once per process, and a failed
     * lookup leaves the fallback in place.
     */
    private GameProfile getGameProfileAsync(String name) {
        if (FriendsScreen.profileCache.containsKey(name)) return FriendsScreen.profileCache.get(name);
        GameProfile fallback = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        FriendsScreen.profileCache.put(name, fallback);

        CompletableFuture.runAsync(() -> {
            try {
                // The first request maps the name to an undashed UUID; both requests give up after
                // 3 s to connect and 3 s to read.
                URL url = new URI("https://api.mojang.com/users/profiles/minecraft/" + name).toURL();
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET"); con.setConnectTimeout(3000); con.setReadTimeout(3000);
                if (con.getResponseCode() == 200) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(con.getInputStream())).getAsJsonObject();
                    String idStr = json.get("id").getAsString();
                    // Inserts dashes into the 32-character id in 8-4-4-4-12 groups, so
                    // 0123456789abcdef0123456789abcdef becomes
                    // 01234567-89ab-cdef-0123-456789abcdef, which UUID.fromString accepts.
                    String formattedId = idStr.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");
                    GameProfile onlineProfile = new GameProfile(UUID.fromString(formattedId), name);

                    // The second request fetches the profile by id to read its textures property.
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
                                    // The signature is optional; a property without one is stored
                                    // with null.
                                    String signature = prop.has("signature") ? prop.get("signature").getAsString() : null;
                                    // Сохраняем вместе с цифровой подписью скина
                                    onlineProfile.getProperties().put("textures", new Property("textures", value, signature));
                                }
                            }
                        }
                    }
                    // The profile is cached even when the second request did not answer 200, in
                    // which case it has the right UUID but no textures.
                    FriendsScreen.profileCache.put(name, onlineProfile);
                    // skinCache and the skin provider are touched only on the client thread, where
                    // the old entry for this name is removed and the new profile passed to
                    // method_52863.
                    class_310.method_1551().execute(() -> {
                        FriendsScreen.skinCache.remove(name);
                        class_310.method_1551().method_1582().method_52863(onlineProfile);
                    });
                }
            } catch (Exception e) {}
        });
        // The first call always returns the fallback; the online profile is only seen by later
        // calls.
        return fallback;
    }

    /**
     * Both caches are static and keyed by player name.
     */
    private static final Map<String, GameProfile> profileCache = new HashMap<>();
    private static final Map<String, class_8685> skinCache = new HashMap<>();

    // Рисует голову игрока по его скину
    public void drawPlayerHead(class_332 context, String name, int x, int y, int size, float alpha) {
        // Draws via class_7532.method_52722 with the skin SkinUtils.getSkin returns for the name,
        // size pixels at x, y.
        class_7532.method_52722(context, SkinUtils.getSkin(name), x, y, size);
    }
    
    /**
     * Replaces the colour's alpha byte: alpha 0.5 gives 127, so withAlpha(0xFFD700, 0.5f) is
     * 0x7FFFD700. Values outside 0..1 are clamped to 0..255.
     */
    private int withAlpha(int color, float alpha) { 
        int alphaByte = (int)(alpha * 255.0F); 
        alphaByte = Math.max(0, Math.min(255, alphaByte)); 
        return (alphaByte << 24) | (color & 0x00FFFFFF); 
    }
    
    /**
     * Scales the colour's existing alpha instead of replacing it: PANEL_BG has 0xE0 (224), which
     * at 0.5 becomes 112 (0x70), giving 0x701A1A1A. The 0xFF mask matters because colours with
     * alpha 0x80 or more are negative ints and >> keeps the sign bits.
     */
    private int withAlphaHex(int argb, float alphaModifier) { 
        int originalAlpha = (argb >> 24) & 0xFF; 
        int newAlpha = (int)(originalAlpha * alphaModifier); 
        return (newAlpha << 24) | (argb & 0x00FFFFFF); 
    }

    /**
     * Per-frame draw. Layout is recomputed first, so widgets and hit tests always see the current
     * window size. It then eases the panel, dims the world, paints panel and tabs, fades content
     * in, builds widgets when needed, draws the state's content and the widgets, and finally
     * overlays the invite icon, the chat error box and the typing dots.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        calculateTargetDimensions();
        
        // A zero previous size, set by init, makes the first frame start from the target size
        // rather than growing from nothing.
        if (prevW == 0) { prevW = tPanelW; prevH = tPanelH; }
        
        if (screenState == 4 && partyButton != null) {
            updatePartyButtonVisuals();
        }
        
        long timeNow = System.currentTimeMillis();

        // Open: 400 ms cubic ease-out, so at 200 ms the panel is 1-(0.5)^3 = 87.5% of its size.
        float openProgress = Math.min(1.0F, (timeNow - initTime) / 400.0F);
        float easeOpen = 1.0F - (float)Math.pow(1.0F - openProgress, 3);

        // Close fades linearly over 400 ms.
        float closeProgress = isClosing ? Math.min(1.0F, (timeNow - closingStartTime) / 400.0F) : 0.0F;
        float easeClose = isClosing ? (1.0F - closeProgress) : 1.0F;

        // State change: 300 ms cubic ease-out. Going from 320 to 650 wide, at 100 ms the eased
        // value is 1-(2/3)^3, about 0.704, and the drawn width about 552.
        float transitionProgress = Math.min(1.0F, (timeNow - lastStateChangeTime) / 300.0F);
        float easeTransition = 1.0F - (float)Math.pow(1.0F - transitionProgress, 3);

        float animWidth = prevW + (tPanelW - prevW) * easeTransition;
        float animHeight = prevH + (tPanelH - prevH) * easeTransition;
        
        // Stored so the next triggerStateChange starts from the size actually on screen.
        this.lastAnimW = (int)animWidth;
        this.lastAnimH = (int)animHeight;

        // The open animation scales the panel about the window centre; this drawn size is separate
        // from the tPanel fields that widgets use.
        int renderW = (int)(animWidth * easeOpen);
        int renderH = (int)(animHeight * easeOpen);
        
        int renderX = (this.field_22789 - renderW) / 2;
        int renderY = (this.field_22790 - renderH) / 2;
        
        float globalAlpha = easeOpen * easeClose;
        
        // Затемнение фона
        int alphaFade = (int)(globalAlpha * 180); 
        // Black overlay up to alpha 180, following the open and close fades.
        context.method_25294(0, 0, this.field_22789, this.field_22790, (alphaFade << 24) | 0x000000); // Полупрозрачный черный
        
        // === ФОН С ТЕКСТУРОЙ BACKGROUND.PNG (16:9) ===
        if (this.field_22787 != null && this.field_22787.field_1687 == null) {
            // The full background art is drawn only when the client's field_1687 is null.
            renderBackground16x9(context, globalAlpha);
        }
        
        // Once the close fade is done, the parent close runs and nothing more is drawn this frame.
        if (isClosing && closeProgress >= 1.0F) { super.method_25419(); return; }
        
        // Panel and tabs are skipped while almost fully transparent.
        if (globalAlpha > 0.05F) {
            if (authFailed) renderAuthErrorPanel(context, renderX, renderY, renderW, renderH, globalAlpha);
            else if (noConnection) renderNoConnectionPanel(context, renderX, renderY, renderW, renderH, globalAlpha);
            else {
                // ПОДЛОЖКА ОКНА
                renderPanel(context, renderX, renderY, renderW, renderH, globalAlpha);
                
                // ВКЛАДКИ СНАРУЖИ ОКНА (РИСУЕМ ТОЛЬКО КОГДА ПОДЛОЖКА УЖЕ ОТРИСОВАНА)
                if (this.screenState == 0 || this.screenState == 5 || this.screenState == 9 || this.screenState == 10 || this.screenState == 11) { 
                    renderTabs(context, mouseX, mouseY, globalAlpha); 
                }
            }
        }
        
        float contentAlpha; 
        // Content fades out 1.5 times faster than the panel and is gone about 267 ms into the 400
        // ms close.
        if (isClosing) contentAlpha = Math.max(0.0F, 1.0F - closeProgress * 1.5F); 
        else { 
            // Content stays hidden until the eased transition passes 0.5, about 62 ms into the 300
            // ms, then rises to 1; at 100 ms (eased 0.704) it is about 0.41.
            float baseAlpha = easeTransition < 0.5F ? 0.0F : (easeTransition - 0.5F) * 2.0F; 
            // On open, content waits 150 ms and then fades in over the next 150, so at 225 ms it
            // is 0.5.
            float openAlpha = (timeNow - initTime) < 150 ? 0.0F : Math.min(1.0F, ((timeNow - initTime) - 150) / 150.0F); 
            contentAlpha = baseAlpha * openAlpha; 
        }
        
        // ВИДЖЕТЫ — проявляются вместе с содержимым
        if (contentAlpha > 0.01F) {
            // Widgets are built only when content starts to show, so they appear with the target
            // panel geometry and never during the first part of a transition.
            if (!widgetsAdded && !isClosing) initUI();
            for (class_364 element : this.method_25396()) {
                if (element instanceof class_339) {
                    class_339 widget = (class_339) element;
                    // Widgets fade with the content and only react to input from alpha 0.9 on, so
                    // a half-visible button cannot be clicked.
                    widget.method_25350(contentAlpha);
                    // Active только когда полностью виден
                    widget.field_22763 = contentAlpha >= 0.9f && !isClosing;
                }
            }

            // Error screens take over any state; otherwise one render helper per state, with the
            // friends list as fallback.
            if (authFailed) renderAuthErrorText(context, contentAlpha);
            else if (noConnection) renderNoConnectionText(context, contentAlpha);
            else if (screenState == 1 || screenState == 2) renderPopupText(context, screenState == 1, contentAlpha);
            else if (screenState == 3) renderRequestsText(context, mouseX, mouseY, contentAlpha);
            else if (screenState == 4) renderFriendProfileText(context, contentAlpha, mouseX, mouseY);
            else if (screenState == 5) renderChatUI(context, mouseX, mouseY, contentAlpha);
            else if (screenState == 6) renderGalleryUI(context, mouseX, mouseY, contentAlpha);
            else if (screenState == 7) renderFullscreenImage(context, contentAlpha); 
            else if (screenState == 8) renderRemoveConfirmText(context, contentAlpha);
            else if (screenState == 12) renderKickConfirmText(context, contentAlpha);
            else if (screenState == 13) renderLeaveConfirmText(context, contentAlpha);
            else if (screenState == 9) { newsFeedPage.render(context, mouseX, mouseY, contentAlpha, tPanelX, tPanelY, tPanelW, tPanelH); }
            else if (screenState == 10) renderBadgesTab(context, mouseX, mouseY, contentAlpha);
            else if (screenState == 11) renderTownTab(context, mouseX, mouseY, contentAlpha);
            else renderFriendsListText(context, mouseX, mouseY, contentAlpha);

            // Обновляем лейбл кнопки «Запросы» в реальном времени (до вызова super!)
            if (screenState == 0 && requestsButton != null) {
                // Example: 2 friend requests plus a party invite give a count of 3; with none at
                // all the plain label returns.
                int totalCount = pendingRequests.size()
                    + (partyInviteSender != null ? 1 : 0)
                    + (townInviteSender != null ? 1 : 0);
                class_2561 newLabel = totalCount == 0
                    ? class_2561.method_43471("menu.falatia.friends.requests")
                    : class_2561.method_43469("menu.falatia.friends.requests_count", new Object[]{totalCount});
                requestsButton.method_25355(newLabel);
            }

            // The parent draw paints the widgets, so anything drawn after it sits on top of
            // buttons.
            super.method_25394(context, mouseX, mouseY, delta);

            // Иконка town invite поверх ванильной кнопки
            if (screenState == 4 && townInviteBtnX >= 0 && !townInviteOnCooldown && contentAlpha > 0.01F) {
                // The 13x14 icon is centred in the 20x20 button with (20-13)/2 = 3 and (20-14)/2 =
                // 3 px offsets.
                int iconW = 13; int iconH = 14;
                int ix = townInviteBtnX + (20 - iconW) / 2;
                int iy = townInviteBtnY + (20 - iconH) / 2;
                context.method_25290(class_10799.field_56883,
                    TOWN_INVITE_ICON, ix, iy, 0f, 0f, iconW, iconH, iconW, iconH);
            }

            // The error box shows only while chatting with someone; an error older than 3000 ms is
            // dropped the next time this block runs.
            if (screenState == 5 && chatErrorText != null && activeChatUser != null) {
                long elapsed = System.currentTimeMillis() - chatErrorTime;
                
                if (elapsed < 3000) { // 3 СЕКУНДЫ (3000 мс)
                    // Пульсация красной подсветки (alpha примерно 100..200)
                    int blinkAlpha = (int)((Math.sin(elapsed / 100.0) * 0.2 + 0.6) * 255);
                    
                    // The box sits 20 px inside the chat pane, 10 px above its bottom, and is 10
                    // px per wrapped line plus 10 high; the blink alpha computed above, between
                    // about 102 and 204, is scaled again by contentAlpha.
                    int rightPaneW = tPanelW - 120 - 50;
                    int rightPaneX = tPanelX + 120 + 30;
                    int rightPaneY = tPanelY + 45;
                    int rightPaneH = tPanelH - 90;
                    
                    // Перенос по словам
                    List<class_5481> errorLines = field_22793.method_1728(chatErrorText, rightPaneW - 20);
                    int boxW = rightPaneW - 40;
                    int boxH = errorLines.size() * 10 + 10;
                    int boxX = rightPaneX + 20;
                    int boxY = rightPaneY + rightPaneH - boxH - 10;
                    
                    context.method_51448().pushMatrix();
                    context.method_51448().translate(0, 0);
                    
                    // Прямоугольник с мигающим красным alpha
                    context.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, withAlphaHex(0xFF0000 | (blinkAlpha << 24), contentAlpha));
                    
                    // Текст
                    for (int j = 0; j < errorLines.size(); j++) {
                        context.method_35719(field_22793, errorLines.get(j), boxX + boxW / 2, boxY + 6 + j * 10, withAlpha(0xFFFFFF, contentAlpha));
                    }
                    
                    context.method_51448().popMatrix();
                } else chatErrorText = null; // ОБНУЛЯЕМ ПОСЛЕ 3000 МС
            }
        }

        // === ИНДИКАТОР ПЕЧАТАНИЯ ===
        if (screenState == 5 && activeChatUser != null && typingUsers.contains(activeChatUser)) {
            // Typing dots are drawn outside the content fade, at full opacity, 55 px above the
            // panel bottom just over the input field.
            int leftPaneW = 120; 
            int startX = tPanelX + leftPaneW + 33; 
            int startY = tPanelY + tPanelH - 55; // Рисуем прямо над полем ввода текста
            
            class_2561 typingText = class_2561.method_43469("chat.typing", new Object[]{activeChatUser});
            context.method_51439(field_22793, typingText, startX, startY - 1, TEXT_GRAY, true);
            
            long time = System.currentTimeMillis();
            int textWidth = field_22793.method_27525(typingText);
            for (int i = 0; i < 3; i++) {
                // Each dot follows sin(time/150 + 1.5i), so the three bob up to 2 px out of step
                // with each other, 5 px apart after the text.
                double offset = Math.sin((time / 150.0) + i * 1.5);
                int yOffset = (int)(offset * 2); // Пружинит на 2 пикселя
                int dotX = startX + textWidth + 5 + i * 5;
                int dotY = startY + yOffset + 2;
                context.method_25294(dotX, dotY, dotX + 2, dotY + 2, 0xFFFFFFFF); // 3 белые клеточки
            }
        }
    }

    /**
     * Same frame as renderPanel in red tones: a 3 px shadow, body, 2 px border and a brighter 4 px
     * top strip.
     */
    private void renderNoConnectionPanel(class_332 context, int x, int y, int w, int h, float alpha) { 
        context.method_25294(x-3, y-3, x+w+3, y+h+3, withAlphaHex(0x40000000, alpha)); 
        context.method_25294(x, y, x + w, y + h, withAlphaHex(0xE0330000, alpha)); 
        context.method_25294(x, y, x + w, y + 2, withAlphaHex(0xFF990000, alpha)); 
        context.method_25294(x, y + h - 2, x + w, y + h, withAlphaHex(0xFF990000, alpha)); 
        context.method_25294(x, y, x + 2, y + h, withAlphaHex(0xFF990000, alpha)); 
        context.method_25294(x + w - 2, y, x + w, y + h, withAlphaHex(0xFF990000, alpha)); 
        context.method_25294(x, y, x + w, y + 4, withAlphaHex(0xFFFF3333, alpha)); 
    }

    /**
     * Title 35 px down, two grey lines at 65 and 80 px.
     */
    private void renderNoConnectionText(class_332 context, float alpha) {
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.no_connection_title").method_27695(new class_124[]{class_124.field_1061, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 35, withAlpha(0xFFFFFF, alpha)); 
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.no_connection_desc"), tPanelX + tPanelW / 2, tPanelY + 65, withAlpha(0xAAAAAA, alpha)); 
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.no_connection_desc2"), tPanelX + tPanelW / 2, tPanelY + 80, withAlpha(0xAAAAAA, alpha)); 
    }

    /**
     * Tab geometry here must match the click handler; only the chat tab can show the unread dot.
     */
    private void renderTabs(class_332 context, int mouseX, int mouseY, float alpha) {
        // Вкладки видны только на главных экранах (Друзья, Чат, Лента, Значки, Город)
        if (screenState != 0 && screenState != 5 && screenState != 9 && screenState != 10 && screenState != 11) return;
        
        int tabCount = 5;
        int tabGap = 2;
        int tabH = 20;
        int tabW = (tPanelW - 20 - tabGap * (tabCount - 1)) / tabCount;
        int tabY = tPanelY - tabH;
        int startX = tPanelX + 10;
        
        int tab1X = startX;
        int tab2X = tab1X + tabW + tabGap;
        int tab3X = tab2X + tabW + tabGap;
        int tab4X = tab3X + tabW + tabGap;
        int tab5X = tab4X + tabW + tabGap;

        // --- РИСУЕМ ПЕРВУЮ ВКЛАДКУ (ДРУЗЬЯ) ---
        boolean isFriendsActive = (screenState == 0);
        // Hover here starts at tabY, while clicks are accepted from 2 px above.
        boolean hoverFriends = mouseX >= tab1X && mouseX <= tab1X + tabW && mouseY >= tabY && mouseY <= tabY + tabH;
        drawSingleTab(context, tab1X, tabY, tabW, tabH, isFriendsActive, hoverFriends, class_2561.method_43471("menu.falatia.friends.title"), alpha, false);

        // --- РИСУЕМ ВТОРУЮ ВКЛАДКУ (ЧАТ) ---
        boolean isChatActive = (screenState == 5);
        boolean hoverChat = mouseX >= tab2X && mouseX <= tab2X + tabW && mouseY >= tabY && mouseY <= tabY + tabH;
        drawSingleTab(context, tab2X, tabY, tabW, tabH, isChatActive, hoverChat, class_2561.method_43471("menu.falatia.friends.chat.tab"), alpha, true);

        // --- РИСУЕМ ТРЕТЬЮ ВКЛАДКУ (ЛЕНТА НОВОСТЕЙ) ---
        boolean isNewsActive = (screenState == 9);
        boolean hoverNews = mouseX >= tab3X && mouseX <= tab3X + tabW && mouseY >= tabY && mouseY <= tabY + tabH;
        drawSingleTab(context, tab3X, tabY, tabW, tabH, isNewsActive, hoverNews, class_2561.method_43471("menu.falatia.friends.chat.news"), alpha, false);

        // --- РИСУЕМ ЧЕТВЕРТУЮ ВКЛАДКУ (ЗНАЧКИ) ---
        boolean isBadgesActive = (screenState == 10);
        boolean hoverBadges = mouseX >= tab4X && mouseX <= tab4X + tabW && mouseY >= tabY && mouseY <= tabY + tabH;
        drawSingleTab(context, tab4X, tabY, tabW, tabH, isBadgesActive, hoverBadges, class_2561.method_43471("menu.falatia.friends.title.badges"), alpha, false);

        // --- РИСУЕМ ПЯТУЮ ВКЛАДКУ (ГОРОД) ---
        boolean isTownActive = (screenState == 11);
        boolean hoverTown = mouseX >= tab5X && mouseX <= tab5X + tabW && mouseY >= tabY && mouseY <= tabY + tabH;
        drawSingleTab(context, tab5X, tabY, tabW, tabH, isTownActive, hoverTown, class_2561.method_43471("menu.falatia.town.tab"), alpha, false);
    }

    /**
     * The active tab reaches 3 px down into the panel with the panel's background colour and no
     * bottom edge, so it merges with the frame; inactive tabs sit 2 px lower, fully outlined and
     * darker. Hovering an inactive tab turns its text white.
     */
    private void drawSingleTab(class_332 context, int x, int y, int w, int h, boolean isActive, boolean isHovered, class_2561 title, float alpha, boolean showNotification) {
        int borderColor = isActive ? GOLD_DARK : PANEL_BORDER;
        int textColor = isActive ? TEXT_GOLD : TEXT_GRAY;
        if (isHovered && !isActive) textColor = 0xFFFFFF; // Подсветка при наведении

        if (isActive) {
            // Активная вкладка: перекрывает верхнюю линию окна
            context.method_25294(x, y, x + w, y + h + 3, withAlphaHex(PANEL_BG, alpha)); // Фон подложки окна
            
            // Границы вкладки
            context.method_25294(x, y, x + w, y + 1, withAlphaHex(borderColor, alpha)); // Сверху
            context.method_25294(x, y, x + 1, y + h + 3, withAlphaHex(borderColor, alpha)); // Слева
            context.method_25294(x + w - 1, y, x + w, y + h + 3, withAlphaHex(borderColor, alpha)); // Справа
        } else {
            // Неактивные вкладки: смещены на 2px вниз
            int inactiveY = y + 2; // Смещаем вкладку на 2 пикселя вниз
            int inactiveH = h - 2; // Укорачиваем, чтобы она не вылезала вверх
            
            context.method_25294(x, inactiveY, x + w, inactiveY + inactiveH, withAlphaHex(0xE0101010, alpha)); // Чуть темнее фон
            
            // Границы вкладки
            context.method_25294(x, inactiveY, x + w, inactiveY + 1, withAlphaHex(PANEL_BORDER, alpha)); // Сверху
            context.method_25294(x, inactiveY, x + 1, inactiveY + inactiveH, withAlphaHex(PANEL_BORDER, alpha)); // Слева
            context.method_25294(x + w - 1, inactiveY, x + w, inactiveY + inactiveH, withAlphaHex(PANEL_BORDER, alpha)); // Справа
            context.method_25294(x, inactiveY + inactiveH - 1, x + w, inactiveY + inactiveH, withAlphaHex(PANEL_BORDER, alpha)); // Дно
        }

        // Надпись
        context.method_27534(field_22793, title, x + w / 2, y + 6, withAlpha(textColor, alpha));

        // Индикатор непрочитанных сообщений
        if (showNotification && !unreadChats.isEmpty()) {
            // A 6x6 red dot near the top-right corner when any chat is unread and this tab asked
            // for it.
            context.method_25294(x + w - 10, y + 4, x + w - 4, y + 10, withAlphaHex(0xFFFF5555, alpha));
        }
    }

    /**
     * Covers the window with the 16:9 image, cropping rather than letterboxing. A 1024x768 window
     * draws it 1365x768 with x at -170, cutting both sides equally.
     */
    private void renderBackground16x9(class_332 context, float alpha) {
        float imageAspect = 16f / 9f;
        float screenAspect = (float) this.field_22789 / (float) this.field_22790;
        
        int drawWidth, drawHeight;
        if (screenAspect > imageAspect) { drawWidth = this.field_22789; drawHeight = (int)(this.field_22789 / imageAspect); } 
        else { drawHeight = this.field_22790; drawWidth = (int)(this.field_22790 * imageAspect); }
        
        int centerX = (this.field_22789 - drawWidth) / 2;
        int centerY = (this.field_22790 - drawHeight) / 2;
        context.method_25290(class_10799.field_56883, FALATIA_BACKGROUND, centerX, centerY, 0f, 0f, drawWidth, drawHeight, drawWidth, drawHeight);
    }

    /**
     * Draw order matters: the shadow 3 px around, the body, a 2 px border, and last the 4 px gold
     * strip over the top border.
     */
    private void renderPanel(class_332 context, int x, int y, int w, int h, float alpha) { 
        context.method_25294(x-3, y-3, x+w+3, y+h+3, withAlphaHex(0x40000000, alpha)); 
        context.method_25294(x, y, x + w, y + h, withAlphaHex(PANEL_BG, alpha)); 
        context.method_25294(x, y, x + w, y + 2, withAlphaHex(PANEL_BORDER, alpha)); 
        context.method_25294(x, y + h - 2, x + w, y + h, withAlphaHex(PANEL_BORDER, alpha)); 
        context.method_25294(x, y, x + 2, y + h, withAlphaHex(PANEL_BORDER, alpha)); 
        context.method_25294(x + w - 2, y, x + w, y + h, withAlphaHex(PANEL_BORDER, alpha)); 
        context.method_25294(x, y, x + w, y + 4, withAlphaHex(GOLD_DARK, alpha)); 
    }

    private void renderAuthErrorPanel(class_332 context, int x, int y, int w, int h, float alpha) { 
        context.method_25294(x-3, y-3, x+w+3, y+h+3, withAlphaHex(0x40000000, alpha)); 
        context.method_25294(x, y, x + w, y + h, withAlphaHex(0xE0330000, alpha)); 
        context.method_25294(x, y, x + w, y + 2, withAlphaHex(0xFF990000, alpha)); 
        context.method_25294(x, y + h - 2, x + w, y + h, withAlphaHex(0xFF990000, alpha)); 
        context.method_25294(x, y, x + 2, y + h, withAlphaHex(0xFF990000, alpha)); 
        context.method_25294(x + w - 2, y, x + w, y + h, withAlphaHex(0xFF990000, alpha)); 
        context.method_25294(x, y, x + w, y + 4, withAlphaHex(0xFFFF3333, alpha)); 
    }

    private void renderAuthErrorText(class_332 context, float alpha) {
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.auth_error_title").method_27695(new class_124[]{class_124.field_1061, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 35, withAlpha(0xFFFFFF, alpha)); 
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.auth_error_desc1"), tPanelX + tPanelW / 2, tPanelY + 65, withAlpha(0xAAAAAA, alpha)); 
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.auth_error_desc2"), tPanelX + tPanelW / 2, tPanelY + 80, withAlpha(0xAAAAAA, alpha)); 
    }

    /**
     * Rows stack from 50 px down: optional party invite, optional town invite, then the clipped,
     * scrollable request list. The click handler walks the same stack, so heights and gaps here
     * must stay in step with it.
     */
    private void renderRequestsText(class_332 context, int mouseX, int mouseY, float alpha) {
        context.method_25294(tPanelX + 20, tPanelY + 35, tPanelX + tPanelW - 20, tPanelY + 36, withAlphaHex(0x33FFFFFF, alpha));
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.requests_title").method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 20, withAlpha(TEXT_GOLD, alpha));
        
        // === ПРОВЕРКА НАЛИЧИЯ ИНВАЙТА В ПАРТИ ===
        int startY = tPanelY + 50;
        
        if (partyInviteSender != null) {
            int partyRowH = 24;
            
            context.method_25294(tPanelX + 20, startY, tPanelX + tPanelW - 20, startY + partyRowH, withAlphaHex(0x60404040, alpha));
            
            context.method_25290(class_10799.field_56883, DUNGEON_ICON, tPanelX + 24, startY + 4, 0f, 0f, 16, 16, 16, 16);
            
            class_2561 labelText = class_2561.method_43471("menu.falatia.dungeon.invite_label").method_27692(class_124.field_1065);
            context.method_27535(this.field_22793, labelText, tPanelX + 45, startY + 8, withAlpha(0xFFFFFF, alpha));
            
            // The inviter's name starts right where the label text ends.
            int labelWidth = this.field_22793.method_27525(labelText);
            context.method_27535(this.field_22793, class_2561.method_43470(partyInviteSender).method_27692(class_124.field_1054), tPanelX + 45 + labelWidth, startY + 8, withAlpha(0xFFFFFF, alpha));
            
            boolean hoverAccept = mouseX >= tPanelX + tPanelW - 75 && mouseX <= tPanelX + tPanelW - 55 && mouseY >= startY + 2 && mouseY <= startY + 22;
            context.method_25294(tPanelX + tPanelW - 75, startY + 2, tPanelX + tPanelW - 55, startY + 22, withAlphaHex(hoverAccept ? 0x6000FF00 : 0x3000FF00, alpha));
            context.method_27534(this.field_22793, class_2561.method_43470("✔").method_27692(class_124.field_1060), tPanelX + tPanelW - 65, startY + 8, withAlpha(0xFFFFFF, alpha));
            
            boolean hoverReject = mouseX >= tPanelX + tPanelW - 50 && mouseX <= tPanelX + tPanelW - 30 && mouseY >= startY + 2 && mouseY <= startY + 22;
            context.method_25294(tPanelX + tPanelW - 50, startY + 2, tPanelX + tPanelW - 30, startY + 22, withAlphaHex(hoverReject ? 0x60FF0000 : 0x30FF0000, alpha));
            context.method_27534(this.field_22793, class_2561.method_43470("❌").method_27692(class_124.field_1061), tPanelX + tPanelW - 40, startY + 8, withAlpha(0xFFFFFF, alpha));

            startY += partyRowH + 5;
        }

        // === ИНВАЙТЫ В ГОРОД ===
        if (townInviteSender != null) {
            int rowH = 24;
            context.method_25294(tPanelX + 20, startY, tPanelX + tPanelW - 20, startY + rowH, withAlphaHex(0x60404040, alpha));
            // Town invite row: the inviter's head, the label on the first line and the name on the
            // second.
            drawPlayerHead(context, townInviteSender, tPanelX + 25, startY + 4, 16, alpha);
            context.method_27535(this.field_22793,
                class_2561.method_43471("menu.falatia.town.invite_label").method_27692(class_124.field_1065),
                tPanelX + 45, startY + 4, withAlpha(0xFFFFFF, alpha));
            context.method_27535(this.field_22793,
                class_2561.method_43470(townInviteSender).method_27692(class_124.field_1054),
                tPanelX + 45, startY + 14, withAlpha(0xFFFFFF, alpha));
            boolean hoverAccept = mouseX >= tPanelX + tPanelW - 75 && mouseX <= tPanelX + tPanelW - 55 && mouseY >= startY + 2 && mouseY <= startY + 22;
            context.method_25294(tPanelX + tPanelW - 75, startY + 2, tPanelX + tPanelW - 55, startY + 22, withAlphaHex(hoverAccept ? 0x6000FF00 : 0x3000FF00, alpha));
            context.method_27534(this.field_22793, class_2561.method_43470("✔").method_27692(class_124.field_1060), tPanelX + tPanelW - 65, startY + 8, withAlpha(0xFFFFFF, alpha));
            boolean hoverReject = mouseX >= tPanelX + tPanelW - 50 && mouseX <= tPanelX + tPanelW - 30 && mouseY >= startY + 2 && mouseY <= startY + 22;
            context.method_25294(tPanelX + tPanelW - 50, startY + 2, tPanelX + tPanelW - 30, startY + 22, withAlphaHex(hoverReject ? 0x60FF0000 : 0x30FF0000, alpha));
            context.method_27534(this.field_22793, class_2561.method_43470("❌").method_27692(class_124.field_1061), tPanelX + tPanelW - 40, startY + 8, withAlpha(0xFFFFFF, alpha));
            startY += rowH + 5;
        }

        // Обычные заявки друзей
        if (pendingRequests.isEmpty()) {
            // The empty message shows only when there are no invites either.
            if (partyInviteSender == null && townInviteSender == null) // Если пусто
                context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.no_requests"), tPanelX + tPanelW / 2, tPanelY + tPanelH / 2 - 10, withAlpha(0xAAAAAA, alpha));
        } else {
            int reqY = startY;
            // The window shrinks by 35 px when a party invite row is present.
            int reqHeight = tPanelH - 90 - (partyInviteSender != null ? 35 : 0);
    
            // Clipping keeps partly scrolled rows inside the list area.
            context.method_44379(tPanelX + 20, reqY, tPanelX + tPanelW - 20, reqY + reqHeight);
            for (int i = 0; i < pendingRequests.size(); i++) {
                int rowY = reqY + i * 28 - (int) listScroll;
                if (rowY + 24 < reqY || rowY > reqY + reqHeight) continue;
                
                context.method_25294(tPanelX + 20, rowY, tPanelX + tPanelW - 20, rowY + 24, withAlphaHex(0x40000000, alpha));
                drawPlayerHead(context, pendingRequests.get(i), tPanelX + 25, rowY + 4, 16, alpha);
                context.method_25303(this.field_22793, pendingRequests.get(i), tPanelX + 45, rowY + 8, withAlpha(0xFFFFFF, alpha));
                
                boolean hoverAccept = mouseX >= tPanelX + tPanelW - 75 && mouseX <= tPanelX + tPanelW - 55 && mouseY >= rowY + 2 && mouseY <= rowY + 22;
                context.method_25294(tPanelX + tPanelW - 75, rowY + 2, tPanelX + tPanelW - 55, rowY + 22, withAlphaHex(hoverAccept ? 0x6000FF00 : 0x3000FF00, alpha));
                context.method_27534(this.field_22793, class_2561.method_43470("✔").method_27692(class_124.field_1060), tPanelX + tPanelW - 65, rowY + 8, withAlpha(0xFFFFFF, alpha));
                
                boolean hoverReject = mouseX >= tPanelX + tPanelW - 50 && mouseX <= tPanelX + tPanelW - 30 && mouseY >= rowY + 2 && mouseY <= rowY + 22;
                context.method_25294(tPanelX + tPanelW - 50, rowY + 2, tPanelX + tPanelW - 30, rowY + 22, withAlphaHex(hoverReject ? 0x60FF0000 : 0x30FF0000, alpha));
                context.method_27534(this.field_22793, class_2561.method_43470("❌").method_27692(class_124.field_1061), tPanelX + tPanelW - 40, rowY + 8, withAlpha(0xFFFFFF, alpha));
            }
            context.method_44380();

            // Ползунок (Scrollbar) для заявок
            int maxScroll = Math.max(0, (pendingRequests.size() * 28) - reqHeight);
            if (maxScroll > 0) {
                // The thumb is the visible share of the list, at least 10 px. 12 requests (336 px)
                // in a 200 px window give a 119 px thumb and 136 px of travel; listScroll 68 puts
                // the thumb 40 px down.
                int scrollbarHeight = Math.max(10, (int)((float)reqHeight / (pendingRequests.size() * 28) * reqHeight));
                int scrollbarY = reqY + (int)(listScroll / maxScroll * (reqHeight - scrollbarHeight));
                context.method_25294(tPanelX + tPanelW - 15, reqY, tPanelX + tPanelW - 13, reqY + reqHeight, withAlphaHex(0x33FFFFFF, alpha));
                context.method_25294(tPanelX + tPanelW - 16, scrollbarY, tPanelX + tPanelW - 12, scrollbarY + scrollbarHeight, withAlphaHex(PANEL_BORDER, alpha));
            }
        }
    }

    /**
     * State 0 view: header with title and online count, the clipped friends list with online
     * markers and trimmed statuses, a scrollbar, then the own-profile column with head, name and
     * status.
     */
    private void renderFriendsListText(class_332 context, int mouseX, int mouseY, float alpha) {
        class_2561 titleText = class_2561.method_43471("menu.falatia.friends.system_title").method_27695(new class_124[]{class_124.field_1065, class_124.field_1067});
        context.method_27535(this.field_22793, titleText, listX, tPanelY + 20, withAlpha(TEXT_GOLD, alpha));
        
        class_2561 onlineText = class_2561.method_43469("menu.falatia.friends.online_count", new Object[]{onlineFriends.size(), friendsList.size()});
        // The online count is right-aligned to the list's edge.
        int onlineW = this.field_22793.method_27525(onlineText);
        context.method_27535(this.field_22793, onlineText, listX + listWidth - onlineW, tPanelY + 20, withAlpha(TEXT_GRAY, alpha));
        
        // The divider spans both columns plus the 15 px gap.
        context.method_25294(listX, tPanelY + 32, listX + listWidth + profWidth + 15, tPanelY + 33, withAlphaHex(0x33FFFFFF, alpha));
        
        // Левая колонка
        context.method_25294(listX - 1, listY - 1, listX + listWidth + 1, listY + listHeight + 1, withAlphaHex(SLOT_BORDER, alpha)); 
        context.method_25294(listX, listY, listX + listWidth, listY + listHeight, withAlphaHex(SLOT_BG, alpha));
        
        // === Ножницы (Scissor Box) для левого списка ===
        context.method_44379(listX, listY, listX + listWidth, listY + listHeight);
        
        if (friendsList.isEmpty()) { context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.no_friends"), listX + listWidth / 2, listY + listHeight / 2 - 5, withAlpha(0xAAAAAA, alpha)); }
        else {
            for (int i = 0; i < friendsList.size(); i++) {
                int rowY = listY + 5 + i * 22 - (int) listScroll;
                if (rowY + 20 < listY || rowY > listY + listHeight) continue; // Оптимизация: не рисуем то, что за границей скролла
                
                // Hover uses the same clipped band as the click handler.
                boolean isHovered = mouseX >= listX && mouseX <= listX + listWidth && mouseY >= Math.max(listY, rowY) && mouseY < Math.min(listY + listHeight, rowY + 20);
                if (isHovered) context.method_25294(listX + 2, rowY, listX + listWidth - 2, rowY + 20, withAlphaHex(0x25FFFFFF, alpha));
                
                String fName = friendsList.get(i);
                drawPlayerHead(context, fName, listX + 8, rowY + 2, 16, alpha); 
                
                // === ТОЧКА ОНЛАЙНА ===
                boolean isOnline = onlineFriends.contains(fName);
                int dotColor = isOnline ? 0xFF55FF55 : 0xFFFF5555;
                context.method_27535(this.field_22793, class_2561.method_43470("◆"), listX + 20, rowY, withAlpha(dotColor, alpha)); 
                
                // === НИК ДРУГА ===
                int nameW = this.field_22793.method_1727(fName);
                context.method_25303(this.field_22793, fName, listX + 30, rowY + 6, withAlpha(isHovered ? TEXT_GOLD : 0xFFFFFF, alpha)); 
                
                String status = friendsStatuses.getOrDefault(fName, "..."); String displayStatus = "\"" + status + "\"";
                // Status room is the list width minus the name's start (30), its width and a 5 px
                // gap; at 15 px or less no status is drawn. A 250 px list with a 60 px name leaves
                // 155 px.
                int maxStatusW = listWidth - 30 - nameW - 5;
                if (maxStatusW > 15) {
                    // Long text is cut to the room minus the width of ..., then ... is appended.
                    if (this.field_22793.method_1727(displayStatus) > maxStatusW) displayStatus = this.field_22793.method_27523(displayStatus, maxStatusW - this.field_22793.method_1727("...")) + "...";
                    context.method_25303(this.field_22793, displayStatus, listX + 30 + nameW + 5, rowY + 6, withAlpha(0x777777, alpha));
                }
            }
        }
        
        // Выключаем ножницы перед отрисовкой правой колонки
        context.method_44380();
        
        // Ползунок (Scrollbar)
        int maxScroll = Math.max(0, (friendsList.size() * 22) - (listHeight - 10));
        if (maxScroll > 0) {
            // Thumb height is the visible share of count*22+10 px of content, at least 10 px: 30
            // friends in a 360 px list give about 193 px over 310 px of travel.
            int scrollbarHeight = Math.max(10, (int)((float)listHeight / (friendsList.size() * 22 + 10) * listHeight));
            int scrollbarY = listY + (int)(listScroll / maxScroll * (listHeight - scrollbarHeight));
            context.method_25294(listX + listWidth - 4, listY + 2, listX + listWidth - 2, listY + listHeight - 2, withAlphaHex(0x33FFFFFF, alpha));
            context.method_25294(listX + listWidth - 5, scrollbarY, listX + listWidth - 1, scrollbarY + scrollbarHeight, withAlphaHex(PANEL_BORDER, alpha));
        }
        
        // Правая колонка (Подложка и заголовок)
        context.method_25294(profX - 1, profY - 1, profX + profWidth + 1, profY + profHeight + 1, withAlphaHex(SLOT_BORDER, alpha));
        context.method_25294(profX, profY, profX + profWidth, profY + profHeight, withAlphaHex(SLOT_BG, alpha));
        context.method_25294(profX, profY, profX + profWidth, profY + 18, withAlphaHex(0x50000000, alpha));
        
        if (mouseX >= profX && mouseX <= profX + profWidth && mouseY >= profY && mouseY <= profY + profHeight) { context.method_25294(profX, profY, profX + profWidth, profY + profHeight, withAlphaHex(0x0AFFFFFF, alpha)); }
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.my_profile").method_27692(class_124.field_1054), profX + profWidth/2, profY + 5, withAlpha(0xFFFFFF, alpha));
        
        if (this.field_22787 != null && this.field_22787.method_1548() != null) {
            // === ДИНАМИЧЕСКИЙ РАЗМЕР АВАТАРА В ПРОФИЛЕ ===
            int availHeight = profHeight - 50; // Оставляем место снизу для текста
            // Head size is at most 48, shrinks with narrow or short columns and never goes below
            // 24; the head, name and status block is then centred in the space under the header. A
            // 360 px column gives a 48 px head starting 141 px below the column top.
            int headSize = Math.min(48, Math.min(profWidth - 20, availHeight - 45));
            headSize = Math.max(24, headSize); // Минимум 24x24
            
            int totalContentHeight = headSize + 40; // Аватар + отступ 8px + ник + статус
            int startY = profY + 30 + Math.max(0, (availHeight - totalContentHeight) / 2);
            
            int headX = profX + (profWidth - headSize) / 2; 
            int headY = startY;
            
            String selfName = this.field_22787.method_1548().method_1676();
            
            // Отрисовываем голову в динамическом масштабе
            class_7532.method_52722(context, SkinUtils.getSkin(selfName), headX, headY, headSize);

            int textBaseY = headY + headSize + 8;
            context.method_25300(this.field_22793, this.field_22787.method_1548().method_1676(), profX + profWidth / 2, textBaseY, withAlpha(TEXT_GOLD, alpha));
            
            String safeStatus = "\"" + myCustomStatus + "\"";
            // === Защита от залетания текста за границы рамки ===
            int maxTextWidth = profWidth - 10;
            // The status gets the column width minus 10 before being cut with ....
            if (this.field_22793.method_1727(safeStatus) > maxTextWidth) {
                safeStatus = this.field_22793.method_27523(safeStatus, maxTextWidth - this.field_22793.method_1727("...")) + "...";
            }
            context.method_25300(this.field_22793, safeStatus, profX + profWidth / 2, textBaseY + 16, withAlpha(TEXT_GRAY, alpha));
        }
    }

    /**
     * Passing -1, -1 as the pointer means no badge counts as hovered and no tooltip is drawn.
     */
    private void renderFriendProfileText(class_332 context, float alpha) { renderFriendProfileText(context, alpha, -1, -1); }

    /**
     * State 4 view: header, 48 px head, enlarged online marker, name, cut status, and the badge
     * grid pinned to the top-right corner with a name tooltip on hover. The badge positions are
     * repeated in the click handler.
     */
    private void renderFriendProfileText(class_332 context, float alpha, int mouseX, int mouseY) {
        context.method_25294(tPanelX + 20, tPanelY + 35, tPanelX + tPanelW - 20, tPanelY + 36, withAlphaHex(0x33FFFFFF, alpha));
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.profile_title").method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 20, withAlpha(TEXT_GOLD, alpha));
        
        if (selectedFriend != null) {
            drawPlayerHead(context, selectedFriend, tPanelX + 40, tPanelY + 50, 48, alpha);
            
            // === ТОЧКА ОНЛАЙНА У НИКА ДРУГА ===
            boolean isProfileOnline = onlineFriends.contains(selectedFriend);
            int profileDotColor = isProfileOnline ? 0xFF55FF55 : 0xFFFF5555;
            
            // Увеличенная точка (◆)
            context.method_51448().pushMatrix();
            // The matrix is pushed, moved and scaled 1.8x for the marker only, then popped so
            // later text is unaffected.
            context.method_51448().translate(tPanelX + 84, tPanelY + 44);
            context.method_51448().scale(1.8f, 1.8f);
            context.method_27535(this.field_22793, class_2561.method_43470("◆"), 0, 0, withAlpha(profileDotColor, alpha));
            context.method_51448().popMatrix();
            
            // === НИК ДРУГА ===
            context.method_27535(this.field_22793, class_2561.method_43470(selectedFriend).method_27692(class_124.field_1054), tPanelX + 100, tPanelY + 55, withAlpha(0xFFFFFF, alpha));
            
            // === СТАТУС ОБРЕЗАЕТСЯ С "..." ЕСЛИ В РАМКУ НЕ ВЛЕЗАЕТ ===
            String status = selectedFriendStatus; 
            // Status room is the panel width minus 140, since the text starts 100 px in.
            int maxTextWidth = tPanelW - 140;
            if (this.field_22793.method_1727(status) > maxTextWidth) {
                status = this.field_22793.method_27523(status, maxTextWidth - this.field_22793.method_1727("...")) + "...";
            }
            context.method_27535(this.field_22793, class_2561.method_43470("\"" + status + "\""), tPanelX + 100, tPanelY + 75, withAlpha(0xAAAAAA, alpha));
            
            // === РИСУЕМ ЗНАЧКИ ИГРОКА В ПРОФИЛЕ ===
            List<BadgeManager.BadgeItem> badges = BadgeManager.playerBadges.get(selectedFriend);
            if (badges != null && !badges.isEmpty()) {
                int badgeSize = 12; 
                int badgeSpacing = 4;
                int badgesPerCol = 4; // по 4 значка в столбце

                // Крепим сетку к правому верхнему углу рамки
                int startX = tPanelX + tPanelW - 30; 
                int startY = tPanelY + 45;

                BadgeManager.BadgeItem hoveredBadge = null;

                for (int i = 0; i < badges.size(); i++) {
                    BadgeManager.BadgeItem item = badges.get(i);
                    
                    int col = i / badgesPerCol; // по 4 в столбец
                    int row = i % badgesPerCol;
                    
                    // Двигаемся ВЛЕВО от правого края (X - отступ - ширина иконки)
                    int bx = startX - (col * (badgeSize + badgeSpacing)) - badgeSize;
                    // Example: badge i 5 is column 1, row 1, drawn 28 px left of the anchor and 16
                    // px below the first row.
                    int by = startY + (row * (badgeSize + badgeSpacing));
                    
                    boolean isHovered = mouseX >= bx && mouseX <= bx + badgeSize && mouseY >= by && mouseY <= by + badgeSize;
                    if (isHovered) hoveredBadge = item;

                    context.method_25294(bx - 1, by - 1, bx + badgeSize + 1, by + badgeSize + 1, withAlphaHex(SLOT_BORDER, alpha));
                    context.method_25294(bx, by, bx + badgeSize, by + badgeSize, withAlphaHex(isHovered ? 0xFF2A2A2A : SLOT_BG, alpha));
                    
                    if (item.textureId != null) {
                        context.method_25290(class_10799.field_56883, item.textureId, bx, by, 0f, 0f, badgeSize, badgeSize, badgeSize, badgeSize);
                    } else {
                        context.method_27534(this.field_22793, class_2561.method_43470("?"), bx + badgeSize/2, by + 1, withAlpha(0xFFFFFF, alpha));
                    }
                }

                // === ВСПЛЫВАЮЩАЯ ПОДСКАЗКА ДЛЯ ЗНАЧКА ===
                if (hoveredBadge != null) {
                    // The tooltip shows only the badge name here; the badges tab adds the
                    // description.
                    context.method_51447(this.field_22793, List.of(class_2561.method_43470(hoveredBadge.name).method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}).method_30937()), mouseX, mouseY);
                }
            }
        }
    }

    /**
     * Fills the window with a dark overlay and fits the image into a 16:9 box inside a 40 px
     * margin. On an 854x480 window the box first tries 774 wide and 435 high, over the 400 px
     * limit, so it becomes 400 high and 711 wide. The whole texture is drawn into that box, so its
     * aspect is forced to 16:9.
     */
    private void renderFullscreenImage(class_332 context, float alpha) {
        // ЗАЛИВАЕМ ЭКРАН ТЕМНЫМ ЦВЕТОМ
        context.method_25294(0, 0, this.field_22789, this.field_22790, withAlphaHex(0xD0000000, alpha)); 
        
        if (fullscreenImage != null) {
            int margin = 40; // Пустые отступы от краев монитора
            int maxScreenW = this.field_22789 - margin * 2;
            int maxScreenH = this.field_22790 - margin * 2;
            
            // Считаем размер с сохранением пропорций (16:9) чтобы не растягивать пиксели
            int drawW = maxScreenW; int drawH = (int)(drawW * 0.5625F);
            if (drawH > maxScreenH) { drawH = maxScreenH; drawW = (int)(drawH * 1.7777778F); }
            
            int drawX = (this.field_22789 - drawW) / 2; int drawY = (this.field_22790 - drawH) / 2;
            context.method_25290(class_10799.field_56883, fullscreenImage, drawX, drawY, 0f, 0f, drawW, drawH, drawW, drawH);
        }
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.chat.image.close").method_27692(class_124.field_1080), this.field_22789 / 2, this.field_22790 - 20, withAlpha(0xFFFFFF, alpha));
    }

    /**
     * State 5 view: title, the clipped contact column and the clipped message pane. Row and
     * message geometry here is repeated in the click and scroll handlers, so changes must be
     * copied there.
     */
    private void renderChatUI(class_332 context, int mouseX, int mouseY, float alpha) {
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.chat.title").method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 15, withAlpha(0xFFFFFF, alpha));
        context.method_25294(tPanelX + 20, tPanelY + 30, tPanelX + tPanelW - 20, tPanelY + 31, withAlphaHex(0x33FFFFFF, alpha));
        
        int leftPaneX = tPanelX + 20; int leftPaneY = tPanelY + 45; int leftPaneW = 120; int leftPaneH = tPanelH - 90;
        int rightPaneX = tPanelX + leftPaneW + 30; int rightPaneY = tPanelY + 45; int rightPaneW = tPanelW - leftPaneW - 50; int rightPaneH = tPanelH - 90;
        
        context.method_25294(leftPaneX - 2, leftPaneY - 2, leftPaneX + leftPaneW + 2, leftPaneY + leftPaneH + 2, withAlphaHex(SLOT_BORDER, alpha));
        context.method_25294(leftPaneX, leftPaneY, leftPaneX + leftPaneW, leftPaneY + leftPaneH, withAlphaHex(SLOT_BG, alpha));
        
        context.method_25294(rightPaneX - 2, rightPaneY - 2, rightPaneX + rightPaneW + 2, rightPaneY + rightPaneH + 2, withAlphaHex(SLOT_BORDER, alpha));
        context.method_25294(rightPaneX, rightPaneY, rightPaneX + rightPaneW, rightPaneY + rightPaneH, withAlphaHex(0xFF151515, alpha));
        
        // Contacts come in keySet() order of the history map, the same order the click handler
        // uses.
        List<String> chatUsers = new ArrayList<>(chatHistory.keySet());
        
        // --- РИСУЕМ ЛЕВЫЙ СПИСОК ЧАТОВ В НОЖНИЦАХ ---
        context.method_44379(leftPaneX, leftPaneY, leftPaneX + leftPaneW, leftPaneY + leftPaneH);
        if (chatUsers.isEmpty()) { 
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.chat.empty"), leftPaneX + leftPaneW / 2, leftPaneY + leftPaneH / 2, withAlpha(0xAAAAAA, alpha)); 
        } else {
            for (int i = 0; i < chatUsers.size(); i++) {
                String u = chatUsers.get(i); int rowY = leftPaneY + i * 26 - (int)chatListScroll;
                if (rowY + 24 < leftPaneY || rowY > leftPaneY + leftPaneH) continue;
                boolean isSelected = u.equals(activeChatUser); boolean isHovered = mouseX >= leftPaneX && mouseX <= leftPaneX + leftPaneW && mouseY >= rowY && mouseY <= rowY + 24;
                
                // Row highlight priority: selected gold, then pulsing red for unread, then hover.
                if (isSelected) {
                    context.method_25294(leftPaneX, rowY, leftPaneX + leftPaneW, rowY + 24, withAlphaHex(0x40B8860B, alpha));
                } else if (unreadChats.contains(u)) {
                    // Unread pulse alpha swings between 0 and about 127, one cycle roughly every
                    // 1.26 s.
                    int blinkAlpha = (int)((Math.sin(System.currentTimeMillis() / 200.0) * 0.25 + 0.25) * 255);
                    context.method_25294(leftPaneX, rowY, leftPaneX + leftPaneW, rowY + 24, withAlphaHex(0xFF0000 | (blinkAlpha << 24), alpha));
                } else if (isHovered) context.method_25294(leftPaneX, rowY, leftPaneX + leftPaneW, rowY + 24, withAlphaHex(0x25FFFFFF, alpha));
                
                // Аватар
                drawPlayerHead(context, u, leftPaneX + 4, rowY + 4, 16, alpha);

                // === ТОЧКА ОНЛАЙНА В ЧАТЕ ===
                boolean isOnlineChat = onlineFriends.contains(u); int chatDotColor = isOnlineChat ? 0xFF55FF55 : 0xFFFF5555;
                context.method_27535(this.field_22793, class_2561.method_43470("◆"), leftPaneX + 16, rowY + 2, withAlpha(chatDotColor, alpha));

                // === НИК СОБЕСЕДНИКА ===
                context.method_25303(this.field_22793, u, leftPaneX + 24, rowY + 8, withAlpha(isSelected ? 0xFFD700 : 0xFFFFFF, alpha));
            }
        }
        context.method_44380();
        
        // --- РИСУЕМ ПРАВЫЙ ЧАТ В НОЖНИЦАХ ---
        if (activeChatUser == null) {
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.chat.select"), rightPaneX + rightPaneW / 2, rightPaneY + rightPaneH / 2, withAlpha(0xAAAAAA, alpha));
        } else {
            context.method_44379(rightPaneX, rightPaneY, rightPaneX + rightPaneW, rightPaneY + rightPaneH);
            List<ChatMessage> msgs = chatHistory.get(activeChatUser);
            
            // All heights are measured first, so the total can clamp messagesScroll before
            // anything is drawn.
            int totalMessagesHeight = 0; List<Integer> msgHeights = new ArrayList<>();
            for (ChatMessage msg : msgs) {
                if (msg.isImage) { int h = 68; msgHeights.add(h); totalMessagesHeight += h; }
                else {
                    int lines = this.field_22793.method_1728(class_2561.method_43470(msg.text), rightPaneW - 40).size(); int h = Math.max(20, lines * 10 + 10);
                    msgHeights.add(h); totalMessagesHeight += h;
                }
            }
            
            // Clamping here turns the Double.MAX_VALUE jump into the real bottom: 500 px of
            // messages in a 300 px pane allow 210 px of scroll.
            int maxMsgScroll = Math.max(0, totalMessagesHeight - rightPaneH + 10);
            if (messagesScroll > maxMsgScroll) messagesScroll = maxMsgScroll;
            
            int currentY = rightPaneY + 5 - (int)messagesScroll;
            String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : "";

            for (int i = 0; i < msgs.size(); i++) {
                ChatMessage msg = msgs.get(i); int h = msgHeights.get(i);
                // Off-screen messages still advance currentY, so later ones land in the right
                // place.
                if (currentY + h < rightPaneY || currentY > rightPaneY + rightPaneH) { currentY += h; continue; }
                
                // Own messages are those whose sender equals the local name; they go right with a
                // gold tint.
                boolean isMe = msg.sender.equals(myName);
                
                if (msg.isImage) {
                    // An image dropped by unloadAllScreenshots is decoded again from rawBase64 on
                    // its first visible frame.
                    if (msg.imageTexture == null && msg.rawBase64 != null) msg.imageTexture = msg.loadBase64Texture(msg.rawBase64);
                    
                    // An image box is 106x62 inside the 68 px slot.
                    int imgW = 100, imgH = 56, padding = 3, boxW = imgW + padding*2, boxH = imgH + padding*2;
                    int boxX = isMe ? rightPaneX + rightPaneW - boxW - 25 : rightPaneX + 25;
                    
                    context.method_25294(boxX, currentY, boxX + boxW, currentY + boxH, withAlphaHex(isMe ? 0x50B8860B : 0x50555555, alpha));
                    
                    if (msg.imageTexture != null) context.method_25290(class_10799.field_56883, msg.imageTexture, boxX + padding, currentY + padding, 0f, 0f, imgW, imgH, imgW, imgH);
                    else context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.loading"), boxX + boxW/2, currentY + boxH/2 - 4, withAlpha(0xAAAAAA, alpha));
                    
                    // === ОТРИСОВКА АВАТАРКИ РЯДОМ С КАРТИНКОЙ ===
                    drawPlayerHead(context, msg.sender, isMe ? rightPaneX + rightPaneW - 20 : rightPaneX + 4, currentY + 2, 16, alpha);
                } else {
                    List<class_5481> wrappedText = this.field_22793.method_1728(class_2561.method_43470(msg.text), rightPaneW - 40); 
                    // The bubble is as wide as the widest wrapped line plus 10, and 5 px shorter
                    // than its slot so bubbles do not touch.
                    int boxW = this.field_22793.method_30880(wrappedText.get(0)) + 10;
                    for (class_5481 line : wrappedText) boxW = Math.max(boxW, this.field_22793.method_30880(line) + 10);
                    int boxX = isMe ? rightPaneX + rightPaneW - boxW - 25 : rightPaneX + 25;
                    
                    context.method_25294(boxX, currentY, boxX + boxW, currentY + h - 5, withAlphaHex(isMe ? 0x50B8860B : 0x50555555, alpha));
                    for (int j = 0; j < wrappedText.size(); j++) context.method_35720(this.field_22793, wrappedText.get(j), boxX + 5, currentY + 4 + j * 10, withAlpha(0xFFFFFF, alpha));
                    
                    // === ОТРИСОВКА АВАТАРКИ РЯДОМ С СООБЩЕНИЕМ ===
                    drawPlayerHead(context, msg.sender, isMe ? rightPaneX + rightPaneW - 20 : rightPaneX + 4, currentY, 16, alpha);
                }
                currentY += h;
            }
            context.method_44380();
        }
    }

    /**
     * State 10 view of the local player's own badges in a 4-column grid with scrollbar and a
     * name-plus-description tooltip. No entry in BadgeManager.playerBadges means loading; an empty
     * list means none.
     */
    private void renderBadgesTab(class_332 context, int mouseX, int mouseY, float alpha) {
        String myName = this.field_22787 != null && this.field_22787.method_1548() != null ? this.field_22787.method_1548().method_1676() : null; 
        if (myName == null) return;
        
        context.method_25294(tPanelX + 20, tPanelY + 35, tPanelX + tPanelW - 20, tPanelY + 36, withAlphaHex(0x33FFFFFF, alpha)); 
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.title.mybadges").method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 20, withAlpha(TEXT_GOLD, alpha));
        
        // === ЕДИНЫЙ СПИСОК (ПОСТОЯННЫЙ СКРОЛЛ ПО ВСЕМ ЗНАЧКАМ) ===
        int gridX = tPanelX + 15; 
        int gridY = tPanelY + 45;
        int bottomLimit = tPanelY + tPanelH - 40; // Ограничиваем зону скролла
        // visibleH is the panel height minus 85: 365 px for a 450 px panel.
        int visibleH = bottomLimit - gridY;
        
        int gridW = tPanelW - 40; 
        int COLS = 4;       // 4 колонки
        int SPACING = 8;    // Расстояние
        
        // Высчитываем квадратные размеры ячеек
        int slotW = (gridW - (COLS - 1) * SPACING) / COLS; 
        int slotH = slotW;
        
        List<BadgeManager.BadgeItem> badges = BadgeManager.playerBadges.get(myName);
        if (badges == null) { 
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.profile.badgesloading"), tPanelX + tPanelW / 2, gridY + 20, withAlpha(0xAAAAAA, alpha)); 
            return; 
        } else if (badges.isEmpty()) { 
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.profile.nobadges"), tPanelX + tPanelW / 2, gridY + 20, withAlpha(0xAAAAAA, alpha)); 
            return; 
        }
        
        int totalRows = (int) Math.ceil((double) badges.size() / COLS); 
        // Content height drops the trailing gap: 10 badges in 134 px slots make 3 rows, 3*142 - 8
        // = 418 px, leaving 53 px of scroll in a 365 px window.
        int totalContentH = totalRows * (slotH + SPACING) - SPACING; // Высота всех ячеек
        
        double maxScroll = Math.max(0, totalContentH - visibleH); 
        // This is where badgesScroll gets its upper bound, since the scroll handler only stops it
        // at 0.
        badgesScroll = Math.max(0.0, Math.min(badgesScroll, maxScroll));
        
        // Прокручиваемая область в ножницах
        context.method_44379(gridX, gridY, tPanelX + tPanelW, bottomLimit);
        
        BadgeManager.BadgeItem hoveredBadge = null;
        
        for (int i = 0; i < badges.size(); i++) {
            BadgeManager.BadgeItem item = badges.get(i); 
            int col = i % COLS; 
            int row = i / COLS;
            
            int itemX = gridX + col * (slotW + SPACING);
            int itemY = gridY + row * (slotH + SPACING) - (int)badgesScroll;
            
            // Hover requires the pointer inside the visible band, so slots scrolled out of view
            // cannot be hovered.
            boolean isHovered = mouseY >= gridY && mouseY <= bottomLimit && mouseX >= itemX && mouseX <= itemX + slotW && mouseY >= itemY && mouseY <= itemY + slotH;
            
            if (isHovered) hoveredBadge = item;
            
            // Фон ячейки (Слот)
            int bgColor = isHovered ? 0xFF2A2A2A : SLOT_BG; 
            context.method_25294(itemX, itemY, itemX + slotW, itemY + slotH, withAlphaHex(SLOT_BORDER, alpha)); 
            context.method_25294(itemX + 1, itemY + 1, itemX + slotW - 1, itemY + slotH - 1, withAlphaHex(bgColor, alpha));
            
            // Сама иконка значка по центру ячейки
            if (item.textureId != null) {
                // The icon takes 80% of the slot, centred: a 134 px slot gets a 107 px icon offset
                // 13 px.
                int iconSize = (int)(slotW * 0.80F);
                int iconX = itemX + (slotW - iconSize) / 2; 
                int iconY = itemY + (slotH - iconSize) / 2;
                context.method_25290(class_10799.field_56883, item.textureId, iconX, iconY, 0f, 0f, iconSize, iconSize, iconSize, iconSize);
            } else {
                context.method_27534(this.field_22793, class_2561.method_43470("?"), itemX + slotW/2, itemY + slotH/2 - 4, withAlpha(0xFFFFFF, alpha));
            }
        }
        
        context.method_44380();

        // Ползунок (Scrollbar)
        if (maxScroll > 0.0) {
            // ПОЗИЦИЯ ПОЛЗУНКА СРАЗУ ЗА ПРАВЫМ КРАЕМ СЕТКИ
            int scrollbarX = gridX + gridW + 6; 
            // The thumb is the visible share of the content, at least 15 px, drawn 6 px right of
            // the grid.
            int thumbH = Math.max(15, (int)(((float)visibleH / totalContentH) * visibleH)); 
            int thumbY = gridY + (int)((badgesScroll / maxScroll) * (visibleH - thumbH));
            
            context.method_25294(scrollbarX, gridY, scrollbarX + 3, gridY + visibleH, withAlphaHex(0x55000000, alpha));
            context.method_25294(scrollbarX, thumbY, scrollbarX + 3, thumbY + thumbH, withAlphaHex(0xFFAAAAAA, alpha));
        }
        
        if (hoveredBadge != null) {
            List<class_5481> tooltipLines = new ArrayList<>();
            tooltipLines.add(class_2561.method_43470(hoveredBadge.name).method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}).method_30937());
            // Description lines wrap at 170 px under the bold name.
            tooltipLines.addAll(this.field_22793.method_1728(class_2561.method_43470(hoveredBadge.description).method_27692(class_124.field_1080), 170));
            context.method_51447(this.field_22793, tooltipLines, mouseX, mouseY);
        }
    }

    /**
     * Popup headings: title 20 px down and subtitle 45 px down, above the input field that
     * initPopupUI places at 65 px.
     */
    private void renderPopupText(class_332 context, boolean isFriendRequest, float alpha) {
        context.method_25294(tPanelX + 20, tPanelY + 35, tPanelX + tPanelW - 20, tPanelY + 36, withAlphaHex(0x33FFFFFF, alpha));
        class_2561 title = isFriendRequest ? class_2561.method_43471("menu.falatia.friends.add_friend_title") : class_2561.method_43471("menu.falatia.friends.update_status_title");
        class_2561 subtitle = isFriendRequest ? class_2561.method_43471("menu.falatia.friends.enter_nick_subtitle") : class_2561.method_43471("menu.falatia.friends.update_status_subtitle");
        context.method_27534(this.field_22793, title.method_27661().method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 20, withAlpha(TEXT_GOLD, alpha));
        context.method_27534(this.field_22793, subtitle, tPanelX + tPanelW / 2, tPanelY + 45, withAlpha(0xAAAAAA, alpha));
    }

    /**
     * Only Back is a widget; tiles are drawn and hit-tested by hand.
     */
    private void initGalleryUI() {
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.falatia.friends.back"), button -> triggerStateChange(5))
                .method_46434(tPanelX + 20, tPanelY + tPanelH - 35, 100, 20).method_46431());
                
        // The file list is read on the first visit and reused until unloadAllScreenshots empties
        // it.
        loadScreenshotsList();
    }

    /**
     * Lists the screenshots folder under the client's field_1697, keeping PNGs only (any letter
     * case), newest first by modification time, at most 30. A missing or empty folder leaves the
     * list empty, so the next visit scans again.
     */
    private void loadScreenshotsList() {
        if (!screenshotFiles.isEmpty()) return; 
        if (this.field_22787 == null) return;
        
        File dir = new File(this.field_22787.field_1697, "screenshots");
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".png"));
            if (files != null) {
                // Сортируем от новых к старым по дате изменения
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
                // Оставляем не более 30 штук для экономии памяти
                screenshotFiles.addAll(Arrays.asList(files).subList(0, Math.min(files.length, 30)));
            }
        }
    }

    /**
     * Loads a screenshot into a texture on first use and caches its id by file name. The id path
     * is the lowercased name with any character outside a-z, 0-9, /, ., _ and - turned into _: My
     * Shot (1).png becomes screenshots/my_shot__1_.png. A read failure prints a stack trace and
     * returns null, and the tile stays blank.
     */
    private class_2960 getScreenshotTexture(File file) {
        String name = file.getName();
        if (screenshotTextures.containsKey(name)) return screenshotTextures.get(name);
        try (FileInputStream fis = new FileInputStream(file)) {
            class_1011 img = class_1011.method_4309(fis);
            class_2960 id = class_2960.method_60655("falatiaessentials", "screenshots/" + name.toLowerCase().replaceAll("[^a-z0-9/._-]", "_")); 
            class_1043 tex = new class_1043(id::toString, img);
            // Registered directly, since this is reached from the draw method.
            this.field_22787.method_1531().method_4616(id, tex); 
            screenshotTextures.put(name, id); 
            return id;
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    /**
     * Leaving the screen releases every screenshot and chat image texture.
     */
    @Override public void method_25432() {
        // ПОЛНОСТЬЮ ВЫГРУЖАЕМ ФОТО ИЗ ПАМЯТИ
        unloadAllScreenshots();
        super.method_25432();
    }
    
    /**
     * Releases the textures this screen registered and clears their caches. Chat messages keep
     * their Base64 and lose only the texture id, so renderChatUI decodes them again when they next
     * show; the screenshot list is cleared too, so the folder is scanned again on the next picker
     * visit.
     */
    public void unloadAllScreenshots() {
        if (this.field_22787 == null) return;
        
        // 1. Чистим галерею и скриншоты
        for (class_2960 id : screenshotTextures.values()) {
            this.field_22787.method_1531().method_4615(id);
        }
        screenshotTextures.clear();
        screenshotFiles.clear();
        
        // 2. Чистим отправленные/полученные фото в чате
        for (class_2960 id : chatImageTextures) {
            this.field_22787.method_1531().method_4615(id);
        }
        chatImageTextures.clear();
        
        // 3. Сбрасываем ссылки на выгруженные текстуры в сообщениях (перезагрузятся при отрисовке)
        for (List<ChatMessage> msgs : chatHistory.values()) {
            for (ChatMessage msg : msgs) {
                if (msg.isImage) msg.imageTexture = null; 
            }
        }
    }
    
    /**
     * Tiles are loaded lazily: only tiles inside the clipped area call getScreenshotTexture, so
     * files are read as they first scroll into view.
     */
    private void renderGalleryUI(class_332 context, int mouseX, int mouseY, float alpha) {
        context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.gallery.title").method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}), tPanelX + tPanelW / 2, tPanelY + 15, withAlpha(0xFFFFFF, alpha));
        
        int areaX = tPanelX + 20; int areaY = tPanelY + 30; int areaW = tPanelW - 40; int areaH = tPanelH - 75;
        
        context.method_44379(areaX, areaY, areaX + areaW, areaY + areaH);
        
        int columns = 3; int spacing = 10; int itemW = (areaW - (columns - 1) * spacing) / columns; int itemH = (int)(itemW * 0.5625F); 
        
        if (screenshotFiles.isEmpty()) { 
            context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.gallery.empty"), areaX + areaW / 2, areaY + areaH / 2, withAlpha(0xAAAAAA, alpha)); 
        } else {
            for (int i = 0; i < screenshotFiles.size(); i++) {
                File file = screenshotFiles.get(i); int col = i % columns; int row = i / columns;
                int x = areaX + col * (itemW + spacing); int y = areaY + row * (itemH + spacing) - (int)galleryScroll;
                if (y + itemH < areaY || y > areaY + areaH) continue;
                
                class_2960 texId = getScreenshotTexture(file);
                if (texId != null) context.method_25290(class_10799.field_56883, texId, x, y, 0f, 0f, itemW, itemH, itemW, itemH);
                
                // Hover darkens the tile and shows the send label.
                if (mouseY >= areaY && mouseY <= areaY + areaH && mouseX >= x && mouseX <= x + itemW && mouseY >= y && mouseY <= y + itemH) { 
                    context.method_25294(x, y, x + itemW, y + itemH, withAlphaHex(0x60000000, alpha));
                    context.method_27534(this.field_22793, class_2561.method_43471("menu.falatia.friends.gallery.send").method_27695(new class_124[]{class_124.field_1054, class_124.field_1067}), x + itemW/2, y + itemH/2 - 4, withAlpha(0xFFFFFF, alpha)); 
                }
            }
        }
        context.method_44380();
    }

    /**
     * Static hook for outside code. When the open screen is on the town tab, it queues a task on
     * the client thread that clears its widgets and flag, so the next frame rebuilds the town
     * buttons, for example switching between the leader and member layouts.
     */
    public static void refreshTownTab() {
        if (instance != null && instance.screenState == 11) {
            class_310.method_1551().execute(() -> {
                instance.method_37067();
                instance.widgetsAdded = false;
            });
        }
    }

    // =====================================================
    // ТАБ ГОРОД (screenState == 11)
    // =====================================================
    private void renderTownTab(class_332 context, int mouseX, int mouseY, float alpha) {
        // Divider 32 px down; the in-town view draws a gold one over it.
        context.method_25294(tPanelX + 20, tPanelY + 32, tPanelX + tPanelW - 20, tPanelY + 33,
                withAlphaHex(0x33FFFFFF, alpha));
        if (TownScreen.isInTown) {
            renderTownTabInTown(context, mouseX, mouseY, alpha);
        } else {
            context.method_27534(this.field_22793,
                    class_2561.method_43471("menu.falatia.town.tab_title").method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}),
                    tPanelX + tPanelW / 2, tPanelY + 16, withAlpha(TEXT_GOLD, alpha));
            context.method_27534(this.field_22793,
                    class_2561.method_43471("menu.falatia.town.no_town").method_27692(class_124.field_1080),
                    tPanelX + tPanelW / 2, tPanelY + tPanelH / 2 - 22, withAlpha(TEXT_GRAY, alpha));
            context.method_27534(this.field_22793,
                    class_2561.method_43471("menu.falatia.town.no_town_hint").method_27692(class_124.field_1063),
                    tPanelX + tPanelW / 2, tPanelY + tPanelH / 2 - 8, withAlpha(0xFF888888, alpha));
        }
    }

    /**
     * In-town view: name, 48 px icon, description up to 5 lines, a read-only 7-star rating, the
     * member count and a scrollable member list. The list's top comes from getTownMemY, shared
     * with the scroll and click handlers, so the three stay aligned.
     */
    private void renderTownTabInTown(class_332 context, int mouseX, int mouseY, float alpha) {
        int px = tPanelX; int py = tPanelY; int pw = tPanelW;

        context.method_27534(this.field_22793,
                class_2561.method_43470(TownScreen.currentTownName).method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}),
                px + pw / 2, py + 16, withAlpha(TEXT_GOLD, alpha));
        context.method_25294(px + 20, py + 32, px + pw - 20, py + 33, withAlphaHex(0x55FFD700, alpha));

        int iconSize = 48; int iconX = px + 30; int iconY = py + 45;
        context.method_25294(iconX - 2, iconY - 2, iconX + iconSize + 2, iconY + iconSize + 2, withAlphaHex(PANEL_BORDER, alpha));
        context.method_25294(iconX, iconY, iconX + iconSize, iconY + iconSize, withAlphaHex(SLOT_BG, alpha));
        if (TownScreen.loadedTownIconId != null) {
            context.method_25290(class_10799.field_56883, TownScreen.loadedTownIconId,
                    iconX, iconY, 0f, 0f, iconSize, iconSize, iconSize, iconSize);
        } else {
            context.method_27534(this.field_22793, class_2561.method_43470("?").method_27692(class_124.field_1067),
                    iconX + iconSize / 2, iconY + iconSize / 2 - 4, withAlpha(TEXT_GRAY, alpha));
        }

        int textX = iconX + iconSize + 20;
        context.method_27535(this.field_22793,
                class_2561.method_43471("menu.falatia.town.label_desc").method_27692(class_124.field_1080),
                textX, iconY, withAlpha(TEXT_GRAY, alpha));

        String displayDesc = TownScreen.currentTownDesc.isEmpty()
                ? class_2561.method_43471("menu.falatia.town.no_desc").getString() : TownScreen.currentTownDesc;
        List<class_5481> descLines = this.field_22793.method_1728(
                class_2561.method_43470(displayDesc).method_27692(class_124.field_1068), pw - (textX - px) - 20);
        // At most 5 description lines are drawn, 9 px apart, starting 12 px under the label.
        int visibleDescLines = Math.min(descLines.size(), 5);
        for (int i = 0; i < visibleDescLines; i++) {
            context.method_35720(this.field_22793, descLines.get(i),
                    textX, iconY + 12 + i * 9, withAlpha(0xFFFFFFFF, alpha));
        }

        // === РЕЙТИНГ ЗВЕЗДАМИ (read-only для всех) ===
        int maxStars  = 7;
        int starSpacing = 2;
        int singleStarW = this.field_22793.method_1727("★");
        // Stars are right-aligned 20 px from the panel edge: if ★ measures 9 px, seven stars with
        // 2 px gaps take 75 px.
        int totalStarsW = maxStars * singleStarW + (maxStars - 1) * starSpacing;
        // Абсолютный Y строки рейтинга (после блока описания)
        int descBlockH  = 12 + visibleDescLines * 9;
        int blockEndY   = iconY + Math.max(iconSize, descBlockH);
        int starsRowY   = blockEndY + 8;
        // Позиция слева от пр. края с отступом 20px — строго внутри tPanelW
        int starsStartX = px + pw - 20 - totalStarsW;

        boolean anyStarHovered = false;
        for (int s = 0; s < maxStars; s++) {
            int starX = starsStartX + s * (singleStarW + starSpacing);
            // Filled stars are the first currentTownRating positions; hover only lightens an empty
            // star and shows the rating label to the left.
            boolean filled = s < TownScreen.currentTownRating;
            boolean starHovered = mouseX >= starX && mouseX <= starX + singleStarW
                    && mouseY >= starsRowY - 1 && mouseY <= starsRowY + 9;
            int starColor = filled ? TEXT_GOLD : (starHovered ? 0xFF888888 : 0xFF444444);
            context.method_27535(this.field_22793,
                    class_2561.method_43470(filled ? "★" : "☆"),
                    starX, starsRowY, withAlpha(starColor, alpha));
            if (starHovered) anyStarHovered = true;
        }
        if (anyStarHovered) {
            String ratingStr = class_2561.method_43469("menu.falatia.town.rating_label",
                    new Object[]{TownScreen.currentTownRating, maxStars}).getString();
            context.method_27535(this.field_22793, class_2561.method_43470(ratingStr).method_27692(class_124.field_1080),
                    starsStartX - this.field_22793.method_1727(ratingStr) - 6,
                    starsRowY + 1, withAlpha(TEXT_GRAY, alpha));
        }

        // ── Разделитель + заголовок ──
        int separatorY = starsRowY + 14;
        context.method_25294(px + 20, separatorY, px + pw - 20, separatorY + 1, withAlphaHex(0x33FFFFFF, alpha));
        context.method_27534(this.field_22793,
                class_2561.method_43469("menu.falatia.town.members_count", new Object[]{TownScreen.currentTownMembers.size()})
                        .method_27692(class_124.field_1054),
                px + pw / 2, separatorY + 8, withAlpha(TEXT_GOLD, alpha));

        // ── Список участников со скроллом ──
        int memY       = getTownMemY(); // ТОЧНЫЙ Y начала списка
        int headSize   = 10;
        int rowStep    = 16; // ≥ headSize + 4, убирает наложение строк
        int areaH      = getTownAreaH(memY);

        // Ограничиваем скролл
        int totalMembers = TownScreen.currentTownMembers.size();
        // Clamped here too, so a shorter member list pulls the offset back in range.
        int maxScroll = Math.max(0, (totalMembers * rowStep) - areaH);
        townMembersScroll = Math.max(0.0, Math.min(townMembersScroll, maxScroll));

        String myName = this.field_22787 != null && this.field_22787.method_1548() != null
                ? this.field_22787.method_1548().method_1676() : "";
        boolean amILeader = TownScreen.currentTownLeader.equals(myName);

        // Рисуем список строго через scissor — ничего не вылетает за границы
        context.method_44379(px + 20, memY, px + pw - 20, memY + areaH);
        for (int i = 0; i < totalMembers; i++) {
            String memberName = TownScreen.currentTownMembers.get(i);
            int rowY = memY + i * rowStep - (int) townMembersScroll;
            if (rowY + rowStep < memY || rowY > memY + areaH) continue; // скролл-фильтр

            boolean isLeader    = memberName.equals(TownScreen.currentTownLeader);
            // Rows become kickable, and highlight red on hover, only for a leader looking at
            // someone else's row.
            boolean canKickNick = amILeader && !isLeader;
            boolean hovered     = canKickNick &&
                    mouseX >= px + 20 && mouseX <= px + pw - 20 &&
                    mouseY >= rowY - 2 && mouseY <= rowY + rowStep - 2;

            if (hovered) context.method_25294(px + 20, rowY - 2, px + pw - 20, rowY + rowStep - 2, withAlphaHex(0x40FF0000, alpha));

            drawPlayerHead(context, memberName, px + 40, rowY - 1, headSize, alpha);

            int nameColor = isLeader ? TEXT_GOLD : 0xFFDDDDDD;
            context.method_27535(this.field_22793, class_2561.method_43470(memberName),
                    px + 40 + headSize + 4, rowY + 1, withAlpha(nameColor, alpha));
            // The leader's name is gold and followed by a star.
            if (isLeader) {
                context.method_27535(this.field_22793,
                        class_2561.method_43470(" \u2b50").method_27692(class_124.field_1065),
                        px + 40 + headSize + 4 + this.field_22793.method_1727(memberName),
                        rowY + 1, withAlpha(TEXT_GOLD, alpha));
            }
            if (hovered) {
                context.method_27535(this.field_22793,
                        class_2561.method_43471("menu.falatia.town.kick_hint").method_27692(class_124.field_1061),
                        px + pw - 75, rowY + 1, withAlpha(0xFFFF5555, alpha));
            }
        }
        context.method_44380();

        // Scrollbar
        if (maxScroll > 0) {
            // Same proportional thumb as the request list, at least 10 px.
            int scrollbarH = Math.max(10, (int) ((float) areaH / (totalMembers * rowStep) * areaH));
            int scrollbarY = memY + (int) ((townMembersScroll / (double) maxScroll) * (areaH - scrollbarH));
            context.method_25294(px + pw - 15, memY, px + pw - 13, memY + areaH, withAlphaHex(0x33FFFFFF, alpha));
            context.method_25294(px + pw - 16, scrollbarY, px + pw - 12, scrollbarY + scrollbarH, withAlphaHex(PANEL_BORDER, alpha));
        }
    }

    // Сжимает изображение до максимум 1280px по ширине и кодирует в PNG-base64,
    // чтобы не отправлять полноразмерные скриншоты.
    private String encodeImageToBase64(File file) {
        // Reads the file, shrinks it to at most 1280 px wide while keeping its proportions, and
        // returns PNG bytes as Base64. A 1920x1080 shot becomes 1280x720; a 1000x500 one keeps its
        // size. An unreadable or unsupported file, or any exception, gives null.
        try {
            BufferedImage original = ImageIO.read(file);
            if (original == null) return null;

            int w = Math.min(original.getWidth(), 1280);
            // Height follows the original ratio, truncated to an int.
            int h = (int)(w * ((float)original.getHeight() / original.getWidth()));

            // Drawing into a fresh ARGB image both rescales and sets one pixel format before PNG
            // encoding.
            BufferedImage resized = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = resized.createGraphics();
            g.drawImage(original, 0, 0, w, h, null);
            g.dispose();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(resized, "png", baos);
            return Base64.getEncoder().encodeToString(baos.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    @Override public boolean method_25421() { return false; }
}
