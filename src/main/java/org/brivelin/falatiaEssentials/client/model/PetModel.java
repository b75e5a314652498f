/*
 * Describes a small jointed figure as a tree of named parts, each with an offset, three rotation
 * values and boxes measured against a 64 by 64 sheet, plus a timeline of length 2 that moves five
 * of those parts. The timeline refers to parts by the same strings the tree is built with ("arm",
 * "left_ear", "right_ear", "arm2", "body2"), so the names in both places have to stay identical.
 * The two static members are built separately and share nothing except those names.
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

public class PetModel {
    /**
     * Every track has a keyframe at time 0 with an all-zero value, and every track's last keyframe
     * is also zero. The 2f passed first matches the last keyframe time of four tracks, while
     * "arm2" stops at 1.6667 with a single -45 swing at time 1. "body2" is built with method_41823
     * and field_37886 instead of method_41829 and field_37887, so its triples are a different kind
     * of value: 0.5 up at time 0.5 and 0.5 down at time 1.5.
     */
    public static final class_7184 IDLE = class_7184.class_7185.method_41818(2f)
            .method_41817()
            .method_41820("arm", new class_7179(
                    class_7179.class_7183.field_37887,
                    new class_7186(0, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(0.5f, class_7187.method_41829(-5.019f, 4.9809f, -0.4369f), class_7179.class_7181.field_37884),
                    new class_7186(1, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(1.5f, class_7187.method_41829(4.5665f, 0.4134f, -0.4541f), class_7179.class_7181.field_37884),
                    new class_7186(2, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884)
            )).method_41820("left_ear", new class_7179(
                    class_7179.class_7183.field_37887,
                    new class_7186(0, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(0.5f, class_7187.method_41829(15, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(1, class_7187.method_41829(-2.5f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(1.5f, class_7187.method_41829(-18.47f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(2, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884)
            )).method_41820("right_ear", new class_7179(
                    class_7179.class_7183.field_37887,
                    new class_7186(0, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(0.5f, class_7187.method_41829(7.5f, 0f, -7.5f), class_7179.class_7181.field_37884),
                    new class_7186(1, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(1.5f, class_7187.method_41829(-12.5f, 0f, 5f), class_7179.class_7181.field_37884),
                    new class_7186(2, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884)
            )).method_41820("arm2", new class_7179(
                    class_7179.class_7183.field_37887,
                    new class_7186(0, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(0.4167f, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(1, class_7187.method_41829(-45f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(1.6667f, class_7187.method_41829(0f, 0f, 0f), class_7179.class_7181.field_37884)
            )).method_41820("body2", new class_7179(
                    class_7179.class_7183.field_37886,
                    new class_7186(0, class_7187.method_41823(0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(0.5f, class_7187.method_41823(0.0f, 0.5f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(1, class_7187.method_41823(0.0f, 0f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(1.5f, class_7187.method_41823(0.0f, -0.5f, 0f), class_7179.class_7181.field_37884),
                    new class_7186(2, class_7187.method_41823(0f, 0f, 0f), class_7179.class_7181.field_37884)
            )).method_41821();

    /**
     * Each method_32117 call adds a named child to the part it is called on and returns that
     * child, so the variable a call is made on decides the parent. The resulting tree is root,
     * then pet, then body; body has body2, right_ear, left_ear and arm as children, and arm holds
     * arm2.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        class_5610 modelPartData = modelData.method_32111();
        // "pet" carries no boxes and only an offset of 18 on the second axis; with body at -11
        // under it, body sits at 7 relative to the root.
        class_5610 pet = modelPartData.method_32117("pet", class_5606.method_32108(), class_5603.method_32091(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The four boxes stack downward: the 10-unit cube spans -2 to 8 on the second axis, the
        // 8x1x8 slab spans 8 to 9, and the 6x4x6 block spans 9 to 13. The first box has a zero
        // third size, so it is a flat 8 by 8 sheet sitting just in front of the cube's -5 face at
        // -5.15.
        class_5610 body = pet.method_32117("body", class_5606.method_32108().method_32101(32, 20).method_32098(-4.0F, -1.0F, -5.15F, 8.0F, 8.0F, 0.0F, new class_5605(0.0F)).method_32101(0, 0).method_32098(-5.0F, -2.0F, -5.0F, 10.0F, 10.0F, 10.0F, new class_5605(0.0F)).method_32101(0, 20).method_32098(-4.0F, 8.0F, -4.0F, 8.0F, 1.0F, 8.0F, new class_5605(0.0F)).method_32101(0, 29).method_32098(-3.0F, 9.0F, -3.0F, 6.0F, 4.0F, 6.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, -11.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // This 5-unit cube, placed 8 to the side of body, is the part the "body2" track shifts.
        body.method_32117("body2", class_5606.method_32108().method_32101(24, 29).method_32098(-2.0F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, 3.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The ear joints are mirrored at -4 and 4 with zero rotation; the fixed tilt (0.2182, and
        // ±0.3491 on the third axis) sits on the child box, so the joint itself starts unrotated.
        class_5610 right_ear = body.method_32117("right_ear", class_5606.method_32108(), class_5603.method_32091(-4.0F, -1.0F, -2.0F, 0.0F, 0.0F, 0.0F));

        right_ear.method_32117("cube_r1", class_5606.method_32108().method_32101(32, 39).method_32098(-2.0F, -4.0F, -5.0F, 3.0F, 4.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, -1.0F, 5.0F, 0.2182F, 0.0F, -0.3491F));

        class_5610 left_ear = body.method_32117("left_ear", class_5606.method_32108(), class_5603.method_32091(4.0F, -1.0F, -2.0F, 0.0F, 0.0F, 0.0F));

        left_ear.method_32117("cube_r2", class_5606.method_32108().method_32101(38, 39).method_32098(-1.0F, -4.0F, -5.0F, 3.0F, 4.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, -1.0F, 5.0F, 0.2182F, 0.0F, 0.3491F));

        class_5610 arm = body.method_32117("arm", class_5606.method_32108(), class_5603.method_32091(-5.0F, 5.0F, 2.0F, 0.0F, 0.0F, 0.0F));

        // The rotated boxes live on cube_r* children so that the arm joint keeps zero rotation and
        // the three fixed angles stay on the box.
        arm.method_32117("cube_r3", class_5606.method_32108().method_32101(0, 39).method_32098(-1.0F, 6.0F, 3.0F, 6.0F, 2.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, -5.0F, -8.0F, 0.4279F, -0.7863F, -0.5724F));

        // arm2 is attached to arm rather than to body.
        class_5610 arm2 = arm.method_32117("arm2", class_5606.method_32108(), class_5603.method_32091(-4.0F, 2.0F, -4.0F, 0.0F, 0.0F, 0.0F));

        // cube_r4 and cube_r5 share the same rotation triple but have different offsets; cube_r4
        // is a flat 3 by 3 piece, and cube_r5 has the same 6x2x2 size as cube_r3.
        arm2.method_32117("cube_r4", class_5606.method_32108().method_32101(40, 0).method_32098(-1.0F, 4.8F, 5.0F, 3.0F, 3.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(-6.0F, -8.0F, 0.0F, -1.8706F, 0.9269F, -1.9396F));

        arm2.method_32117("cube_r5", class_5606.method_32108().method_32101(16, 39).method_32098(-1.0F, 6.0F, 3.0F, 6.0F, 2.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(-4.0F, -6.0F, 4.0F, -1.8706F, 0.9269F, -1.9396F));
        // The texture offsets used above all lie below the 64 by 64 size passed here, the largest
        // being 40.
        return class_5607.method_32110(modelData, 64, 64);
    }
}
