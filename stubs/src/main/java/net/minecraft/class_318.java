// Stand-in for Minecraft's ScreenshotRecorder (net.minecraft.client.util.ScreenshotRecorder): saves the current frame
// as <gameDir>/screenshots/<date>.png. ScreenshotRecorderMixin injects at the tail of saveScreenshot.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

public class class_318 {

    /** saveScreenshot: writes the frame and reports "screenshot.success" (or "screenshot.failure") to messageReceiver */
    public static void method_1659(File gameDirectory, class_276 framebuffer, Consumer<class_2561> messageReceiver) {
        File directory = new File(gameDirectory, "screenshots");
        directory.mkdirs();
        File file = screenshotFile(directory);
        try {
            ImageIO.write(copy(framebuffer), "png", file);
            messageReceiver.accept(class_2561.method_43469("screenshot.success", file.getName()));
        } catch (IOException e) {
            messageReceiver.accept(class_2561.method_43469("screenshot.failure", e.getMessage()));
        }
    }

    /** takeScreenshot: hands a copy of the current frame to the callback */
    public static void method_1663(class_276 framebuffer, Consumer<class_1011> callback) {
        callback.accept(new class_1011(copy(framebuffer)));
    }

    private static BufferedImage copy(class_276 framebuffer) {
        BufferedImage frame = framebuffer.getImage();
        BufferedImage copy = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.getGraphics().drawImage(frame, 0, 0, null);
        return copy;
    }

    /** Minecraft's naming: yyyy-MM-dd_HH.mm.ss.png, with _1, _2... when taken in the same second. */
    private static File screenshotFile(File directory) {
        String name = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(directory, name + ".png");
        for (int i = 1; file.exists(); i++) {
            file = new File(directory, name + "_" + i + ".png");
        }
        return file;
    }
}
