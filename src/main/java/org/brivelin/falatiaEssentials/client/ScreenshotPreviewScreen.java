/*
 * Shows a captured image over a dimmed backdrop so it can be copied to the system clipboard or
 * revealed in a file browser. The static show method queues construction on the client executor.
 * The constructor records the image size and pixel array and wraps the image in a class_1043 under
 * a random identifier. method_25426 registers that texture and method_25432 releases it. Each
 * frame, method_25394 recomputes the layout and stores the button rectangles in fields that
 * method_25402 hit-tests. The copy routines, which differ by OS, report their result through a
 * short-lived toast drawn in the same render pass.
 */
package org.brivelin.falatiaEssentials.client;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinNT;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * スクリーンショットプレビュー画面。
 * 画像を元アスペクト比で中央表示し、「クリップボードにコピー」「フォルダを開く」ボタン、
 * スクリーンショット風フラッシュエフェクト、クリック/キー入力で閉じる。
 */
public class ScreenshotPreviewScreen extends class_437 {

    /**
     * Identifier in the falatiaessentials namespace with an eight-hex-digit random suffix, so
     * previews built in one session get distinct texture keys. It is used both to register and to
     * release the texture.
     */
    private final class_2960 previewTexture;
    /**
     * Source pixel size, fixed at construction. The on-screen aspect ratio and every clipboard
     * BufferedImage are built from these two values.
     */
    private final int imgWidth, imgHeight;

    /**
     * Wall-clock milliseconds when the screen object was built. The flash and fade-in timers count
     * from here, not from the first frame drawn.
     */
    private final long shownAt;

    // ── ボタンレイアウト ──
    private int copyBtnX, copyBtnY;
    /**
     * Top-left corners of both buttons, rewritten on every render and read by method_25402. Both
     * buttons share btnW and btnH.
     */
    private int folderBtnX, folderBtnY;
    /**
     * The two buttons plus the gap span 270 pixels (130 + 10 + 130), a block that render centers
     * horizontally.
     */
    private static final int btnW = 130;
    private static final int btnH = 20;
    private static final int btnGap = 10;

    // ── 定数 ──
    private static final long FLASH_DURATION = 250L;
    /**
     * Both durations are in milliseconds: the white border flash lasts 250 and the backdrop fade
     * and image scale-up finish after 150.
     */
    private static final long FADE_IN_DURATION = 150L;

    // ── コンストラクタ ──
    private ScreenshotPreviewScreen(class_1011 image) {
        // argbPixels is read from the image once here. Every clipboard path rebuilds its
        // BufferedImage from that array together with imgWidth and imgHeight.
        super(class_2561.method_43470("Screenshot Preview"));
        this.imgWidth = image.method_4307();
        this.imgHeight = image.method_4323();
        this.shownAt = System.currentTimeMillis();
        this.argbPixels = image.method_61942();

        // Dashes are stripped before the first eight characters are taken. For example, a UUID
        // beginning 3f2a9c1d-... yields screenshot_preview_3f2a9c1d.
        String uniqueId = "screenshot_preview_" + java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        this.previewTexture = class_2960.method_60655("falatiaessentials", uniqueId);

        // The supplier given to class_1043 yields previewTexture's string form, so the texture
        // object carries the same name as its registration key.
        Supplier<String> nameSupplier = this.previewTexture::toString;
        this.textureObj = new class_1043(nameSupplier, image);
    }

    /**
     * Registers textureObj under previewTexture through field_22787.method_1531(). method_25394
     * draws by that identifier, and method_25432 removes it from the same object.
     */
    @Override
    protected void method_25426() {
        field_22787.method_1531().method_4616(previewTexture, textureObj);
    }

    // ── 静的ファクトリ ──
    private final int[] argbPixels;
    private final class_1043 textureObj;

    /**
     * Both construction and method_1507 run inside the runnable passed to execute, so the screen
     * is built and installed where that executor runs its tasks.
     */
    public static void show(class_1011 image) {
        class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new ScreenshotPreviewScreen(image)));
    }

    // ── 描画 ──
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int screenW = context.method_51421();
        int screenH = context.method_51443();
        // Milliseconds since construction. Each animation below turns this into a fraction of one
        // of the duration constants.
        long elapsed = System.currentTimeMillis() - shownAt;

        // ── フラッシュエフェクト（白い縁フラッシュ） ──
        int btnAreaH = 60; // ボタン領域 + ヒントテキスト高さ
        // The bottom 60 pixels are reserved for the buttons and the hint, so the image is fitted
        // and centered only within the space above them.
        int availableH = screenH - btnAreaH;
        int availableW = screenW;
        // During the first 250 ms a white frame fades and shrinks. At 125 ms, progress is 0.5 and
        // alpha is 0.5, giving an alpha byte of 127 (0x7FFFFFFF). The border thickness comes from
        // method_48781 between 80 and 0.
        if (elapsed < FLASH_DURATION) {
            float progress = (float) elapsed / FLASH_DURATION;
            float alpha = 1.0f - progress;
            int border = class_3532.method_48781(progress, 80, 0);
            int color = ((int) (alpha * 255) << 24) | 0xFFFFFF;
            // Four bars along the top, bottom, left and right edges, each border pixels thick. The
            // bars overlap in the corners.
            context.method_25294(0, 0, screenW, border, color);
            context.method_25294(0, screenH - border, screenW, screenH, color);
            context.method_25294(0, 0, border, screenH, color);
            context.method_25294(screenW - border, 0, screenW, screenH, color);
        }

        // ── 暗幕（フェードイン） ──
        float fadeProgress = Math.min(1.0f, (float) elapsed / FADE_IN_DURATION);
        // Backdrop alpha ramps from 0 to 150 over FADE_IN_DURATION and then stays at 150. With
        // zero RGB the fill is translucent black; at 75 ms, fadeProgress 0.5 gives alpha 75.
        int bgAlpha = (int) (fadeProgress * 150);
        context.method_25294(0, 0, screenW, screenH, bgAlpha << 24);

        // ── 画像 ──
        float scale = 0.9f + 0.1f * fadeProgress;
        // The image grows from 90% to 100% of its fitted size as the fade completes. The fit box
        // is 70% of the screen width and 85% of the height above the buttons.
        int maxW = (int) (availableW * 0.70f);
        int maxH = (int) (availableH * 0.85f);

        // Fits by width first. On a 1000x700 screen the box is 700x544; a 1920x1080 image has an
        // aspect of about 1.78, giving a height of 393, which fits. The size therefore stays
        // 700x393 before scaling.
        float aspect = (float) imgWidth / imgHeight;
        int drawW = maxW;
        int drawH = (int) (drawW / aspect);

        // Tall images overflow the box. A 1080x1920 image reaches 1244 pixels of height at width
        // 700, so the height is clamped to 544 and the width becomes 306.
        if (drawH > maxH) {
            drawH = maxH;
            drawW = (int) (drawH * aspect);
        }

        drawW = (int) (drawW * scale);
        drawH = (int) (drawH * scale);

        // Centered horizontally on the whole screen, but vertically only within availableH, which
        // keeps the button strip below clear.
        int x = (screenW - drawW) / 2;
        int y = (availableH - drawH) / 2;

        // Two nested frames, a dark 3-pixel margin and then a 1-pixel gold-colored outline. Both
        // are drawn before the image so it covers their interiors.
        context.method_25294(x - 3, y - 3, x + drawW + 3, y + drawH + 3, 0xFF1A1A1A);
        context.method_25294(x - 1, y - 1, x + drawW + 1, y + drawH + 1, 0xFFB8860B);

        // drawW and drawH are passed as both the region size and the texture size, so the full
        // texture maps onto the computed box whatever the source resolution.
        context.method_25290(class_10799.field_56883, previewTexture,
            x, y, 0, 0, drawW, drawH, drawW, drawH);

        // ── ボタン ──
        int btnY = availableH + 10;
        // The buttons sit 10 pixels below the image area, and the pair is centered as one block.
        int totalW = btnW + btnGap + btnW;
        int startX = (screenW - totalW) / 2;

        // These fields are stored every frame so that clicks are tested against the rectangles
        // last drawn. After a resize they move on the next render.
        copyBtnX = startX;
        copyBtnY = btnY;
        folderBtnX = startX + btnW + btnGap;
        folderBtnY = btnY;

        // Copy button
        boolean copyHover = mouseX >= copyBtnX && mouseX <= copyBtnX + btnW
            && mouseY >= copyBtnY && mouseY <= copyBtnY + btnH;
        // Edges are inclusive on both sides, matching the test in method_25402. A hovered button
        // gets a lighter grey fill.
        context.method_25294(copyBtnX, copyBtnY, copyBtnX + btnW, copyBtnY + btnH,
            copyHover ? 0xFF555555 : 0xFF333333);
        // The label is centered on the button's horizontal midpoint, 6 pixels below its top edge.
        context.method_27534(field_22793,
            class_2561.method_43471("falatia.screenshot.preview.copy"),
            copyBtnX + btnW / 2, copyBtnY + 6, 0xFFFFFFFF);

        // Folder button
        boolean folderHover = mouseX >= folderBtnX && mouseX <= folderBtnX + btnW
            && mouseY >= folderBtnY && mouseY <= folderBtnY + btnH;
        // Same styling and inclusive bounds as the copy button, shifted right by btnW + btnGap.
        context.method_25294(folderBtnX, folderBtnY, folderBtnX + btnW, folderBtnY + btnH,
            folderHover ? 0xFF555555 : 0xFF333333);
        context.method_27534(field_22793,
            class_2561.method_43471("falatia.screenshot.preview.open_folder"),
            folderBtnX + btnW / 2, folderBtnY + 6, 0xFFFFFFFF);

        // ── トースト（エラーメッセージ等） ──
        if (toastMessage != null) {
            // The toast lives 2000 ms. It fades in over the first 200 ms, holds full opacity, then
            // fades out over the last 500 ms; at 1750 ms, alpha is 250 / 500 * 255 = 127.
            long toastElapsed = System.currentTimeMillis() - toastShownAt;
            if (toastElapsed < 2000L) { // 2秒間表示
                int toastAlpha = toastElapsed < 200 ? (int)(toastElapsed / 200f * 255) : 255;
                if (toastElapsed > 1500) {
                    toastAlpha = (int)((2000 - toastElapsed) / 500f * 255);
                }
                // The alpha is clamped to 0–255 before it is shifted into the top byte. The RGB
                // part is a fixed green.
                int tc = (class_3532.method_15340(toastAlpha, 0, 255) << 24) | 0x44AA44;
                int tw = field_22793.method_27525(class_2561.method_43470(toastMessage));
                // The backdrop box is the text width plus 8 pixels of padding on each side,
                // centered, and placed 18 pixels above the buttons.
                int tx = (screenW - tw) / 2 - 8;
                int ty = btnY - 18; // ボタンの上
                context.method_25294(tx, ty, tx + tw + 16, ty + 14, 0xCC000000);
                context.method_27535(field_22793,
                    class_2561.method_43470(toastMessage), tx + 8, ty + 3, tc);
            } else {
                // Clearing the message after expiry stops later frames from measuring and drawing
                // it. A new showToast call restarts the two-second window.
                toastMessage = null;
            }
        }

        // ── ヒント ──
        context.method_27534(field_22793,
            class_2561.method_43471("falatia.screenshot.preview.hint"),
            screenW / 2, screenH - 15, 0xFFAAAAAA);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Left clicks are always consumed. A button runs its action and keeps the screen open; a
        // click anywhere else closes it. Other mouse buttons go to the superclass.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            if (mouseX >= copyBtnX && mouseX <= copyBtnX + btnW
                && mouseY >= copyBtnY && mouseY <= copyBtnY + btnH) {
                copyToClipboard();
                return true;
            }
            if (mouseX >= folderBtnX && mouseX <= folderBtnX + btnW
                && mouseY >= folderBtnY && mouseY <= folderBtnY + btnH) {
                openFolder();
                return true;
            }
            // Click outside buttons → close
            closePreview();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Returns true for every key without consulting the superclass, so any key press closes
        // the preview.
        closePreview();
        return true;
    }

    // ── トースト ──
    private String toastMessage;
    private long toastShownAt;

    /**
     * Stores the resolved string rather than the text object, and render rebuilds a literal text
     * from it. The timestamp restarts the two-second display window.
     */
    private void showToast(class_2561 text) {
        this.toastMessage = text.getString();
        this.toastShownAt = System.currentTimeMillis();
    }

    // ── コピー機能 ──
    private void copyToClipboard() {
        // Dispatches on a substring of the lower-cased os.name, testing win, then linux, then mac.
        // Only the first match runs, and any other name takes the AWT path.
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("win")) {
            copyToClipboardWindows();
        } else if (os.contains("linux")) {
            copyToClipboardLinux();
        } else if (os.contains("mac")) {
            copyToClipboardMac();
        } else {
            copyToClipboardAwt();
        }
    }

    /** AWT fallback for unknown OS */
    private void copyToClipboardAwt() {
        // Builds an ARGB image from argbPixels and offers it under the image flavor. Any exception
        // is shown through the copy_failed toast, using its message or, failing that, its class
        // name.
        try {
            BufferedImage img = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, imgWidth, imgHeight, argbPixels, 0, imgWidth);
            Toolkit tk = Toolkit.getDefaultToolkit();
            Clipboard cb = tk.getSystemClipboard();
            // The anonymous transferable holds img and answers only DataFlavor.imageFlavor. Any
            // other flavor raises UnsupportedFlavorException.
            cb.setContents(new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[]{DataFlavor.imageFlavor};
                }
                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return DataFlavor.imageFlavor.equals(flavor);
                }
                @Override
                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                    if (DataFlavor.imageFlavor.equals(flavor)) return img;
                    throw new UnsupportedFlavorException(flavor);
                }
            }, null);
            showToast(class_2561.method_43471("falatia.screenshot.preview.copied"));
        } catch (Exception e) {
            String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            showToast(class_2561.method_43469("falatia.screenshot.preview.copy_failed", msg));
        }
    }

    /** macOS: osascript set clipboard to (read file as «class PNGf») */
    private void copyToClipboardMac() {
        // tmp stays null until creation succeeds, so the finally block deletes only a file that
        // was created.
        File tmp = null;
        try {
            BufferedImage img = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, imgWidth, imgHeight, argbPixels, 0, imgWidth);
            tmp = File.createTempFile("falatia_clip_", ".png");
            javax.imageio.ImageIO.write(img, "png", tmp);

            // osascript でファイルを読み込んでクリップボードへ設定
            String escapedPath = tmp.getAbsolutePath().replace("\"", "\\\"");
            // The path was escaped above for embedding in the AppleScript string literal. The
            // script reads the temp file's bytes as PNG data into the clipboard.
            String script = "set the clipboard to (read (POSIX file \"" + escapedPath + "\") as «class PNGf»)";
            ProcessBuilder pb = new ProcessBuilder("osascript", "-e", script);
            // Merging stderr into stdout lets a single read capture any error text for the toast.
            pb.redirectErrorStream(true);
            Process proc = pb.start();
            // Waits at most 5 seconds, and output is read only if the process finished. For
            // example, exit status 1 with output X shows "✗ osascript exit 1: X", while a timeout
            // shows "✗ osascript timeout".
            boolean finished = proc.waitFor(5, TimeUnit.SECONDS);
            String output = finished ? new String(proc.getInputStream().readAllBytes()).trim() : "";
            if (finished && proc.exitValue() == 0) {
                showToast(class_2561.method_43471("falatia.screenshot.preview.copied"));
            } else {
                String reason = finished ? ("exit " + proc.exitValue()) : "timeout";
                if (!output.isEmpty()) reason += ": " + output;
                showToast(class_2561.method_43470("✗ osascript " + reason));
            }
        } catch (Exception e) {
            String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            showToast(class_2561.method_43469("falatia.screenshot.preview.copy_failed", msg));
        } finally {
            // Runs on every path, including exceptions and timeouts.
            if (tmp != null) tmp.delete();
        }
    }

    /** Windows: BMP → CF_DIB (global memory + clipboard) */
    private void copyToClipboardWindows() {
        // Encodes the image as BMP through ImageIO, drops the file header and places the remaining
        // bytes on the clipboard as CF_DIB in movable global memory. Any exception ends in the
        // copy_failed toast.
        try {
            BufferedImage argbImg = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
            argbImg.setRGB(0, 0, imgWidth, imgHeight, argbPixels, 0, imgWidth);
            // BMP はアルファ非対応のため RGB に変換
            BufferedImage rgbImg = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
            // Drawing onto a TYPE_INT_RGB image discards the alpha channel before encoding.
            java.awt.Graphics2D g = rgbImg.createGraphics();
            g.drawImage(argbImg, 0, 0, null);
            g.dispose();
            java.io.ByteArrayOutputStream bmpOut = new java.io.ByteArrayOutputStream();
            // ImageIO.write returns false when no writer accepts this image and format. That case
            // is reported with the png_failed toast.
            boolean written = javax.imageio.ImageIO.write(rgbImg, "bmp", bmpOut);
            if (!written) {
                showToast(class_2561.method_43471("falatia.screenshot.preview.png_failed"));
                return;
            }
            byte[] bmpBytes = bmpOut.toByteArray();

            // BMP の最初の 14 バイトは BITMAPFILEHEADER
            // CF_DIB は BITMAPINFOHEADER から始まるので 14 バイトスキップ
            final int BITMAPFILEHEADER_SIZE = 14;
            // dibSize counts every byte after the 14-byte file header, and that length is the size
            // of the global allocation below.
            int dibSize = bmpBytes.length - BITMAPFILEHEADER_SIZE;
            if (dibSize <= 0) {
                showToast(class_2561.method_43471("falatia.screenshot.preview.png_failed"));
                return;
            }

            final int GMEM_MOVEABLE = 0x0002;
            // The block is allocated movable, so it must be locked to get a writable address. Each
            // failure path below frees it before returning.
            Pointer hMem = WinApiClipboard.Kernel32Ext.INSTANCE.GlobalAlloc(GMEM_MOVEABLE, dibSize);
            if (hMem == null) {
                showToast(class_2561.method_43471("falatia.screenshot.preview.alloc_failed"));
                return;
            }
            Pointer locked = WinApiClipboard.Kernel32Ext.INSTANCE.GlobalLock(hMem);
            if (locked == null) {
                WinApiClipboard.Kernel32Ext.INSTANCE.GlobalFree(hMem);
                showToast(class_2561.method_43471("falatia.screenshot.preview.lock_failed"));
                return;
            }
            // Copies dibSize bytes from bmpBytes starting at offset 14, so the block begins with
            // the info header.
            locked.write(0, bmpBytes, BITMAPFILEHEADER_SIZE, dibSize);
            WinApiClipboard.Kernel32Ext.INSTANCE.GlobalUnlock(hMem);

            // The clipboard is opened with a null owner. If that fails, the memory was never
            // handed over, so it is freed here.
            if (!WinApiClipboard.User32Ext.INSTANCE.OpenClipboard(null)) {
                WinApiClipboard.Kernel32Ext.INSTANCE.GlobalFree(hMem);
                showToast(class_2561.method_43471("falatia.screenshot.preview.open_clipboard_failed"));
                return;
            }
            // The finally block closes the clipboard on every path after a successful open,
            // including the early return when setting data fails.
            try {
                WinApiClipboard.User32Ext.INSTANCE.EmptyClipboard();
                final int CF_DIB = 8;
                // After a successful SetClipboardData the system owns hMem, which is why only the
                // null-result branch frees it.
                WinNT.HANDLE result = WinApiClipboard.User32Ext.INSTANCE.SetClipboardData(CF_DIB, new WinNT.HANDLE(hMem));
                if (result == null) {
                    WinApiClipboard.Kernel32Ext.INSTANCE.GlobalFree(hMem);
                    showToast(class_2561.method_43471("falatia.screenshot.preview.set_clipboard_failed"));
                    return;
                }
                showToast(class_2561.method_43471("falatia.screenshot.preview.copied"));
            } finally {
                WinApiClipboard.User32Ext.INSTANCE.CloseClipboard();
            }
        } catch (Exception e) {
            String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            showToast(class_2561.method_43469("falatia.screenshot.preview.copy_failed", msg));
        }
    }

    /**
     * wl-copy のフルパスを検索。見つからなければ "wl-copy" にフォールバック。
     */
    private String findWlCopyPath() {
        // Returns the first candidate that exists as a regular file, checked in the listed order.
        // Otherwise the bare name is left for ProcessBuilder to resolve through PATH.
        String[] candidates = {
            "/usr/bin/wl-copy",
            "/usr/sbin/wl-copy",
            "/usr/local/bin/wl-copy",
            "/usr/local/sbin/wl-copy",
            "/bin/wl-copy",
            "/sbin/wl-copy",
        };
        for (String c : candidates) {
            if (new java.io.File(c).isFile()) return c;
        }
        return "wl-copy";
    }

    /** Linux: wl-copy → AWT fallback */
    private void copyToClipboardLinux() {
        // Tries flatpak-spawn (only inside Flatpak), then wl-copy, then AWT, returning at the
        // first success. Each failure appends a segment ending in " | " to errors, which is shown
        // only if the final AWT attempt also fails.
        StringBuilder errors = new StringBuilder();
        // Read once so both child processes receive the same values. A null variable is simply not
        // set in the child's environment.
        String wdEnv = System.getenv("WAYLAND_DISPLAY");
        String xrdEnv = System.getenv("XDG_RUNTIME_DIR");

        // Flatpak 内か判定（/.flatpak-info が存在すれば Flatpak）
        boolean inFlatpak = new java.io.File("/.flatpak-info").isFile();

        // PNG 生成
        byte[] pngBytes;
        // The PNG is encoded once up front and fed to each wl-copy attempt on stdin. An encoding
        // exception ends the copy with no further attempts.
        try {
            BufferedImage img = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, imgWidth, imgHeight, argbPixels, 0, imgWidth);
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", baos);
            pngBytes = baos.toByteArray();
        } catch (Exception e) {
            showToast(class_2561.method_43471("falatia.screenshot.preview.png_failed"));
            return;
        }

        // 1. Flatpak 内なら flatpak-spawn で wl-copy を実行（ホストへ）
        if (inFlatpak) {
            try {
                // flatpak-spawn --host runs wl-copy outside the sandbox with the image/png MIME
                // type.
                ProcessBuilder pb = new ProcessBuilder("flatpak-spawn", "--host", "wl-copy", "--type", "image/png");
                java.util.Map<String, String> env = pb.environment();
                if (wdEnv != null) env.put("WAYLAND_DISPLAY", wdEnv);
                if (xrdEnv != null) env.put("XDG_RUNTIME_DIR", xrdEnv);
                Process proc = pb.start();
                // Closing stdin marks the end of the image data. The exit status is then awaited
                // for at most 3 seconds.
                proc.getOutputStream().write(pngBytes);
                proc.getOutputStream().close();

                boolean finished = proc.waitFor(3, java.util.concurrent.TimeUnit.SECONDS);
                if (finished && proc.exitValue() == 0) {
                    showToast(class_2561.method_43471("falatia.screenshot.preview.copied"));
                    return;
                }
                // Exit 1 with stderr "No display" appends "flatpak-spawn exit 1: No display | ". A
                // timeout appends "flatpak-spawn exit ?: timeout | ".
                String stderr = finished ? new String(proc.getErrorStream().readAllBytes()).trim() : "timeout";
                errors.append("flatpak-spawn exit ").append(finished ? proc.exitValue() : "?");
                if (!stderr.isEmpty()) errors.append(": ").append(stderr);
                errors.append(" | ");
            } catch (Exception e) {
                errors.append("flatpak-spawn: ").append(e.getClass().getSimpleName());
                if (e.getMessage() != null) errors.append(" (").append(e.getMessage()).append(")");
                errors.append(" | ");
            }
        }

        // 2. wl-copy をフルパスで実行
        String wlCopyPath = findWlCopyPath();
        // Runs whether or not Flatpak was detected, so inside a sandbox this is a second attempt
        // after flatpak-spawn.
        try {
            ProcessBuilder pb = new ProcessBuilder(wlCopyPath, "--type", "image/png");
            java.util.Map<String, String> env = pb.environment();
            if (wdEnv != null) env.put("WAYLAND_DISPLAY", wdEnv);
            if (xrdEnv != null) env.put("XDG_RUNTIME_DIR", xrdEnv);
            Process proc = pb.start();
            proc.getOutputStream().write(pngBytes);
            proc.getOutputStream().close();

            boolean finished = proc.waitFor(3, java.util.concurrent.TimeUnit.SECONDS);
            if (finished && proc.exitValue() == 0) {
                showToast(class_2561.method_43471("falatia.screenshot.preview.copied"));
                return;
            }
            String stderr = finished ? new String(proc.getErrorStream().readAllBytes()).trim() : "timeout";
            errors.append("wl-copy exit ").append(finished ? proc.exitValue() : "?");
            if (!stderr.isEmpty()) errors.append(": ").append(stderr);
            errors.append(" | ");
        } catch (Exception e) {
            errors.append("wl-copy failed: ").append(e.getClass().getSimpleName());
            if (e.getMessage() != null) errors.append(" (").append(e.getMessage()).append(")");
            errors.append(" | ");
        }

        // 3. AWT fallback (X11/XWayland)
        try {
            // Same transferable as copyToClipboardAwt. Success returns here; failure shows every
            // earlier error together with this one.
            BufferedImage img = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, imgWidth, imgHeight, argbPixels, 0, imgWidth);
            Toolkit tk = Toolkit.getDefaultToolkit();
            Clipboard cb = tk.getSystemClipboard();
            cb.setContents(new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[]{DataFlavor.imageFlavor};
                }
                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return DataFlavor.imageFlavor.equals(flavor);
                }
                @Override
                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                    if (DataFlavor.imageFlavor.equals(flavor)) return img;
                    throw new UnsupportedFlavorException(flavor);
                }
            }, null);
            showToast(class_2561.method_43471("falatia.screenshot.preview.copied"));
            return;
        } catch (Exception e) {
            errors.append("AWT: ").append(e.getClass().getSimpleName());
            errors.append(" (").append(e.getMessage() != null ? e.getMessage() : "null").append(")");
            // The toast joins all recorded failures, for example "✗ wl-copy exit 1: ... | AWT:
            // ...", and prints null for an exception without a message.
            showToast(class_2561.method_43470("✗ " + errors.toString()));
            return;
        }
    }

    private boolean isWayland() {
        // True only when WAYLAND_DISPLAY is set and non-empty.
        String d = System.getenv("WAYLAND_DISPLAY");
        return d != null && !d.isEmpty();
    }

    // ── フォルダを開く ──
    private File findLatestScreenshot() {
        // Returns the .png with the greatest lastModified in the screenshots folder under
        // field_22787.field_1697. It returns null when the folder is missing, cannot be listed, or
        // holds no match. The suffix match is case-sensitive.
        File dir = new File(field_22787.field_1697, "screenshots");
        if (!dir.isDirectory()) return null;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png"));
        if (files == null || files.length == 0) return null;
        return Arrays.stream(files).max(Comparator.comparingLong(File::lastModified)).orElse(null);
    }

    /**
     * ファイルマネージャーを開く。最新のスクリーンショット1枚をハイライト選択。
     *
     *   - Windows:   explorer /select, <path>(スクリーンショットがなければ explorer <フォルダ>)
     *   - macOS:     open -R <path>(なければ open <フォルダ>)
     *   - Linux:     nautilus / dolphin / nemo / caja (--select)、thunar / pcmanfm の順に試行し、
     *                すべて失敗したら xdg-open でフォルダを開く
     */
    private void openFolder() {
        // Does nothing when the screenshots folder is missing. Any exception raised while
        // launching shows the folder_error toast with its message.
        try {
            File dir = new File(field_22787.field_1697, "screenshots");
            if (!dir.isDirectory()) return;
            File targetFile = findLatestScreenshot();

            String os = System.getProperty("os.name").toLowerCase();
            if (os.contains("win")) {
                Runtime.getRuntime().exec(targetFile != null ? new String[]{"explorer", "/select,", targetFile.getAbsolutePath()} : new String[]{"explorer", dir.getAbsolutePath()});
            } else if (os.contains("mac")) {
                Runtime.getRuntime().exec(targetFile != null ? new String[]{"open", "-R", targetFile.getAbsolutePath()} : new String[]{"open", dir.getAbsolutePath()});
            } else {
                // Linux: 起動できた最初のファイルマネージャーでファイルを開く
                if (targetFile != null) {
                    // exec throws only when a program cannot be started and does not wait for it.
                    // The first manager that launches wins, even if it then rejects its arguments.
                    String[][] attempts = {
                        {"nautilus", "--select", targetFile.getAbsolutePath()},
                        {"dolphin", "--select", targetFile.getAbsolutePath()},
                        {"nemo", "--select", targetFile.getAbsolutePath()},
                        {"caja", "--select", targetFile.getAbsolutePath()},
                        {"thunar", targetFile.getAbsolutePath()},
                        {"pcmanfm", targetFile.getAbsolutePath()},
                    };
                    boolean opened = false;
                    for (String[] cmd : attempts) {
                        try {
                            Runtime.getRuntime().exec(cmd);
                            opened = true;
                            break;
                        } catch (Exception e) {
                            // 次を試行
                        }
                    }
                    // xdg-open receives the folder rather than the file, so nothing is selected in
                    // this fallback.
                    if (!opened) {
                        Runtime.getRuntime().exec(new String[]{"xdg-open", dir.getAbsolutePath()});
                    }
                } else {
                    Runtime.getRuntime().exec(new String[]{"xdg-open", dir.getAbsolutePath()});
                }
            }
        } catch (Exception e) {
            showToast(class_2561.method_43469("falatia.screenshot.preview.folder_error", e.getMessage()));
        }
    }

    // ── クローズ ──
    private void closePreview() {
        // Passing null to method_1507 leaves this screen. Both click-outside and any key press
        // route here.
        field_22787.method_1507(null);
    }

    /** Closed or replaced by another screen: the preview texture is released. */
    @Override
    public void method_25432() {
        // Uses the same identifier that method_25426 registered.
        field_22787.method_1531().method_4615(previewTexture);
    }

    /** プレビュー表示中はゲームを一時停止する。 */
    @Override
    public boolean method_25421() { return true; }
}
