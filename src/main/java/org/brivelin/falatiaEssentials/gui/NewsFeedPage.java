/*
 * Drives a scrollable news feed panel inside FriendsScreen, with two modal overlays: one for
 * writing a post and one for reading and adding comments on a single post. Requests go out as JSON
 * text over FriendNetworkManager.webSocket with the actions get_posts, create_post, like_post and
 * add_comment. The static posts list and IMAGE_RATIOS map supply what render and the height
 * calculations read. init must run before the other instance methods, because it builds the
 * widgets they dereference; the owner then routes render, tick and mouse and key events here.
 * isOverlayOpen and isViewingComments choose which view draws and which widgets take input, and
 * mouseClicked rebuilds the layout render uses so it can hit-test the like and comment areas.
 */
package org.brivelin.falatiaEssentials.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_5481;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.brivelin.falatiaEssentials.util.PostData;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsFeedPage {
    private static final Logger LOGGER = LoggerFactory.getLogger("FalatiaNews");

    private final FriendsScreen screen;
    private final class_310 client;

    /**
     * Static, so every NewsFeedPage instance reads the same list. refreshPosts empties it, while
     * render, mouseClicked and getCurrentPost walk it.
     */
    public static List<PostData> posts = new ArrayList<>();
    /**
     * Holds the ratio loadBase64Image computes as method_4307 over method_4323 for each texture
     * id. The layout divides an image's width by this ratio to get its height, and ids missing
     * from the map fall back to 1.777. Nothing in this class removes entries.
     */
    public static final Map<class_2960, Float> IMAGE_RATIOS = new HashMap<>();

    private double scrollAmount = 0;

    /**
     * Static, so the cooldown of COOLDOWN_MS (5 * 60 * 1000 = 300000 ms) applies across instances.
     * createPostAction stamps it when it accepts a post, and setLastPostTime lets other code set
     * it.
     */
    private static long lastPostTime = 0;
    private static final long COOLDOWN_MS = 5 * 60 * 1000;

    /**
     * Together with isViewingComments this encodes three states: the feed (false), the create
     * dialog (true with isViewingComments false) and the comments view (both true). closeOverlay
     * clears both flags.
     */
    private boolean isOverlayOpen = false;
    private boolean isViewingComments = false;

    private class_342 postContentInput;
    private class_342 postImageInput;
    private class_4185 publishPostBtn;
    private class_4185 cancelPostBtn;
    private class_342 postTitleInput;
    private class_342 commentInput;
    private class_4185 sendCommentBtn;
    private class_4185 closeCommentsBtn;

    /**
     * Stores the id rather than the PostData, so getCurrentPost looks the post up again every
     * frame and finds it in a refreshed list.
     */
    private String currentPostIdForComments = null;
    private String errorMessage = null;
    public boolean isLoading = false;

    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GRAY = 0xFFAAAAAA;
    private static final int COLOR_BG_DARK = 0xFF1E1E1E;
    private static final int COLOR_BORDER = 0xFF303030;

    /**
     * Both maps are keyed by post id. pendingLikes holds the like state still to be sent, and
     * likeDebounceTimers holds the time of the last click on that post. mouseClicked fills both
     * together, and tick removes an id from both once it sends it.
     */
    private final Map<String, Boolean> pendingLikes = new HashMap<>();
    private final Map<String, Long> likeDebounceTimers = new HashMap<>();
    private static final long DEBOUNCE_MS = 500;

    public NewsFeedPage(FriendsScreen screen) {
        this.screen = screen;
        this.client = class_310.method_1551();
    }

    /**
     * Linear search of posts by id. It returns null when no comments view is open, and also when
     * the post is absent, for example just after refreshPosts has emptied the list.
     */
    private PostData getCurrentPost() {
        if (currentPostIdForComments == null) return null;
        for (PostData p : posts) {
            if (p.id.equals(currentPostIdForComments)) return p;
        }
        return null;

    }

    public static void setLastPostTime(long time) {
        lastPostTime = time;
    }


    /**
     * Empties posts and sets isLoading before requesting get_posts, so render shows the loading
     * indicator rather than stale posts. With no webSocket the list is still emptied, but no
     * request goes out.
     */
    public void refreshPosts() {
        this.isLoading = true;
        posts.clear();
        if (FriendNetworkManager.webSocket != null) {
            JsonObject json = new JsonObject();
            json.addProperty("action", "get_posts");
            FriendNetworkManager.webSocket.sendText(json.toString(), true);
        }
    }

    /**
     * Must be called regularly, or clicked likes are never sent. Example: clicks at t=0 and t=300
     * ms toggle a post on and then off again. The second click resets the timer, so from t=800 a
     * single like_post with liked=false is sent.
     */
    public void tick() {
        // Send each like toggle once it has stayed unchanged for DEBOUNCE_MS
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> it = likeDebounceTimers.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            if (now - entry.getValue() >= DEBOUNCE_MS) {
                String postId = entry.getKey();
                // The default of false only applies if the maps fall out of step. mouseClicked
                // always writes both maps in the same click.
                boolean liked = pendingLikes.getOrDefault(postId, false);

                if (FriendNetworkManager.webSocket != null) {
                    JsonObject j = new JsonObject();
                    j.addProperty("action", "like_post");
                    j.addProperty("post_id", postId);
                    j.addProperty("liked", liked);
                    FriendNetworkManager.webSocket.sendText(j.toString(), true);
                }

                pendingLikes.remove(postId);
                // Removing through the iterator lets the loop drop entries without a
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }

    /**
     * Rebuilds every widget from scratch, carrying over text already typed in the four inputs so
     * that a repeated call keeps drafts. On the first call each cached value is the empty string.
     * Positions start at zero because the render methods place each widget every frame.
     */
    public void init(int x, int y, int w, int h) {
        String cachedTitle = postTitleInput != null ? postTitleInput.method_1882() : "";
        String cachedContent = postContentInput != null ? postContentInput.method_1882() : "";
        String cachedImage = postImageInput != null ? postImageInput.method_1882() : "";
        String cachedComment = commentInput != null ? commentInput.method_1882() : "";

        this.postTitleInput = new class_342(client.field_1772, 0, 0, 200, 20, class_2561.method_43470(""));
        this.postTitleInput.method_1880(32);
        this.postTitleInput.method_1862(false);
        this.postTitleInput.method_1852(cachedTitle);
        this.postTitleInput.method_47404(class_2561.method_43471("falatia.news.input.title.placeholder").method_27692(net.minecraft.class_124.field_1080));

        this.postContentInput = new class_342(client.field_1772, 0, 0, 200, 20, class_2561.method_43470(""));
        this.postContentInput.method_1880(512);
        this.postContentInput.method_1862(false);
        this.postContentInput.method_1868(COLOR_WHITE);
        this.postContentInput.method_1852(cachedContent);
        this.postContentInput.method_47404(class_2561.method_43471("falatia.news.input.content.placeholder").method_27692(net.minecraft.class_124.field_1080));

        this.postImageInput = new class_342(client.field_1772, 0, 0, 200, 20, class_2561.method_43470(""));
        this.postImageInput.method_1880(10000);
        this.postImageInput.method_1862(false);
        this.postImageInput.method_1868(COLOR_GRAY);
        this.postImageInput.method_1852(cachedImage);
        this.postImageInput.method_47404(class_2561.method_43471("falatia.news.input.image.placeholder").method_27692(net.minecraft.class_124.field_1080));

        // The buttons start with field_22764 false. updateVisibility and the render methods switch
        // it on for the active overlay.
        this.publishPostBtn = class_4185.method_46430(class_2561.method_43471("falatia.news.button.publish"), b -> createPostAction())
                .method_46434(0, 0, 90, 20).method_46431();
        this.publishPostBtn.field_22764 = false;

        this.cancelPostBtn = class_4185.method_46430(class_2561.method_43471("falatia.news.button.cancel"), b -> closeOverlay())
                .method_46434(0, 0, 90, 20).method_46431();
        this.cancelPostBtn.field_22764 = false;

        this.commentInput = new class_342(client.field_1772, 0, 0, 200, 20, class_2561.method_43470(""));
        this.commentInput.method_1880(256);
        this.commentInput.method_1862(false);
        this.commentInput.method_1868(COLOR_WHITE);
        this.commentInput.method_1852(cachedComment);
        this.commentInput.method_47404(class_2561.method_43471("falatia.news.input.comment.placeholder").method_27692(net.minecraft.class_124.field_1080));

        this.sendCommentBtn = class_4185.method_46430(class_2561.method_43470("→"), b -> sendCommentAction())
                .method_46434(0, 0, 30, 20).method_46431();
        this.sendCommentBtn.field_22764 = false;

        this.closeCommentsBtn = class_4185.method_46430(class_2561.method_43471("falatia.news.button.back"), b -> closeOverlay())
                .method_46434(0, 0, 60, 20).method_46431();
        this.closeCommentsBtn.field_22764 = false;
    }

    /**
     * Leaves currentPostIdForComments and scrollAmount untouched; updateVisibility then enables
     * only the create widgets.
     */
    private void openCreatePost() {
        this.isOverlayOpen = true;
        this.isViewingComments = false;
        this.errorMessage = null;
        updateVisibility();
        this.postContentInput.method_25365(true);
    }

    /**
     * The comments list shares scrollAmount with the feed, so the scroll position is reset to
     * start the list at its top.
     */
    private void openComments(PostData post) {
        this.isOverlayOpen = true;
        this.isViewingComments = true;
        this.currentPostIdForComments = post.id;
        this.errorMessage = null;
        this.scrollAmount = 0;
        updateVisibility();
        this.commentInput.method_25365(true);
    }

    /**
     * scrollAmount is not reset here. The feed resumes from the comment scroll value after render
     * clamps it to the feed's range.
     */
    private void closeOverlay() {
        this.isOverlayOpen = false;
        this.isViewingComments = false;
        this.currentPostIdForComments = null;
        this.postContentInput.method_25365(false);
        this.postImageInput.method_25365(false);
        this.commentInput.method_25365(false);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean creating = isOverlayOpen && !isViewingComments;
        this.postContentInput.method_1862(creating);
        this.postImageInput.method_1862(creating);
        this.publishPostBtn.field_22764 = creating;
        this.cancelPostBtn.field_22764 = creating;

        boolean commenting = isOverlayOpen && isViewingComments;
        this.commentInput.method_1862(commenting);
        this.sendCommentBtn.field_22764 = commenting;
        this.closeCommentsBtn.field_22764 = commenting;
    }

    /**
     * A click during the cooldown returns silently; the cooldown label drawn in
     * renderCreatePostView covers that case. An empty title is allowed, and only empty body text
     * sets errorMessage.
     */
    private void createPostAction() {
        if (System.currentTimeMillis() - lastPostTime < COOLDOWN_MS) return;

        String title = this.postTitleInput.method_1882().trim();
        String text = this.postContentInput.method_1882().trim();

        if (text.isEmpty()) {
            this.errorMessage = class_2561.method_43471("falatia.news.error.empty").getString();
            return;
        }
        // The cooldown starts before the image download and the send, so a failed download still
        // uses it up.
        lastPostTime = System.currentTimeMillis();

        // The image text is read before closeOverlay and the clears below wipe the inputs. The
        // async lambda works on these captured locals.
        final String imgInput = this.postImageInput.method_1882().trim();
        closeOverlay();
        this.postTitleInput.method_1852("");
        this.postContentInput.method_1852("");
        this.postImageInput.method_1852("");
        // runAsync uses the common ForkJoinPool, so a URL download does not block rendering. Input
        // starting with "http" is fetched and encoded; any other non-empty input is sent unchanged
        // as the Base64 string.
        CompletableFuture.runAsync(() -> {
            String finalBase64 = "";
            if (!imgInput.isEmpty()) {
                finalBase64 = imgInput.startsWith("http") ? downloadImageAsBase64(imgInput) : imgInput;
            }
            sendPostToServer(title, text, finalBase64);
        });
    }

    /**
     * Reads the whole response into memory and Base64-encodes it. Any exception, such as a
     * malformed URL, the 5-second connect timeout or an HTTP error status raised by
     * getInputStream, returns "". sendPostToServer then sends an empty images array.
     */
    private String downloadImageAsBase64(String urlString) {
        try {
            // For URLs that contain both markers, the webp format parameter is rewritten to png
            // before the request is made.
            if (urlString.contains("discord") && urlString.contains("format=webp")) {
                urlString = urlString.replace("format=webp", "format=png");
            }

            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setConnectTimeout(5000);

            try (InputStream in = connection.getInputStream();
                 ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096]; int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                return Base64.getEncoder().encodeToString(out.toByteArray());
            }
        } catch (Exception e) { return ""; }
    }

    /**
     * Runs on the background thread started by createPostAction. The images array is always added,
     * holding zero or one entry. After sending, it sleeps 300 ms on that thread and then schedules
     * refreshPosts. With no webSocket, nothing is sent and nothing is refreshed.
     */
    private void sendPostToServer(String title, String text, String imageBase64) {
        if (FriendNetworkManager.webSocket != null) {

            JsonObject json = new JsonObject();
            json.addProperty("action", "create_post");
            json.addProperty("title", title);
            json.addProperty("text", text);

            JsonArray images = new JsonArray();
            if (!imageBase64.isEmpty()) images.add(imageBase64);
            json.add("images", images);

            FriendNetworkManager.webSocket.sendText(json.toString(), true);
            try { Thread.sleep(300); } catch (InterruptedException ignored) {}
            client.execute(this::refreshPosts); // the post list belongs to the client thread
        }
    }

    /**
     * Ignores blank text, and ignores calls when no post is open. Clearing and refreshing happen
     * even when webSocket is null.
     */
    private void sendCommentAction() {
        String text = this.commentInput.method_1882().trim();
        if (text.isEmpty() || currentPostIdForComments == null) return;

        if (FriendNetworkManager.webSocket != null) {
            JsonObject json = new JsonObject();
            json.addProperty("action", "add_comment");
            json.addProperty("post_id", currentPostIdForComments);
            json.addProperty("text", text);

            FriendNetworkManager.webSocket.sendText(json.toString(), true);
        }
        this.commentInput.method_1852("");
        // refreshPosts empties posts, so getCurrentPost returns null and the comments view shows
        // its empty message until the list is refilled.
        refreshPosts();
    }

    /**
     * An open overlay draws instead of the feed, and loading also replaces the feed. Otherwise the
     * banner, the post list between the method_44379 and method_44380 calls, and the scrollbar are
     * drawn.
     */
    public void render(class_332 context, int mouseX, int mouseY, float alpha, int x, int y, int w, int h) {
        int padding = 3;

        if (isOverlayOpen) {
            if (isViewingComments) {
                renderCommentsView(context, mouseX, mouseY, alpha, x, y, w, h);
            } else {
                renderCreatePostView(context, mouseX, mouseY, alpha, x, y, w, h);
            }
            return;
        }

        if (isLoading) {
            // Cycles 0 to 3 dots, changing every 500 ms; at 1750 ms, for example, (1750 / 500) % 4
            // = 3.
            int dotCount = (int) ((System.currentTimeMillis() / 500) % 4);
            String text = class_2561.method_43471("falatia.news.loading").getString() + ".".repeat(dotCount);
            context.method_27534(client.field_1772, class_2561.method_43470(text), x + w / 2, y + h / 2, COLOR_GRAY);
            return;
        }

        // Reset on every frame the feed draws, so widgets switched on by an overlay view stay off
        // while the feed shows.
        postContentInput.method_1862(false);
        postImageInput.method_1862(false);
        publishPostBtn.field_22764 = false;
        cancelPostBtn.field_22764 = false;
        commentInput.method_1862(false);
        sendCommentBtn.field_22764 = false;
        closeCommentsBtn.field_22764 = false;

        int bannerH = 40;
        int bannerY = y + 10;

        // The banner area, y+10 to y+50, is the same rectangle mouseClicked tests to open the
        // create dialog.
        boolean hoverCreate = mouseX >= x + 20 && mouseX <= x + w - 20 && mouseY >= bannerY && mouseY <= bannerY + bannerH;
        context.method_25294(x + 20, bannerY, x + w - 20, bannerY + bannerH, hoverCreate ? 0xFF353535 : 0xFF252525);
        context.method_49601(x + 20, bannerY, w - 40, bannerH, 0xFF404040);

        if (client.method_1548() != null) {
            class_8685 skin = SkinUtils.getSkin(client.method_1548().method_1676());
            class_7532.method_52722(context, skin, x + 28, bannerY + 4, 32);
        }
        context.method_27535(client.field_1772, class_2561.method_43471("falatia.news.banner.prompt").method_27692(net.minecraft.class_124.field_1080), x + 70, bannerY + 16, COLOR_GRAY);

        // listY works out to y+60 and listH to h-72; for example, h=300 gives 228. mouseClicked
        // repeats these numbers, so the two must change together.
        int listY = bannerY + bannerH + 10;
        int listH = y + h - listY - 12;

        // Content height is recomputed every frame. scrollAmount is clamped here because
        // mouseScrolled changes it without bounds.
        int totalContentH = getTotalHeight(w - 40);
        int maxScroll = Math.max(0, totalContentH - listH);
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
        if (scrollAmount < 0) scrollAmount = 0;

        context.method_44379(x + padding, listY, x + w - padding, listY + listH);

        int currentY = listY - (int)scrollAmount;
        for (PostData post : posts) {
            int postH = calculatePostHeight(post, w - 40);
            // Only posts that overlap the list area are drawn. Every post still advances currentY
            // by its height plus the 10-pixel gap, which keeps positions in step with
            // getTotalHeight and mouseClicked.
            if (currentY + postH > listY && currentY < listY + listH) {
                renderPost(context, post, x + 20, currentY, w - 40, mouseX, mouseY, alpha);
            }
            currentY += postH + 10;
        }

        context.method_44380();

        if (totalContentH > listH) {
            // The bar is proportional to the visible share of the content. Example: listH=200 and
            // total=800 give barH=50 and maxScroll=600; at scroll 300, barY = listY + 0.5 * 150 =
            // listY + 75. This branch only runs when maxScroll > 0, so the division is defined.
            int barH = (int)((float)listH / totalContentH * listH);
            int barY = listY + (int)(scrollAmount / maxScroll * (listH - barH));
            context.method_25294(x + w - 7, barY, x + w - 5, barY + barH, 0xFF606060);
        }
    }

    private void renderCreatePostView(class_332 context, int mouseX, int mouseY, float alpha, int x, int y, int w, int h) {
        // Below a height of 200 the dialog fills all but 10 pixels. Example: h=180 and w=300 give
        // dialogH=170 and dialogW=min(400, 260)=260, centred at dx=x+20 and dy=y+5.
        int dialogH = h < 200 ? h - 10 : 185;
        int dialogW = Math.min(400, w - 40);
        int dx = x + (w - dialogW) / 2;
        int dy = y + (h - dialogH) / 2;

        context.method_25294(dx, dy, dx + dialogW, dy + dialogH, COLOR_BG_DARK);
        context.method_49601(dx, dy, dialogW, dialogH, COLOR_BORDER);

        context.method_27535(client.field_1772, class_2561.method_43471("falatia.news.create.title").method_27692(net.minecraft.class_124.field_1065), dx + 10, dy + 8, COLOR_WHITE);

        // Each label sits at fieldY + step*k, with its input 10 pixels below, so the three rows
        // are 32 pixels apart.
        int fieldY = dy + 25;
        int step = 32;

        context.method_27535(client.field_1772, class_2561.method_43471("falatia.news.label.title").method_27692(net.minecraft.class_124.field_1080), dx + 10, fieldY, COLOR_GRAY);
        postTitleInput.method_1862(true);
        postTitleInput.method_46421(dx + 10);
        postTitleInput.method_46419(fieldY + 10);
        postTitleInput.method_25358(dialogW - 20);
        postTitleInput.method_25394(context, mouseX, mouseY, alpha);

        context.method_27535(client.field_1772, class_2561.method_43471("falatia.news.label.content").method_27692(net.minecraft.class_124.field_1080), dx + 10, fieldY + step, COLOR_GRAY);
        postContentInput.method_1862(true);
        postContentInput.method_46421(dx + 10);
        postContentInput.method_46419(fieldY + step + 10);
        postContentInput.method_25358(dialogW - 20);
        postContentInput.method_25394(context, mouseX, mouseY, alpha);

        context.method_27535(client.field_1772, class_2561.method_43471("falatia.news.label.image").method_27692(net.minecraft.class_124.field_1080), dx + 10, fieldY + step * 2, COLOR_GRAY);
        postImageInput.method_1862(true);
        postImageInput.method_46421(dx + 10);
        postImageInput.method_46419(fieldY + step * 2 + 10);
        postImageInput.method_25358(dialogW - 20);
        postImageInput.method_25394(context, mouseX, mouseY, alpha);

        int btnY = dy + dialogH - 25;
        // Example: 120000 ms after the last post, (300000 - 120000) / 1000 = 180 seconds are
        // shown. Integer division floors, so 999 ms left shows 0. field_22763 is false for as long
        // as the label counts down.
        long timePassed = System.currentTimeMillis() - lastPostTime;
        if (timePassed < COOLDOWN_MS) {
            long secondsLeft = (COOLDOWN_MS - timePassed) / 1000;
            publishPostBtn.field_22763 = false;
            publishPostBtn.method_25355(class_2561.method_43470(secondsLeft + class_2561.method_43471("falatia.news.cooldown.seconds").getString()));
        } else {
            publishPostBtn.field_22763 = true;
            publishPostBtn.method_25355(class_2561.method_43471("falatia.news.button.publish"));
        }

        publishPostBtn.field_22764 = true;
        publishPostBtn.method_46421(dx + dialogW - 95);
        publishPostBtn.method_46419(btnY);
        publishPostBtn.method_25358(90);

        cancelPostBtn.field_22764 = true;
        cancelPostBtn.method_46421(dx + dialogW - 190);
        cancelPostBtn.method_46419(btnY);
        cancelPostBtn.method_25358(90);

        publishPostBtn.method_25394(context, mouseX, mouseY, alpha);
        cancelPostBtn.method_25394(context, mouseX, mouseY, alpha);

        // Set only by createPostAction for empty text, and cleared when openCreatePost runs again.
        if (errorMessage != null) {
            context.method_27535(client.field_1772, class_2561.method_43470(errorMessage).method_27692(net.minecraft.class_124.field_1061), dx + 10, btnY - 12, COLOR_WHITE);
        }
    }

    /**
     * Lays out a header with the back button at the top, the comment input bar at the bottom and
     * the scrolled comment list between them. Comment heights are computed twice, once for the
     * scroll range and once while drawing, with the same formula, and the two must stay equal.
     */
    private void renderCommentsView(class_332 context, int mouseX, int mouseY, float alpha, int x, int y, int w, int h) {
        int padding = 6;

        int headerH = 36;
        int headerY = y + padding;
        context.method_25294(x + padding, headerY, x + w - padding, headerY + headerH, 0xFF252525);
        context.method_49601(x + padding, headerY, w - padding * 2, headerH, COLOR_BORDER);

        closeCommentsBtn.field_22764 = true;
        closeCommentsBtn.method_46421(x + padding + 6);
        closeCommentsBtn.method_46419(headerY + (headerH - 20) / 2);
        closeCommentsBtn.method_25394(context, mouseX, mouseY, alpha);

        context.method_27534(client.field_1772,
                class_2561.method_43471("falatia.news.comments.header").method_27692(net.minecraft.class_124.field_1054),
                x + w / 2,
                headerY + (headerH - client.field_1772.field_2000) / 2,
                COLOR_WHITE
        );

        int inputH = 36;
        // When that option value equals 4, the bottom gap grows to 12; otherwise it matches
        // padding (6).
        int bottomGap = client.field_1690.method_42474().method_41753() == 4 ? 12 : padding;
        int inputY = (y + h) - inputH - bottomGap;

        context.method_25294(x + padding, inputY, x + w - padding, inputY + inputH, 0xFF252525);
        context.method_49601(x + padding, inputY, w - padding * 2, inputH, COLOR_BORDER);

        int inputInnerPadding = 8;
        int buttonWidth = 40;
        int gap = 6;

        // Example: w=300 gives inputStartX=x+14 and inputEndX=x+240, a width of 226, with the send
        // button at x+246.
        int inputStartX = x + padding + inputInnerPadding;
        int inputEndX = (x + w - padding) - inputInnerPadding - buttonWidth - gap;
        int inputWidth = inputEndX - inputStartX;

        int inputTextY = inputY + (inputH - 20) / 2;

        commentInput.method_1862(true);
        commentInput.method_46421(inputStartX);
        commentInput.method_46419(inputTextY);
        commentInput.method_25358(inputWidth);
        commentInput.method_25394(context, mouseX, mouseY, alpha);

        sendCommentBtn.field_22764 = true;
        sendCommentBtn.method_46421(inputEndX + gap);
        sendCommentBtn.method_46419(inputTextY);
        sendCommentBtn.method_25394(context, mouseX, mouseY, alpha);

        int listY = headerY + headerH + padding;
        int listBottom = inputY - padding;
        int listH = listBottom - listY;

        PostData post = getCurrentPost();
        // Also hit while a refresh has emptied posts, because getCurrentPost then returns null.
        if (post == null || post.comments.isEmpty()) {
            context.method_27534(client.field_1772,
                    class_2561.method_43471("falatia.news.comments.empty").method_27692(net.minecraft.class_124.field_1080),
                    x + w / 2,
                    listY + listH / 2,
                    COLOR_GRAY
            );
            return;
        }

        int listPadding = 10;
        int avatarSize = 16;
        int gapBetweenAvatarAndText = 8;
        int commentSpacing = 8;
        int innerPadding = 8;

        int commentStartX = x + padding + listPadding;
        int commentWidth = w - padding * 2 - listPadding * 2;

        // Text starts after the inner padding, the 16-pixel avatar and an 8-pixel gap. textWidth
        // subtracts the padding from both sides, so wrapping stays inside the comment box.
        int contentStartX = commentStartX + innerPadding + avatarSize + gapBetweenAvatarAndText;
        int textWidth = commentWidth - innerPadding * 2 - avatarSize - gapBetweenAvatarAndText;

        int lineHeight = client.field_1772.field_2000;
        int totalHeight = 0;

        // For a line height L and n wrapped lines, a comment is 8*2 + L + 4 + n*L = 20 + (n+1)L
        // pixels tall, plus 8 of spacing. For example, L=9 and n=2 gives 47 + 8 = 55.
        for (PostData.CommentData c : post.comments) {
            List<class_5481> lines = client.field_1772.method_1728(class_2561.method_43470(c.text), textWidth);
            int textHeight = lines.size() * lineHeight;
            int commentHeight = innerPadding * 2 + lineHeight + 4 + textHeight;
            totalHeight += commentHeight + commentSpacing;
        }

        int maxScroll = Math.max(0, totalHeight - listH);
        // The comment list reads and writes the same scrollAmount as the feed, bounded here to 0
        // through maxScroll.
        scrollAmount = Math.max(0, Math.min(scrollAmount, maxScroll));

        context.method_44379(x + padding, listY, x + w - padding, listBottom);

        int currentY = listY - (int) scrollAmount;

        for (PostData.CommentData comment : post.comments) {
            List<class_5481> lines = client.field_1772.method_1728(class_2561.method_43470(comment.text), textWidth);
            int textHeight = lines.size() * lineHeight;
            int commentHeight = innerPadding * 2 + lineHeight + 4 + textHeight;

            if (currentY + commentHeight > listY && currentY < listBottom) {

                context.method_25294(
                        commentStartX,
                        currentY,
                        commentStartX + commentWidth,
                        currentY + commentHeight,
                        0xFF2F2F2F
                );

                screen.drawPlayerHead(
                        context,
                        comment.author,
                        commentStartX + innerPadding,
                        currentY + innerPadding,
                        avatarSize,
                        alpha
                );

                int nameY = currentY + innerPadding;

                context.method_27535(
                        client.field_1772,
                        class_2561.method_43470(comment.author).method_27692(net.minecraft.class_124.field_1065),
                        contentStartX,
                        nameY,
                        COLOR_WHITE
                );

                int textY = nameY + lineHeight + 4;

                for (class_5481 line : lines) {
                    context.method_35720(
                            client.field_1772,
                            line,
                            contentStartX,
                            textY,
                            0xFFE0E0E0
                    );
                    textY += lineHeight;
                }
            }

            currentY += commentHeight + commentSpacing;
        }

        context.method_44380();
    }

    /**
     * The height comes from calculatePostHeight, so the border, the action row and the feed
     * spacing all agree with the scroll math.
     */
    private void renderPost(class_332 context, PostData post, int x, int y, int w, int mouseX, int mouseY, float alpha) {
        int h = calculatePostHeight(post, w);
        context.method_25294(x, y, x + w, y + h, COLOR_BG_DARK);
        context.method_49601(x, y, w, h, COLOR_BORDER);

        screen.drawPlayerHead(context, post.author, x + 10, y + 10, 24, alpha);
        // One fixed author name gets a localized label instead of the name, and below it a title
        // limited to 32 characters.
        if (post.author.equalsIgnoreCase("newsposter01")) {
            context.method_27535(client.field_1772, class_2561.method_43471("falatia.news.author.discord").method_27695(net.minecraft.class_124.field_1076, net.minecraft.class_124.field_1067), x + 40, y + 10, 0xFFAA00AA);
        } else {
            context.method_27535(client.field_1772, class_2561.method_43470(post.author).method_27692(net.minecraft.class_124.field_1067), x + 40, y + 10, COLOR_WHITE);
        }

        // post.timestamp is read as epoch milliseconds and formatted in the JVM's default time
        // zone.
        String dateStr = new SimpleDateFormat("dd.MM HH:mm").format(new Date(post.timestamp));
        int dateW = client.field_1772.method_1727(dateStr);
        context.method_27535(client.field_1772, class_2561.method_43470(dateStr).method_27692(net.minecraft.class_124.field_1080), x + w - dateW - 10, y + 10, COLOR_GRAY);

        // The offsets here (40 to the text, 14 for a title, 12 per wrapped line) are the ones
        // calculatePostHeight adds up; changing one without the other misplaces the action row.
        int ty = y + 40;

        if (post.title != null && !post.title.isEmpty()) {
            String titleToRender = post.title;
            if (post.author.equalsIgnoreCase("newsposter01")) {
                if (titleToRender.length() > 32) {
                    // A longer title keeps its first 32 characters followed by "...", so a cut
                    // title is 35 characters long.
                    titleToRender = titleToRender.substring(0, 32) + "...";
                }
            }

            context.method_27535(client.field_1772, class_2561.method_43470(titleToRender).method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067), x + 10, ty, 0xFFFFAA00);
            ty += 14;
        }

        List<class_5481> lines = client.field_1772.method_1728(class_2561.method_43470(post.text), w - 20);
        for (class_5481 line : lines) {
            context.method_35720(client.field_1772, line, x + 10, ty, COLOR_WHITE);
            ty += 12;
        }

        // Only the first image is drawn. Example: with w=260, imgW=min(280, 235)=235 and the
        // default ratio gives (int)(235 / 1.777)=132. With a ratio of 0.5, imgH would be 470, so
        // it is capped at 300 and imgW becomes 150.
        if (!post.images.isEmpty()) {
            class_2960 imgId = post.images.get(0);
            int imgW = Math.min(280, w - 25);
            float ratio = IMAGE_RATIOS.getOrDefault(imgId, 1.777f);
            int imgH = (int) (imgW / ratio);
            if (imgH > 300) { imgH = 300; imgW = (int)(imgH * ratio); }
            context.method_25294(x + 10 - 1, ty + 4, x + 10 + imgW + 1, ty + 6 + imgH, 0xFF000000);
            context.method_25290(net.minecraft.class_10799.field_56883, imgId, x + 10, ty + 5, 0, 0, imgW, imgH, imgW, imgH);
        }

        int btnY = y + h - 25;
        context.method_25294(x, btnY - 5, x + w, btnY - 4, COLOR_BORDER);

        String likeText = (post.likedByMe ? "❤ " : "❤ ") + post.likes;
        String commText = "💬 " + post.comments.size();

        int lw = client.field_1772.method_1727(likeText);
        int cw = client.field_1772.method_1727(commText);

        context.method_27535(client.field_1772, class_2561.method_43470(likeText), x + 15, btnY + 6, post.likedByMe ? 0xFFFF4040 : COLOR_GRAY);
        context.method_27535(client.field_1772, class_2561.method_43470(commText), x + 75, btnY + 6, COLOR_GRAY);

        // The hover highlights cover the same x ranges that mouseClicked tests for the like and
        // comment clicks.
        if (!isOverlayOpen) {
            if (mouseX >= x + 10 && mouseX <= x + 35 + lw && mouseY >= btnY + 2 && mouseY <= btnY + 28)
                context.method_25294(x + 10, btnY + 2, x + 35 + lw, btnY + 18, 0x20FFFFFF);
            if (mouseX >= x + 70 && mouseX <= x + 95 + cw && mouseY >= btnY + 2 && mouseY <= btnY + 28)
                context.method_25294(x + 70, btnY + 2, x + 95 + cw, btnY + 18, 0x20FFFFFF);
        }
    }

    /**
     * Sums 45, plus 12 per wrapped line, plus 14 with a title, plus imgH + 10 with an image, plus
     * 30 for the action row. Example: a titled post with 3 lines and no image is 45 + 36 + 14 + 30
     * = 125. The image height is capped at 300 exactly as in renderPost.
     */
    private int calculatePostHeight(PostData post, int width) {
        int textH = client.field_1772.method_1728(class_2561.method_43470(post.text), width - 20).size() * 12;
        int h = 45 + textH;
        if (post.title != null && !post.title.isEmpty()) {
            h += 14;
        }
        if (!post.images.isEmpty()) {
            class_2960 imgId = post.images.get(0);
            int imgW = Math.min(280, width - 25);
            float ratio = IMAGE_RATIOS.getOrDefault(imgId, 1.777f);
            int imgH = (int) (imgW / ratio);
            if (imgH > 300) imgH = 300;
            h += imgH + 10;
        }
        return h + 30;
    }

    /**
     * Adds a 10-pixel gap after every post, including the last, matching the advance in render and
     * mouseClicked.
     */
    private int getTotalHeight(int width) {
        int h = 0;
        for (PostData p : posts) h += calculatePostHeight(p, width) + 10;
        return h;
    }

    /**
     * While an overlay is open, every click is consumed even when it misses all widgets, so the
     * feed underneath never reacts. In the create dialog, focus is set by hand so that only the
     * clicked input holds it.
     */
    public boolean mouseClicked(double mx, double my, int button, int x, int y, int w, int h) {
        if (isOverlayOpen) {
            if (isViewingComments) {
                if (commentInput.method_25402(mx, my, button)) {
                    commentInput.method_25365(true);
                    return true;
                }
                if (sendCommentBtn.method_25402(mx, my, button)) return true;
                if (closeCommentsBtn.method_25402(mx, my, button)) return true;
            } else {
                if (postTitleInput.method_25402(mx, my, button)) {
                    postTitleInput.method_25365(true);
                    postContentInput.method_25365(false);
                    postImageInput.method_25365(false);
                    return true;
                }
                if (postContentInput.method_25402(mx, my, button)) {
                    postContentInput.method_25365(true);
                    postTitleInput.method_25365(false);
                    postImageInput.method_25365(false);
                    return true;
                }
                if (postImageInput.method_25402(mx, my, button)) {
                    postImageInput.method_25365(true);
                    postTitleInput.method_25365(false);
                    postContentInput.method_25365(false);
                    return true;
                }

                if (publishPostBtn.method_25402(mx, my, button)) return true;
                if (cancelPostBtn.method_25402(mx, my, button)) return true;
            }
            return true;
        }

        if (mx >= x + 20 && mx <= x + w - 20 && my >= y + 10 && my <= y + 50) {
            openCreatePost();
            return true;
        }

        // Rebuilds render's layout and clamps a local copy of the scroll value without writing it
        // back. This assumes render has already run with the same size.
        int bannerH = 40;
        int listY = y + 10 + bannerH + 10;
        int listH = y + h - listY - 12;

        int totalContentH = getTotalHeight(w - 40);
        int maxScroll = Math.max(0, totalContentH - listH);
        int scroll = (int) Math.max(0, Math.min(scrollAmount, maxScroll));

        int currentY = listY - scroll;
        int postX = x + 20;

        for (PostData p : posts) {
            int pH = calculatePostHeight(p, w - 40);

            if (currentY + pH > listY && currentY < listY + listH) {
                int btnY = currentY + pH - 25;
                int lw = client.field_1772.method_1727((p.likedByMe ? "❤ " : "❤ ") + p.likes);
                int cw = client.field_1772.method_1727("💬 " + p.comments.size());

                // Updates the count and the like state locally straight away. The like_post
                // message waits for tick, and a repeated click within DEBOUNCE_MS only restarts
                // the timer.
                if (mx >= postX + 10 && mx <= postX + 35 + lw && my >= btnY + 2 && my <= btnY + 28) {
                    p.likedByMe = !p.likedByMe;
                    p.likes += (p.likedByMe ? 1 : -1);
                    pendingLikes.put(p.id, p.likedByMe);
                    likeDebounceTimers.put(p.id, System.currentTimeMillis());
                    client.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                    return true;
                }

                if (mx >= postX + 70 && mx <= postX + 95 + cw && my >= btnY + 2 && my <= btnY + 28) {
                    openComments(p);
                    client.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                    return true;
                }
            }
            currentY += pH + 10;
        }
        return false;
    }

    /**
     * The inputs are tried in order, and the first that reports it handled the character stops the
     * chain.
     */
    public boolean charTyped(char c, int modifiers) {
        if (isOverlayOpen) {
            if (isViewingComments) return commentInput.method_25400(c, modifiers);
            return postTitleInput.method_25400(c, modifiers) || postContentInput.method_25400(c, modifiers) || postImageInput.method_25400(c, modifiers);
        }
        return false;
    }

    /**
     * In the comments view, Enter or keypad Enter sends the comment when
     * commentInput.method_25370() is true; other keys go to commentInput. In the create dialog,
     * keys are offered to the three inputs in order.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (isOverlayOpen) {
            if (isViewingComments) {
                if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && commentInput.method_25370()) {
                    sendCommentAction();
                    return true;
                }
                return commentInput.method_25404(keyCode, scanCode, modifiers);
            }
            return postTitleInput.method_25404(keyCode, scanCode, modifiers) || postContentInput.method_25404(keyCode, scanCode, modifiers) || postImageInput.method_25404(keyCode, scanCode, modifiers);
        }
        return false;
    }

    /**
     * No bounds are applied here; render clamps the value. Each unit of amount moves 20 pixels,
     * with positive amounts moving toward the top. The event is always reported as handled.
     */
    public boolean mouseScrolled(double amount) {
        scrollAmount -= amount * 20;
        return true;
    }

    /**
     * Returns null on any failure, including invalid Base64 or undecodable image bytes. Otherwise
     * it records the ratio at once and returns a new id before the texture is registered.
     */
    public static class_2960 loadBase64Image(String b64) {
        try {
            byte[] bytes = Base64.getDecoder().decode(b64);
            class_1011 img = class_1011.method_4309(new ByteArrayInputStream(bytes));
            float ratio = (float) img.method_4307() / img.method_4323();
            // A random UUID with its dashes stripped keeps ids distinct, so loading the same image
            // twice creates two ids and two textures.
            class_2960 id = class_2960.method_60655("falatiaessentials", "feed_img_" + UUID.randomUUID().toString().replace("-", ""));
            IMAGE_RATIOS.put(id, ratio);
            class_310 client = class_310.method_1551();
            // Registration is queued on the client thread, so for a moment the id may exist in
            // IMAGE_RATIOS before the texture manager knows it.
            client.execute(() -> {
                class_1043 tex = new class_1043(() -> id.toString(), img);
                client.method_1531().method_4616(id, tex);
            });
            return id;
        } catch (Exception e) { return null; }
    }
}
