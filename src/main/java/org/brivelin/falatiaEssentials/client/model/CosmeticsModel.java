/*
 * Builds a model of three top-level parts, tail, right_ear and left_ear, each carrying one flat
 * box with a zero size value, and returns it with the size pair 64, 64. There is no animation or
 * state; each call builds a fresh tree.
 */
package org.brivelin.falatiaEssentials.client.model;

import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;

public class CosmeticsModel {
	public static class_5607 getTexturedModelData() {
		class_5609 modelData = new class_5609();
		class_5610 modelPartData = modelData.method_32111();
		class_5610 tail = modelPartData.method_32117("tail", class_5606.method_32108(), class_5603.method_32091(1.0F, 12.0F, 2.0F, 0.0F, 0.0F, 0.0F));
		tail.method_32117("cube_r1", class_5606.method_32108().method_32101(16, 0).method_32097(-7.0F, 0.0F, -1.0F, 8.0F, 0.0F, 8.0F), class_5603.method_32091(0.0F, 0.0F, 0.0F, -1.4391F, 0.1342F, -1.2209F));
		class_5610 right_ear = modelPartData.method_32117("right_ear", class_5606.method_32108(), class_5603.method_32091(0.0F, -7.35F, -1.0F, 0.0F, 0.0F, 0.0F));
		// Both ears share the same box and method_32101(2, 2) pair and hang from the same point
		// (0, -7.35, -1); only the child offset, x 3 versus -4, and the rotation values tell them
		// apart.
		right_ear.method_32117("cube_r2", class_5606.method_32108().method_32101(2, 2).method_32097(-1.0F, -4.0F, -1.0F, 3.0F, 4.0F, 0.0F), class_5603.method_32091(3.0F, 0.0F, 1.0F, 0.4734F, 0.1351F, 0.4432F));
		class_5610 left_ear = modelPartData.method_32117("left_ear", class_5606.method_32108(), class_5603.method_32091(0.0F, -7.35F, -1.0F, 0.0F, 0.0F, 0.0F));
		left_ear.method_32117("cube_r3", class_5606.method_32108().method_32101(2, 2).method_32097(-1.0F, -4.0F, -1.0F, 3.0F, 4.0F, 0.0F), class_5603.method_32091(-4.0F, 0.0F, 1.0F, 0.6902F, -0.0609F, -0.5358F));
		return class_5607.method_32110(modelData, 64, 64);
	}
}
