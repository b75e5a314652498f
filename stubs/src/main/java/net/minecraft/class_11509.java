// Stand-in for Minecraft 1.21.6+'s baked Animation (net.minecraft.client.render.entity.animation.Animation;
// Mojang's KeyframeAnimation): an animation definition bound to the parts of one model.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public class class_11509 {
    private record Entry(class_630 part, class_7179 transformation) {
    }

    private final class_7184 definition;
    private final List<Entry> entries = new ArrayList<>();

    class_11509(class_7184 definition, class_630 root) {
        this.definition = definition;
        for (Map.Entry<String, List<class_7179>> bone : definition.boneAnimations().entrySet()) {
            class_630 part = root.findDescendant(bone.getKey());
            if (part == null) {
                throw new IllegalArgumentException("Cannot animate " + bone.getKey() + ", which does not exist in model");
            }
            for (class_7179 transformation : bone.getValue()) {
                entries.add(new Entry(part, transformation));
            }
        }
    }

    /** apply: poses the parts at the given running time (ms), each value times scale */
    public void method_71984(long runningTimeMillis, float scale) {
        float seconds = runningTimeMillis / 1000.0F;
        if (definition.looping()) {
            seconds %= definition.lengthInSeconds();
        }
        Vector3f value = new Vector3f();
        for (Entry entry : entries) {
            class_7186[] keyframes = entry.transformation().keyframes();
            int next = 0;
            while (next < keyframes.length && seconds > keyframes[next].timestamp()) {
                next++;
            }
            int start = Math.max(0, next - 1);
            int end = Math.min(keyframes.length - 1, start + 1);
            float delta = 0.0F;
            if (end != start) {
                float span = keyframes[end].timestamp() - keyframes[start].timestamp();
                delta = Math.max(0.0F, Math.min(1.0F, (seconds - keyframes[start].timestamp()) / span));
            }
            keyframes[end].interpolation().apply(value, delta, keyframes, start, end, scale);
            entry.transformation().target().apply(entry.part(), value);
        }
    }
}
