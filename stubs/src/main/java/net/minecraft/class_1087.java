// Stand-in for Minecraft's BakedModel (net.minecraft.client.render.model.BakedModel; a block state's model in 1.21.5+).
package net.minecraft;

public interface class_1087 {
    /** particleSprite: the sprite the model's particles use */
    class_1058 method_68511();
}
