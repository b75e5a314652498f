/*
 * Draws extra model parts on player renders, chosen by matching the state's field_53529 against
 * three fixed strings. "PlayerAlpha" and "PlayerBeta" get ears on the head and a tail on the body,
 * each with its own texture. "PlayerAlpha" also gets a hovering robot drawn in base, glow and face
 * layers, and "PlayerGamma" gets a bobbing parrot. Parts and animations are built once and reused
 * for every player drawn, with a reset before each animation. lastFaceName and lastWaveTime belong
 * to the renderer instance, so the sound throttling is shared across all players it draws.
 */
package org.brivelin.falatiaEssentials.client.render;

import net.minecraft.class_10055;
import net.minecraft.class_1109;
import net.minecraft.class_11509;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4050;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_746;
import net.minecraft.class_7833;

import org.brivelin.falatiaEssentials.client.model.CosmeticsModel;
import org.brivelin.falatiaEssentials.client.model.ParrotModel;
import org.brivelin.falatiaEssentials.client.model.PetModel;

public class CosmeticRenderer extends class_3887<class_10055, class_591> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("falatiaessentials", "textures/cosmetics/cosmetics.png");

    private static final class_2960 PARROT_TEXTURE =
            class_2960.method_60655("falatiaessentials", "textures/cosmetics/parrot.png");

    /**
     * Played from method_4199 when the robot's face changes, and as a wave sound at most once per
     * five seconds.
     */
    private static final class_3414 SOUND_CHANGE = class_3414.method_47908(class_2960.method_60655("falatiaessentials", "robot_change"));
    private static final class_3414 SOUND_WAVE = class_3414.method_47908(class_2960.method_60655("falatiaessentials", "robot_wave"));

    private final class_630 tail;
    private final class_630 leftEar;
    private final class_630 rightEar;

    private final class_630 flyingPet;
    private final class_11509 robotIdleAnimation;

    private final class_630 parrotRoot;
    private final class_630 parrot;
    private final class_11509 parrotIdleAnimation;

    /**
     * Starts at the default face, so the first idle frame does not count as a change.
     */
    private String lastFaceName = "robot_face_idle";
    /**
     * Zero makes the first check exceed 5000 ms, so the first wave sound is due at once.
     */
    private long lastWaveTime = 0;

    /**
     * Builds each model's part tree once and keeps the named children. The robot animation is
     * bound to the pet part and the parrot animation to the parrot root.
     */
    public CosmeticRenderer(class_3883<class_10055, class_591> context) {
        super(context);

        class_630 root =
                CosmeticsModel.getTexturedModelData().method_32109();
        this.tail = root.method_32086("tail");
        this.leftEar = root.method_32086("left_ear");
        this.rightEar = root.method_32086("right_ear");

        class_630 petRoot = PetModel.getTexturedModelData().method_32109();
        this.flyingPet = petRoot.method_32086("pet");
        this.robotIdleAnimation = PetModel.IDLE.method_71979(this.flyingPet);

        this.parrotRoot = ParrotModel.getTexturedModelData().method_32109();
        this.parrot = this.parrotRoot.method_32086("parrot");
        this.parrotIdleAnimation = ParrotModel.IDLE.method_71979(this.parrotRoot);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                            class_10055 state, float limbAngle, float limbDistance) {

        // Without a name there is nothing to match against.
        if (state.field_53529 == null) return;
        // If either flag is set, all cosmetics are skipped for this player.
        if (state.field_53333 || state.field_53542) return;

        // Matching is exact and case-sensitive; any other name returns early.
        boolean isFirstPlayer = state.field_53529.equals("PlayerAlpha");
        boolean isSecondPlayer = state.field_53529.equals("PlayerBeta");
        boolean hasParrot = state.field_53529.equals("PlayerGamma");

        if (!isFirstPlayer && !isSecondPlayer && !hasParrot) return;

        boolean isSleeping = state.field_53465 == class_4050.field_18078;
        boolean isFlyingOrSwimming = state.field_53411 || state.field_53412;

        if (isFirstPlayer || isSecondPlayer) {

            class_2960 cosmeticTexture = isSecondPlayer
                    ? class_2960.method_60655("falatiaessentials", "textures/cosmetics/cosmetics_player2.png")
                    : TEXTURE;

            class_4588 vertexConsumer =
                    vertexConsumers.getBuffer(class_1921.method_23578(cosmeticTexture));

            class_591 bodyModel = this.method_17165();
            // Drives the ear and tail sway. For example, field_53328 = 20 gives time 1.6 and a
            // twitch of sin(1.6)*0.05 ≈ 0.05.
            float time = state.field_53328 * 0.08f;

            matrices.method_22903();
            // The ears take the head part's transform so they follow the head. The push/pop keeps
            // that transform from reaching the tail.
            bodyModel.field_3398.method_22703(matrices);

            float twitch = class_3532.method_15374(time) * 0.05f;
            leftEar.field_3674 = twitch;
            // Opposite signs tilt the two ears in mirror image.
            rightEar.field_3674 = -twitch;

            leftEar.method_22698(matrices, vertexConsumer, light, class_4608.field_21444);
            rightEar.method_22698(matrices, vertexConsumer, light, class_4608.field_21444);
            matrices.method_22909();

            matrices.method_22903();
            bodyModel.field_3391.method_22703(matrices);
            // Moves down the body, then scales x and y by -1, flipping the tail before it is
            // drawn.
            matrices.method_46416(0.0f, 1.45f, 0.01f);
            matrices.method_22905(-1.0f, -1.0f, 1.0f);

            // field_53334 raises the resting angle from 0.25 to 0.55. That angle sways ±0.05
            // around the base, and the third angle sways ±0.08.
            float basePitch = state.field_53334 ? 0.55f : 0.25f;
            tail.field_3654 = basePitch + class_3532.method_15362(time) * 0.05f;
            tail.field_3674 = class_3532.method_15374(time) * 0.08f;

            tail.method_22698(matrices, vertexConsumer, light, class_4608.field_21444);
            matrices.method_22909();
        }

        if (isFirstPlayer) {
            matrices.method_22903();

            // The robot sits 0.8 to the side and 0.5 along z at height 1. Sleeping and
            // flying/swimming rotate it by ±90 degrees and apply the same offsets in a swapped
            // order within the rotated frame.
            float height = 1.0f;
            float offsetX = 0.8f;
            float offsetZ = 0.5f;

            if (isSleeping) {
                matrices.method_22907(class_7833.field_40714.rotationDegrees(90));
                matrices.method_46416(offsetX, offsetZ, -height);
                matrices.method_46416(0.0f, -0.75f, 0.0f);
            } else if (isFlyingOrSwimming) {
                matrices.method_22907(class_7833.field_40714.rotationDegrees(-90));
                matrices.method_46416(offsetX, offsetZ + 0.5f, -height);
            } else {
                // With field_53334 set, the robot drops 0.25 and moves 0.15 further along z.
                if (state.field_53334) {
                    height -= 0.25f;
                    offsetZ += 0.15f;
                }
                matrices.method_46416(offsetX, height, offsetZ);
                matrices.method_22907(class_7833.field_40718.rotationDegrees(0));
            }

            // A hover of up to ±0.1 on a sine of field_53328.
            float hoverY = class_3532.method_15374(state.field_53328 * 0.1f) * 0.1f;
            matrices.method_46416(0.0f, hoverY, 0.0f);

            matrices.method_22903();

            // Mirrors x and shifts down 1.5 before the part tree is drawn.
            matrices.method_22905(-1.0F, 1.0F, 1.0F);
            matrices.method_46416(0.0f, -1.5f, 0.0f);

            // Resets every part before the animation is applied, so keyframe values left from the
            // previous player or frame do not stack.
            flyingPet.method_32088().forEach(class_630::method_41923);
            robotIdleAnimation.method_71984((long) (state.field_53328 * 50.0F), 1.0f);

            class_2960 baseTexture =
                    class_2960.method_60655("falatiaessentials", "textures/cosmetics/robot.png");

            flyingPet.method_22698(
                    matrices,
                    vertexConsumers.getBuffer(class_1921.method_23578(baseTexture)),
                    light,
                    class_4608.field_21444
            );

            // Glowing robot texture
            float glowSpeed =
                    state.field_53449 > 0.0f ? 1.0f :
                            state.field_53458 ? 1.0f : 2.0f;

            // glowSpeed is 1 when field_53449 is positive or field_53458 is set, and 2 otherwise,
            // so the five glow frames cycle twice as fast in those states. Example: field_53328 =
            // 13 at speed 2 gives 6.5 % 5 = 1.5, which is frame 1.
            int frameGlow = (int) (state.field_53328 / glowSpeed % 5.0f);

            class_2960 glowTexture =
                    class_2960.method_60655("falatiaessentials",
                            "textures/cosmetics/robot_glow_" + frameGlow + ".png");

            class_4588 glowConsumer =
                    vertexConsumers.getBuffer(class_1921.method_23580(glowTexture));

            // Drawn a second time with packed light 0xF000F0, the highest block and sky light, so
            // the glow layer ignores world lighting.
            flyingPet.method_22698(
                    matrices,
                    glowConsumer,
                    0xF000F0,
                    class_4608.field_21444
            );

            // Prioritize animations and face change
            String faceName = "robot_face_idle";
            // The branch order sets the priority: hurt, then sleep, fly/swim, field_53334, the
            // periodic worry face, and idle otherwise.
            if (state.field_53449 > 0.0f || state.field_53460) {
                faceName = "robot_face_hurt";
            } else if (isSleeping) {
                faceName = "robot_face_sleep";
            } else if (isFlyingOrSwimming) {
                faceName = "robot_face_fly";
            } else if (state.field_53334) {
                faceName = "robot_face_sneak";
            }else if (state.field_53328 % 400.0F < 50.0F && class_3532.method_15374(state.field_53328 * 0.05F) > 0.0F) {
                // Worry shows only in the first 50 of every 400 units of field_53328, and only
                // while sin(field_53328*0.05) is positive. For example, 20 gives sin(1.0) ≈ 0.84,
                // so worry; 80 is past 50, so idle.
                faceName = "robot_face_worry";
            }

            boolean changedFace = !faceName.equals(lastFaceName);
            long currentTime = System.currentTimeMillis();
            // The wave sound is due once more than 5000 ms of wall-clock time have passed since
            // the last one.
            boolean playWave = (currentTime - lastWaveTime) > 5000;
            if (changedFace || playWave) {
                // The stored face and the wave time update even when the listener is too far away,
                // so a skipped sound is not replayed later.
                if (changedFace) lastFaceName = faceName;
                if (playWave) lastWaveTime = currentTime;

                class_746 localPlayer = class_310.method_1551().field_1724;
                if (localPlayer != null && localPlayer.field_17892 != null) {
                    class_1657 petOwner = null;
                    // Finds the robot's owner by name among the players in the local player's
                    // world.
                    for (class_1657 p : localPlayer.field_17892.method_18456()) {
                        if ("PlayerAlpha".equals(p.method_5477().getString())) {
                            petOwner = p;
                            break;
                        }
                    }

                    // 100 stands in when the owner is not found; it fails the 25 check, so no
                    // sound plays.
                    double distSq = (petOwner != null) ? localPlayer.method_5858(petOwner) : 100.0;

                    if (distSq <= 25.0) { // Only play sounds if the pet owner is within 5 blocks
                        if (changedFace) {
                            class_310.method_1551().method_1483().method_4873(
                                    class_1109.method_4757(SOUND_CHANGE, 1.0f, 0.2f)
                            );
                        }

                        if (playWave) {
                            class_310.method_1551().method_1483().method_4873(
                                    class_1109.method_4757(SOUND_WAVE, 1.5f, 0.05f)
                            );
                        }
                    }
                }
            }

            // Render the actual face
            flyingPet.method_32088().forEach(class_630::method_41923);

            float animSpeedMult = 50.0F; // the pose of the base and glow layers, so the face stays on the body
            robotIdleAnimation.method_71984((long) (state.field_53328 * animSpeedMult), 1.0f);

            // The face texture path comes from faceName, so each face name needs a matching file
            // under textures/cosmetics.
            class_2960 faceTexture =
                    class_2960.method_60655("falatiaessentials", "textures/cosmetics/" + faceName + ".png");

            class_4588 faceConsumer =
                    vertexConsumers.getBuffer(
                            class_1921.method_23580(faceTexture));

            // The face is drawn at full brightness over the base and glow layers.
            flyingPet.method_22698(matrices, faceConsumer, 0xF000F0, class_4608.field_21444);

            // Pops both pushes of this branch: the mirror push first, then the offset push.
            matrices.method_22909();
            matrices.method_22909();
        }

        if (hasParrot) {
            matrices.method_22903();

            // The parrot goes on the other side from the robot (offsetX -0.8) and sits lower, at
            // 0.55.
            float height = 0.55f;
            float offsetX = -0.8f;
            float offsetZ = 0.55f;

            if (isSleeping) {
                matrices.method_22907(class_7833.field_40714.rotationDegrees(90));
                matrices.method_46416(offsetX, offsetZ, -height);
                matrices.method_46416(0.0f, -0.75f, 0.0f);
            } else if (isFlyingOrSwimming) {
                matrices.method_22907(class_7833.field_40714.rotationDegrees(-90));
                matrices.method_46416(offsetX, offsetZ + 0.5f, -height);
            } else {
                if (state.field_53334) {
                    height -= 0.25f;
                    offsetZ += 0.15f;
                }
                matrices.method_46416(offsetX, height, offsetZ);
            }

            // A smaller, faster bob than the robot's: ±0.03 at three times the rate.
            float bob = class_3532.method_15374(state.field_53328 * 0.30f) * 0.03f;
            matrices.method_46416(0.0f, bob, 0.0f);

            matrices.method_22903();

            matrices.method_22905(-1.0F, 1.0F, 1.0F);
            matrices.method_46416(0.0f, -1.5f, 0.0f);

            // Resets the whole parrot tree, since the idle animation is bound to parrotRoot.
            parrotRoot.method_32088().forEach(class_630::method_41923);
            parrotIdleAnimation.method_71984((long) (state.field_53328 * 50.0F), 1.0f);

            class_4588 parrotConsumer =
                    vertexConsumers.getBuffer(class_1921.method_23578(PARROT_TEXTURE));

            parrotRoot.method_22698(matrices, parrotConsumer, light, class_4608.field_21444);

            // Pops the mirror push and then the offset push, leaving the stack as it was on entry.
            matrices.method_22909();
            matrices.method_22909();
        }
    }
}
