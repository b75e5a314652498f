// Stand-in for Minecraft's BlockRenderManager (net.minecraft.client.render.block.BlockRenderManager): the block
// models the client has loaded, by block state (none until the stand-in game or a test gives one).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_776 {
    private final Map<class_2680, class_1087> models = new HashMap<>();

    /** getModel: the state's model, null when none is loaded */
    public class_1087 method_3349(class_2680 state) {
        return models.get(state);
    }

    /** Loads a model for a block state (Minecraft loads them from resource packs). */
    public void putModel(class_2680 state, class_1087 model) {
        models.put(state, model);
    }
}
