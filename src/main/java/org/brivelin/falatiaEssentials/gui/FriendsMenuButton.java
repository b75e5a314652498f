package org.brivelin.falatiaEssentials.gui;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_6382;

/** Title-screen button with the friends icon and label; opens the friends screen. */
public class FriendsMenuButton extends class_339 {
    private static final class_2960 FRIENDS_ICON = class_2960.method_60655("falatiaessentials", "textures/gui/friends.png");

    public FriendsMenuButton(int x, int y, int width, int height, class_437 parent, class_2561 text) {
        super(x, y, width, height, text);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        class_310.method_1551().method_1507(new FriendsScreen());
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int background = !this.field_22763 ? 0x80000000 : this.method_49606() ? 0xC0404040 : 0xA0000000;
        context.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, background);
        int iconY = this.method_46427() + (this.field_22759 - 16) / 2;
        context.method_25290(class_10799.field_56883, FRIENDS_ICON, this.method_46426() + 5, iconY, 0f, 0f, 16, 16, 16, 16);
        int textColor = this.field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0;
        context.method_51439(class_310.method_1551().field_1772, this.method_25369(), this.method_46426() + 5 + 16 + 6, this.method_46427() + (this.field_22759 - 8) / 2, textColor, true);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
