// Stand-in for Minecraft's ActionResult (net.minecraft.util.ActionResult): the outcome of a use or interaction.
package net.minecraft;

public sealed interface class_1269 permits class_1269.class_9859, class_1269.class_9860 {
    /** PASS */
    class_9859 field_5811 = new class_9859();
    /** SUCCESS */
    class_9860 field_5812 = new class_9860();

    // Stand-in for ActionResult.Pass (net.minecraft.util.ActionResult$Pass).
    final class class_9859 implements class_1269 {
        private class_9859() {
        }

        @Override
        public String toString() {
            return "PASS";
        }
    }

    // Stand-in for ActionResult.Success (net.minecraft.util.ActionResult$Success).
    final class class_9860 implements class_1269 {
        private class_9860() {
        }

        @Override
        public String toString() {
            return "SUCCESS";
        }
    }
}
