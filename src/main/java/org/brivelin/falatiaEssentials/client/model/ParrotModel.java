/*
 * Defines a small bird model as a tree of named parts, plus one keyframed animation, IDLE, that
 * drives some of those parts by name. getTexturedModelData builds the part tree from boxes and
 * offsets on each call and returns it with the size pair 32, 32. IDLE is built once when the class
 * loads. The two are linked only through strings: every channel name in IDLE (parrot, head, tail,
 * left_wing_rotation, right_wing_rotation) matches a part created in getTexturedModelData, so
 * renaming a part means renaming its channels too.
 */
package org.brivelin.falatiaEssentials.client.model;

import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_7179;
import net.minecraft.class_7184;
import net.minecraft.class_7186;
import net.minecraft.class_7187;

public class ParrotModel {
	/**
	 * Length is 0.5F, and every channel keys times 0, 0.25 and 0.5 with matching first and last
	 * values, so the end pose equals the start pose. parrot, left_wing_rotation and
	 * right_wing_rotation each get two channels, one using field_37887 with method_41829 values
	 * and one using field_37886 with method_41823 values; head and tail get only the first kind.
	 * Every keyframe uses field_37884. Example: head's first value runs -10, 20, -10, and the
	 * wings run -100 and 100 out to 0 and 1.
	 */
	public static final class_7184 IDLE = class_7184.class_7185.method_41818(0.5F).method_41817().method_41820("head",
					new class_7179(
							class_7179.class_7183.field_37887,
							new class_7186[]{
									new class_7186(0.0F, class_7187.method_41829(-10.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.25F, class_7187.method_41829(20.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.5F, class_7187.method_41829(-10.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884)
							}
					)
			)
			.method_41820(
					"left_wing_rotation",
					new class_7179(
							class_7179.class_7183.field_37887,
							new class_7186[]{
									new class_7186(0.0F, class_7187.method_41829(0.0F, 0.0F, -100.0F), class_7179.class_7181.field_37884),
									new class_7186(0.25F, class_7187.method_41829(0.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.5F, class_7187.method_41829(0.0F, 0.0F, -100.0F), class_7179.class_7181.field_37884)
							}
					)
			)
			.method_41820(
					"left_wing_rotation",
					new class_7179(
							class_7179.class_7183.field_37886,
							new class_7186[]{
									new class_7186(0.0F, class_7187.method_41823(1.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.25F, class_7187.method_41823(0.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.5F, class_7187.method_41823(1.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884)
							}
					)
			)
			.method_41820(
					"right_wing_rotation",
					new class_7179(
							class_7179.class_7183.field_37887,
							new class_7186[]{
									new class_7186(0.0F, class_7187.method_41829(0.0F, 0.0F, 100.0F), class_7179.class_7181.field_37884),
									new class_7186(0.25F, class_7187.method_41829(0.0F, 0.0F, 1.0F), class_7179.class_7181.field_37884),
									new class_7186(0.5F, class_7187.method_41829(0.0F, 0.0F, 100.0F), class_7179.class_7181.field_37884)
							}
					)
			)
			.method_41820(
					"right_wing_rotation",
					new class_7179(
							class_7179.class_7183.field_37886,
							new class_7186[]{
									new class_7186(0.0F, class_7187.method_41823(-1.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.25F, class_7187.method_41823(0.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.5F, class_7187.method_41823(-1.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884)
							}
					)
			)
			.method_41820(
					"tail",
					new class_7179(
							class_7179.class_7183.field_37887,
							new class_7186[]{
									new class_7186(0.0F, class_7187.method_41829(0.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.25F, class_7187.method_41829(-10.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.5F, class_7187.method_41829(0.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884)
							}
					)
			)
			.method_41820(
					"parrot",
					new class_7179(
							class_7179.class_7183.field_37887,
							new class_7186[]{
									new class_7186(0.0F, class_7187.method_41829(10.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.25F, class_7187.method_41829(0.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.5F, class_7187.method_41829(10.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884)
							}
					)
			)
			.method_41820(
					"parrot",
					new class_7179(
							class_7179.class_7183.field_37886,
							new class_7186[]{
									new class_7186(0.0F, class_7187.method_41823(0.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.25F, class_7187.method_41823(0.0F, 1.0F, 0.0F), class_7179.class_7181.field_37884),
									new class_7186(0.5F, class_7187.method_41823(0.0F, 0.0F, 0.0F), class_7179.class_7181.field_37884)
							}
					)
			)
			.method_41821();
	public static class_5607 getTexturedModelData() {
		class_5609 modelData = new class_5609();
		class_5610 modelPartData = modelData.method_32111();
		// The single top-level part; head, body, wings, legs and tail are all created from it, so
		// the animated parrot channels carry the whole bird.
		class_5610 parrot = modelPartData.method_32117("parrot", class_5606.method_32108(), class_5603.method_32091(0.0F, 18.0F, -4.5F, 0.0F, 0.0F, 0.0F));
		// Four boxes share the head part and its all-zero offset; the last box is given
		// class_5605(-0.01F) where the others use 0.0F.
		class_5610 head = parrot.method_32117("head", class_5606.method_32108().method_32101(2, 2).method_32098(-1.0F, -1.5F, -1.0F, 2.0F, 3.0F, 2.0F, new class_5605(0.0F))
				.method_32101(10, 0).method_32098(-1.0F, -2.5F, -3.0F, 2.0F, 1.0F, 4.0F, new class_5605(0.0F))
				.method_32101(11, 7).method_32098(-0.5F, -1.5F, -2.0F, 1.0F, 2.0F, 1.0F, new class_5605(0.0F))
				.method_32101(16, 7).method_32098(-0.5F, -1.75F, -2.95F, 1.0F, 2.0F, 1.0F, new class_5605(-0.01F)), class_5603.method_32091(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// The feather box has a zero first size value, making it a flat sheet, and is tilted by
		// -0.2618F relative to the head.
		head.method_32117("feather", class_5606.method_32108().method_32101(2, 18).method_32098(0.0F, -5.0F, 0.0F, 0.0F, 5.0F, 4.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, -1.5F, -2.0F, -0.2618F, 0.0F, 0.0F));
		// Body is an empty holder; its one box sits in body_r1, tilted by 0.5672F, the same value
		// both wing boxes use.
		class_5610 body = parrot.method_32117("body", class_5606.method_32108(), class_5603.method_32091(0.0F, -1.5F, 3.5F, 0.0F, 0.0F, 0.0F));
		body.method_32117("body_r1", class_5606.method_32108().method_32101(2, 8).method_32098(-1.5F, -7.5F, -2.5F, 3.0F, 6.0F, 3.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, 7.5F, 1.0F, 0.5672F, 0.0F, 0.0F));
		class_5610 left_wing = parrot.method_32117("left_wing", class_5606.method_32108(), class_5603.method_32091(1.5F, 0.9F, -0.3F, 0.0F, 0.0F, 0.0F));
		// The wing channels in IDLE target this inner part instead of left_wing, so left_wing
		// keeps its fixed offset (1.5, 0.9, -0.3) while the inner part moves; its second rotation
		// value is 3.1416F.
		class_5610 left_wing_rotation = left_wing.method_32117("left_wing_rotation", class_5606.method_32108(), class_5603.method_32091(0.0F, 0.5F, 0.0F, 0.0F, 3.1416F, 0.0F));
		left_wing_rotation.method_32117("left_wing_rotation_r1", class_5606.method_32108().method_32101(19, 8).method_32098(1.0F, -7.1F, -2.3F, 1.0F, 5.0F, 3.0F, new class_5605(0.0F)), class_5603.method_32091(-1.5F, 5.6F, -3.2F, -0.5672F, 0.0F, 0.0F));
		class_5610 right_wing = parrot.method_32117("right_wing", class_5606.method_32108(), class_5603.method_32091(-1.5F, 0.9F, -0.3F, 0.0F, 0.0F, 0.0F));
		class_5610 right_wing_rotation = right_wing.method_32117("right_wing_rotation", class_5606.method_32108(), class_5603.method_32091(0.0F, 0.5F, 0.0F, 0.0F, 3.1416F, 0.0F));
		// Mirrors the left wing across x: the offsets 1.5 and -1.5 swap sign, and the box spans x
		// -2 to -1 here against 1 to 2 on the left.
		right_wing_rotation.method_32117("right_wing_rotation_r1", class_5606.method_32108().method_32101(19, 8).method_32098(-2.0F, -7.1F, -2.3F, 1.0F, 5.0F, 3.0F, new class_5605(0.0F)), class_5603.method_32091(1.5F, 5.6F, -3.2F, -0.5672F, 0.0F, 0.0F));
		// The legs are set up differently: left_leg puts 0.7418F on its box part, while right_leg
		// puts 0.7854F on the outer part and -0.1745F on its box, with box offsets (-1, 2, 1) and
		// (3, 2, -1).
		class_5610 left_leg = parrot.method_32117("left_leg", class_5606.method_32108(), class_5603.method_32091(1.0F, 4.0F, 3.5F, 0.0F, 0.0F, 0.0F));
		left_leg.method_32117("left_leg_r1", class_5606.method_32108().method_32101(14, 18).method_32098(-1.5F, -2.0F, -1.5F, 1.0F, 2.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-1.0F, 2.0F, 1.0F, 0.7418F, 0.0F, 0.0F));
		class_5610 right_leg = parrot.method_32117("right_leg", class_5606.method_32108(), class_5603.method_32091(-1.0F, 4.0F, 3.5F, 0.7854F, 0.0F, 0.0F));
		right_leg.method_32117("right_leg_r1", class_5606.method_32108().method_32101(14, 18).method_32098(-1.5F, -2.0F, -1.5F, 1.0F, 2.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(3.0F, 2.0F, -1.0F, -0.1745F, 0.0F, 0.0F));
		// The tail channel moves this outer part by name, and tail_r1, tilted by 0.9599F, hangs
		// from it.
		class_5610 tail = parrot.method_32117("tail", class_5606.method_32108(), class_5603.method_32091(0.0F, 3.1F, 5.7F, 0.0F, 0.0F, 0.0F));
		tail.method_32117("tail_r1", class_5606.method_32108().method_32101(22, 1).method_32098(-1.5F, -3.9F, 0.2F, 3.0F, 4.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, 2.9F, -0.2F, 0.9599F, 0.0F, 0.0F));
		// Each call returns a newly built tree; nothing here is cached between calls.
		return class_5607.method_32110(modelData, 32, 32);
	}
}
