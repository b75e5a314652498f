// Stand-in for Minecraft's DisplayEntity (net.minecraft.entity.decoration.DisplayEntity): an entity that only shows
// something (text, a block, an item); it has no size and the crosshair passes through it.
package net.minecraft;

public abstract class class_8113 extends class_1297 {

    protected class_8113(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.ignoreCameraFrustum = true;
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    // Stand-in for DisplayEntity.TextDisplayEntity (net.minecraft.entity.decoration.DisplayEntity$TextDisplayEntity).
    public static class class_8123 extends class_8113 {
        private final class_2561 text;

        /** A text display showing text (Minecraft sets it from the server's entity data). */
        public class_8123(class_1937 world, class_2561 text) {
            super(new class_1299<>("text_display", 0.0F, 0.0F), world);
            this.text = text;
        }

        /** getText */
        public class_2561 method_48915() {
            return text;
        }
    }
}
