// Stand-in for Flashback's SelectReplayScreen (com.moulberry.flashback.screen.select_replay.SelectReplayScreen): the
// list of recorded replays (none are recorded here); Back returns to the screen it was opened from.
package com.moulberry.flashback.screen.select_replay;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SelectReplayScreen extends class_437 {
    private final class_437 parent;

    public SelectReplayScreen(class_437 parent) {
        super(class_2561.method_43470("Select Replay"));
        this.parent = parent;
    }

    /** init: the Back button */
    @Override
    protected void method_25426() {
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
    }

    /** close: back to the screen it was opened from */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
    }
}
