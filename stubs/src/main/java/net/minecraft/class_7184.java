// Stand-in for Minecraft's Animation definition (net.minecraft.client.render.entity.animation.Animation, AnimationDefinition in 1.21.6+).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record class_7184(float lengthInSeconds, boolean looping, Map<String, List<class_7179>> boneAnimations) {

    /** createAnimation: binds this definition to the parts of a model (1.21.6+) */
    public class_11509 method_71979(class_630 root) {
        return new class_11509(this, root);
    }

    /** Animation.Builder */
    public static class class_7185 {
        private final float lengthInSeconds;
        private final Map<String, List<class_7179>> transformations = new LinkedHashMap<>();
        private boolean looping;

        private class_7185(float lengthInSeconds) {
            this.lengthInSeconds = lengthInSeconds;
        }

        /** create */
        public static class_7185 method_41818(float lengthInSeconds) {
            return new class_7185(lengthInSeconds);
        }

        /** looping */
        public class_7185 method_41817() {
            this.looping = true;
            return this;
        }

        /** addBoneAnimation */
        public class_7185 method_41820(String name, class_7179 transformation) {
            transformations.computeIfAbsent(name, key -> new ArrayList<>()).add(transformation);
            return this;
        }

        /** build */
        public class_7184 method_41821() {
            return new class_7184(lengthInSeconds, looping, transformations);
        }
    }
}
