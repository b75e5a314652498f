/*
 * Adds a small square button to the bottom-right corner of class_408 that opens
 * EmojiSelectionScreen. Drawing is registered as a drawable at the end of method_25426, and clicks
 * are caught at the start of method_25402. Both hooks recompute the same square from field_22789
 * and field_22790, so the size and offsets must be changed in both places together.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4068;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.brivelin.falatiaEssentials.client.EmojiSelectionScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public class ChatScreenMixin extends class_437 {

    @Shadow protected class_342 field_2382;

    protected ChatScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void addEmojiButton(CallbackInfo ci) {
        int buttonSize = 20;
        // Worked example: with field_22789 = 320 and field_22790 = 240, the square spans x 296 to
        // 316 and y 204 to 224, 4 pixels in from the right edge.
        int x = this.field_22789 - buttonSize - 4;
        int y = this.field_22790 - 36;

        // The anonymous class only draws; clicks on this square are handled separately by
        // onEmojiButtonClick.
        class_4068 emojiButton = new class_4068() {
            @Override
            public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
                // Bounds are inclusive on both sides, matching the test in onEmojiButtonClick, so
                // the hover highlight and the clickable area agree.
                boolean hovered = mouseX >= x && mouseX <= x + buttonSize &&
                        mouseY >= y && mouseY <= y + buttonSize;

                int color = hovered ? 0xFFFFAA00 : 0xFF555555;
                int bgColor = hovered ? 0xFF333333 : 0xFF222222;

                context.method_25294(x, y, x + buttonSize, y + buttonSize, bgColor);
                context.method_49601(x, y, buttonSize, buttonSize, color);

                String text = "☺";
                int textWidth = ChatScreenMixin.this.field_22793.method_1727(text);
                // The glyph is centred horizontally from its measured width; the vertical offset
                // of 6 is fixed.
                context.method_51433(ChatScreenMixin.this.field_22793, text,
                        x + (buttonSize - textWidth) / 2, y + 6, 0xFFFFFFFF, false);
            }
        };

        this.method_37060(emojiButton);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void onEmojiButtonClick(double mouseX, double mouseY, int button,
                                    CallbackInfoReturnable<Boolean> cir) {
        int buttonSize = 20;
        int x = this.field_22789 - buttonSize - 4;
        int y = this.field_22790 - 36;

        // A click inside the square hands this chat screen and its field_2382 to
        // EmojiSelectionScreen, and setting true cancels the rest of method_25402; clicks
        // elsewhere fall through unchanged.
        if (mouseX >= x && mouseX <= x + buttonSize && mouseY >= y && mouseY <= y + buttonSize) {
            this.field_22787.method_1507(new EmojiSelectionScreen((class_408) (Object) this, this.field_2382));
            cir.setReturnValue(true);
        }
    }
}
