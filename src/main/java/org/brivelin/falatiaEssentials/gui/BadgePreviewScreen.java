package org.brivelin.falatiaEssentials.gui;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.brivelin.falatiaEssentials.client.BadgeManager;

public class BadgePreviewScreen extends class_437 {
    private static final int IMAGE_SIZE = 64;

    private final class_437 parent;
    private final BadgeManager.BadgeItem badge;

    public BadgePreviewScreen(class_437 parent, BadgeManager.BadgeItem badge) {
        super(class_2561.method_43470(badge.name));
        this.parent = parent;
        this.badge = badge;
    }

    @Override
    protected void method_25426() {
        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 50, this.field_22790 / 2 + 60, 100, 20).method_46431());
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int centerX = this.field_22789 / 2;
        int imageY = this.field_22790 / 2 - 70;

        if (badge.textureId != null) {
            context.method_25290(class_10799.field_56883, badge.textureId, centerX - IMAGE_SIZE / 2, imageY, 0f, 0f, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE);
        }
        context.method_27534(this.field_22793, this.field_22785, centerX, imageY + IMAGE_SIZE + 8, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470(badge.description), centerX, imageY + IMAGE_SIZE + 22, 0xFFAAAAAA);
    }
}
