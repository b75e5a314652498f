// Stand-in for Minecraft's DrawContext (net.minecraft.client.gui.DrawContext): paints fills, text and textures onto a Java2D image.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2i;

public class class_332 {
    private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 8);
    /** The colours of the formatting codes §0 to §f. */
    private static final int[] FORMATTING_COLORS = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private static final Map<String, Optional<BufferedImage>> RESOURCE_IMAGES = new HashMap<>();

    private final BufferedImage image;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    /** The stand-in's way in: a context painting onto this image (of the scaled window size). */
    public class_332(BufferedImage image) {
        this.image = image;
    }

    /** getScaledWindowWidth */
    public int method_51421() {
        return this.image.getWidth();
    }

    /** getScaledWindowHeight */
    public int method_51443() {
        return this.image.getHeight();
    }

    /** getMatrices */
    public Matrix3x2fStack method_51448() {
        return this.matrices;
    }

    /** enableScissor: later drawing stays inside this rectangle (and the one before it) */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Point2D.Float a = transform(x1, y1);
        Point2D.Float b = transform(x2, y2);
        int left = Math.round(Math.min(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y));
        Rectangle rect = new Rectangle(left, top, Math.round(Math.max(a.x, b.x)) - left, Math.round(Math.max(a.y, b.y)) - top);
        Rectangle outer = this.scissors.peek();
        if (outer != null) {
            rect = rect.intersection(outer);
            if (rect.isEmpty()) {
                rect = new Rectangle(rect.x, rect.y, 0, 0);
            }
        }
        this.scissors.push(rect);
    }

    /** disableScissor */
    public void method_44380() {
        if (this.scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        this.scissors.pop();
    }

    /** scissorContains: whether a point is inside the current scissor rectangle (or there is none) */
    public boolean method_58135(int x, int y) {
        Rectangle rect = this.scissors.peek();
        if (rect == null) {
            return true;
        }
        Point2D.Float point = transform(x, y);
        return rect.contains(point.x, point.y);
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = graphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    /** fillGradient: from colorStart at the top to colorEnd at the bottom */
    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
        Graphics2D g = graphics();
        g.setPaint(new GradientPaint(0, startY, new Color(colorStart, true), 0, endY, new Color(colorEnd, true)));
        g.fillRect(Math.min(startX, endX), Math.min(startY, endY), Math.abs(endX - startX), Math.abs(endY - startY));
        g.dispose();
    }

    /** drawBorder: a 1 px frame inside (x, y, width, height) */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawText: returns the x where the text ends */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return x;
        }
        if ((color >>> 24) != 0) {
            if (shadow) {
                paintString(textRenderer, text, x + 1, y + 1, color, true);
            }
            paintString(textRenderer, text, x, y, color, false);
        }
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    /** drawText */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    /** drawText */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, class_327.plainString(text), x, y, color, shadow);
    }

    /** drawTextWithShadow */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return method_51433(textRenderer, text, x, y, color, true);
    }

    /** drawTextWithShadow */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    /** drawTextWithShadow */
    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        return method_51430(textRenderer, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    /** drawCenteredTextWithShadow */
    public void method_35719(class_327 textRenderer, class_5481 text, int centerX, int y, int color) {
        method_25300(textRenderer, class_327.plainString(text), centerX, y, color);
    }

    /**
     * drawTexture: the part (u, v, width, height) of the texture, taken as textureWidth x textureHeight,
     * drawn at (x, y) in width x height.
     */
    public void method_25290(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight) {
        paintImage(textureImage(texture), x, y, width, height,
                u / textureWidth, v / textureHeight, (u + width) / textureWidth, (v + height) / textureHeight);
    }

    /** drawTexture, tinted: each pixel multiplied by the ARGB color */
    public void method_25291(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight, int color) {
        BufferedImage source = textureImage(texture);
        if (color != -1) {
            float[] scales = {((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F,
                    (color & 0xFF) / 255.0F, ((color >>> 24) & 0xFF) / 255.0F};
            BufferedImage argb = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
            argb.getGraphics().drawImage(source, 0, 0, null);
            source = new RescaleOp(scales, new float[4], null).filter(argb, null);
        }
        paintImage(source, x, y, width, height,
                u / textureWidth, v / textureHeight, (u + width) / textureWidth, (v + height) / textureHeight);
    }

    /** drawGuiTexture: the whole GUI sprite (assets/ns/textures/gui/sprites/path.png) stretched over the rectangle */
    public void method_52706(class_10799 pipeline, class_2960 sprite, int x, int y, int width, int height) {
        BufferedImage spriteImage = resourceImage("assets/" + sprite.method_12836() + "/textures/gui/sprites/" + sprite.method_12832() + ".png");
        if (spriteImage == null) {
            spriteImage = placeholderImage(sprite.toString());
        }
        paintImage(spriteImage, x, y, width, height, 0.0F, 0.0F, 1.0F, 1.0F);
    }

    /** drawItem: the stand-in has no item models, so an item is a 16x16 square in its own flat colour */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) {
            return;
        }
        Graphics2D g = graphics();
        g.setColor(new Color(placeholderColor(String.valueOf(stack.method_7909()))));
        g.fillRect(x, y, 16, 16);
        g.dispose();
    }

    /** drawTooltip */
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        method_51447(textRenderer, List.of(text.method_30937()), x, y);
    }

    /** drawTooltip */
    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
        method_51447(textRenderer, text.stream().map(class_2561::method_30937).toList(), x, y);
    }

    /** drawOrderedTooltip */
    public void method_51447(class_327 textRenderer, List<? extends class_5481> text, int x, int y) {
        List<class_5684> components = text.stream().map(class_5684::method_32662).toList();
        method_71273(textRenderer, components, x, y, class_332::hoveredTooltipPosition, null, false);
    }

    /** drawTooltipImmediately: the background, then each component's text and items */
    public void method_71273(class_327 textRenderer, List<class_5684> components, int x, int y,
                             class_8000 positioner, class_2960 texture, boolean focused) {
        if (components.isEmpty()) {
            return;
        }
        int width = 0;
        int height = components.size() == 1 ? -2 : 0;
        for (class_5684 component : components) {
            width = Math.max(width, component.method_32664(textRenderer));
            height += component.method_32661(textRenderer);
        }
        org.joml.Vector2ic position = positioner.method_47944(method_51421(), method_51443(), x, y, width, height);
        int left = position.x();
        int top = position.y();
        class_8002.method_47946(this, left, top, width, height, texture);
        int lineY = top;
        for (int i = 0; i < components.size(); i++) {
            class_5684 component = components.get(i);
            component.method_32665(textRenderer, left, lineY, this);
            lineY += component.method_32661(textRenderer) + (i == 0 ? 2 : 0);
        }
        lineY = top;
        for (int i = 0; i < components.size(); i++) {
            class_5684 component = components.get(i);
            component.method_32666(textRenderer, left, lineY, width, height, this);
            lineY += component.method_32661(textRenderer) + (i == 0 ? 2 : 0);
        }
    }

    /** Minecraft's HoveredTooltipPositioner: right of and above the mouse, kept on the screen. */
    private static org.joml.Vector2ic hoveredTooltipPosition(int screenWidth, int screenHeight, int x, int y, int width, int height) {
        int left = x + 12;
        int top = y - 12;
        if (left + width > screenWidth) {
            left = Math.max(x - 24 - width, 4);
        }
        if (top + height + 3 > screenHeight) {
            top = screenHeight - height - 3;
        }
        return new Vector2i(left, Math.max(top, 4));
    }

    /** A Java2D painter in the current matrix and scissor. */
    private Graphics2D graphics() {
        Graphics2D g = this.image.createGraphics();
        Rectangle scissor = this.scissors.peek();
        if (scissor != null) {
            g.setClip(scissor);
        }
        g.setTransform(new AffineTransform(this.matrices.m00(), this.matrices.m01(), this.matrices.m10(),
                this.matrices.m11(), this.matrices.m20(), this.matrices.m21()));
        return g;
    }

    private Point2D.Float transform(float x, float y) {
        return new Point2D.Float(this.matrices.m00() * x + this.matrices.m10() * y + this.matrices.m20(),
                this.matrices.m01() * x + this.matrices.m11() * y + this.matrices.m21());
    }

    /** Paints the text glyph by glyph, each as wide as the text renderer measures it; §x codes change the colour. */
    private void paintString(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        Graphics2D g = graphics();
        g.setFont(FONT);
        int current = color;
        int glyphX = x;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (codePoint == '§' && i < text.length()) {
                int code = Character.toLowerCase(text.codePointAt(i));
                i += Character.charCount(code);
                int index = Character.digit(code, 16);
                if (index >= 0) {
                    current = (color & 0xFF000000) | FORMATTING_COLORS[index];
                } else if (code == 'r') {
                    current = color;
                }
                continue;
            }
            String glyph = new String(Character.toChars(codePoint));
            g.setColor(new Color(shadow ? shadowColor(current) : current, true));
            g.drawString(glyph, glyphX, y + 7);
            glyphX += textRenderer.method_1727(glyph);
        }
        g.dispose();
    }

    private static int shadowColor(int color) {
        return (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
    }

    /** Draws the (u1, v1)-(u2, v2) part of the image, in 0..1 texture coordinates, over the rectangle. */
    private void paintImage(BufferedImage source, int x, int y, int width, int height, float u1, float v1, float u2, float v2) {
        Graphics2D g = graphics();
        int w = source.getWidth();
        int h = source.getHeight();
        int sx1 = Math.max(0, Math.min(w - 1, Math.round(u1 * w)));
        int sy1 = Math.max(0, Math.min(h - 1, Math.round(v1 * h)));
        int sx2 = Math.min(w, Math.max(sx1 + 1, Math.round(u2 * w)));
        int sy2 = Math.min(h, Math.max(sy1 + 1, Math.round(v2 * h)));
        g.drawImage(source, x, y, x + width, y + height, sx1, sy1, sx2, sy2, null);
        g.dispose();
    }

    /**
     * A texture's pixels: a texture registered in the texture manager, else the PNG at assets/ns/path
     * (or assets/ns/textures/path) on the class path, else one pixel of a flat placeholder colour.
     */
    private static BufferedImage textureImage(class_2960 id) {
        class_310 client = class_310.method_1551();
        if (client != null && client.method_1531() != null
                && client.method_1531().method_4619(id) instanceof class_1043 dynamic && dynamic.method_4525() != null) {
            return dynamic.method_4525().getBufferedImage();
        }
        BufferedImage image = resourceImage("assets/" + id.method_12836() + "/" + id.method_12832());
        if (image == null) {
            image = resourceImage("assets/" + id.method_12836() + "/textures/" + id.method_12832()
                    + (id.method_12832().endsWith(".png") ? "" : ".png"));
        }
        return image != null ? image : placeholderImage(id.toString());
    }

    private static BufferedImage resourceImage(String path) {
        return RESOURCE_IMAGES.computeIfAbsent(path, p -> {
            try (InputStream stream = class_332.class.getClassLoader().getResourceAsStream(p)) {
                return stream == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(stream));
            } catch (IOException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    private static BufferedImage placeholderImage(String name) {
        BufferedImage pixel = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        pixel.setRGB(0, 0, placeholderColor(name));
        return pixel;
    }

    /** A flat colour standing in for a missing texture (or item), the same for the same name. */
    private static int placeholderColor(String name) {
        int hash = name.hashCode();
        return 0xFF000000 | 0x404040 | (hash & 0x7F7F7F);
    }
}
