// Stand-in for Minecraft's TextureManager (net.minecraft.client.texture.TextureManager): keeps the registered textures by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    /** registerTexture: a texture registered again under the same id closes the old one */
    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = this.textures.put(id, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    /** getTexture: the texture registered under this id, or null */
    public class_1044 method_4619(class_2960 id) {
        return this.textures.get(id);
    }

    /** destroyTexture: unregisters and closes */
    public void method_4615(class_2960 id) {
        class_1044 texture = this.textures.remove(id);
        if (texture != null) {
            texture.close();
        }
    }
}
