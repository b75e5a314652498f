package org.brivelin.falatiaEssentials.util;

import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

/** Hands out the provider's buffers with every vertex's alpha multiplied by {@code alpha}, to fade a player. */
public class PlayerFadingWrapper implements class_4597 {
    private final class_4597 provider;
    private final float alpha;

    public PlayerFadingWrapper(class_4597 provider, float alpha) {
        this.provider = provider;
        this.alpha = alpha;
    }

    @Override
    public class_4588 getBuffer(class_1921 layer) {
        class_4588 buffer = provider.getBuffer(layer);
        return new class_4588() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                buffer.method_22912(x, y, z);
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int vertexAlpha) {
                buffer.method_1336(red, green, blue, (int) (vertexAlpha * alpha));
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                buffer.method_22913(u, v);
                return this;
            }

            @Override
            public class_4588 method_22917(int u, int v) {
                buffer.method_22917(u, v);
                return this;
            }

            @Override
            public class_4588 method_22921(int u, int v) {
                buffer.method_22921(u, v);
                return this;
            }

            @Override
            public class_4588 method_22914(float x, float y, float z) {
                buffer.method_22914(x, y, z);
                return this;
            }
        };
    }
}
