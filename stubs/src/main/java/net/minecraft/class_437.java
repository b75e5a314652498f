// Stand-in for Minecraft's Screen (net.minecraft.client.gui.screen.Screen): keeps its children and drawables,
// hands clicks, keys and typed characters to them, and closes back to no screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    private static final int KEY_ESCAPE = 256;
    /** ROTATING_PANORAMA_RENDERER: the title-screen panorama behind menus while no world is loaded */
    protected static final class_766 ROTATING_PANORAMA_RENDERER = new class_766();

    /** title */
    protected final class_2561 field_22785;
    /** children */
    private final List<class_364> field_22786 = new ArrayList<>();
    /** drawables */
    private final List<class_4068> field_33816 = new ArrayList<>();
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): takes the client and size, drops the old children and builds them anew */
    /** getTitle */
    public class_2561 method_25440() {
        return this.field_22785;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        this.method_37067();
        this.method_25395(null);
        this.method_25426();
    }

    /** init: adds the screen's widgets */
    protected void method_25426() {
    }

    /** tick */
    public void method_25393() {
    }

    /** removed: called when another screen replaces this one */
    public void method_25432() {
    }

    /** close: back to no screen */
    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** getMusic: the music this screen wants, or null for the game's own */
    public class_5195 method_50024() {
        return null;
    }

    /** renderWithTooltip: the background, then the screen (as Minecraft 1.21.6 draws a frame of a screen) */
    public final void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        this.method_25394(context, mouseX, mouseY, delta);
    }

    /** render: every drawable, in the order added */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : new ArrayList<>(this.field_33816)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** renderBackground: the panorama while no world is loaded, then a darkening */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.field_22787.field_1687 == null) {
            ROTATING_PANORAMA_RENDERER.method_3317(context, this.field_22789, this.field_22790, 1.0F, delta);
        }
        context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
    }

    /** addDrawableChild: drawn and takes input */
    protected <T extends class_364 & class_4068> T method_37063(T drawableElement) {
        this.field_33816.add(drawableElement);
        this.field_22786.add(drawableElement);
        return drawableElement;
    }

    /** addDrawable: drawn only */
    protected <T extends class_4068> T method_37060(T drawable) {
        this.field_33816.add(drawable);
        return drawable;
    }

    /** addSelectableChild: takes input only */
    protected <T extends class_364> T method_25429(T child) {
        this.field_22786.add(child);
        return child;
    }

    /** clearChildren */
    protected void method_37067() {
        this.field_33816.clear();
        this.field_22786.clear();
    }

    /** children */
    public List<? extends class_364> method_25396() {
        return this.field_22786;
    }

    /** setFocused(element): unfocuses the old focused child and focuses the new one */
    public void method_25395(class_364 child) {
        if (this.focused != null && this.focused != child) {
            this.focused.method_25365(false);
        }
        if (child != null) {
            child.method_25365(true);
        }
        this.focused = child;
    }

    /** mouseClicked: the first child that takes the click gets the focus */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(this.field_22786)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                this.method_25395(child);
                return true;
            }
        }
        return false;
    }

    /** mouseScrolled: to the child under the mouse */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : new ArrayList<>(this.field_22786)) {
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    /** keyPressed: Escape closes (when shouldCloseOnEsc); other keys go to the focused child */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE && this.method_25422()) {
            this.method_25419();
            return true;
        }
        class_364 target = focusedChild();
        return target != null && target.method_25404(keyCode, scanCode, modifiers);
    }

    /** charTyped: to the focused child */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        class_364 target = focusedChild();
        return target != null && target.method_25400(chr, modifiers);
    }

    @Override
    public void method_25365(boolean focused) {
    }

    @Override
    public boolean method_25370() {
        return false;
    }

    /** The child holding the focus: the one focused through the screen, else one the mod focused directly. */
    private class_364 focusedChild() {
        if (this.focused != null && this.focused.method_25370()) {
            return this.focused;
        }
        for (class_364 child : this.field_22786) {
            if (child.method_25370()) {
                return child;
            }
        }
        return this.focused;
    }
}
