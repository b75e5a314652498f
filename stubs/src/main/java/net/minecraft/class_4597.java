// Stand-in for Minecraft's VertexConsumerProvider (net.minecraft.client.render.VertexConsumerProvider).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    /** getBuffer: the vertex consumer that draws with this render layer */
    class_4588 getBuffer(class_1921 layer);

    /**
     * VertexConsumerProvider.Immediate: keeps one recording buffer (BufferBuilder) per render layer, in the order
     * the layers were first asked for, so what was drawn into a frame can be read back.
     */
    class class_4598 implements class_4597 {
        /** The buffers, by render layer (the stand-in's way to read what was drawn). */
        public final Map<class_1921, class_287> buffers = new LinkedHashMap<>();

        public class_4598() {
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, class_287::new);
        }
    }
}
