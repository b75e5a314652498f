/*
 * After class_897.method_3936 returns, this draws a small square with TEXTURE above another
 * player, turned toward the camera. It does so only for a class_10055 state that has a name, while
 * the server entry's address contains mainClient.FALATIA_IP, and while VoiceHelper.isTalking is
 * true for the UUID found by matching that name in the loaded world. Every check returns before
 * method_22903, so that call and method_22909 at the end always run as a pair.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.UUID;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix4f;
import org.brivelin.falatiaEssentials.client.mainClient;
import org.brivelin.falatiaEssentials.voicechat.VoiceHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_897.class)
public class VoiceIndicatorMixin {

	private static final class_2960 TEXTURE = class_2960.method_60655("falatiaessentials", "textures/gui/voice_speaker.png");

	@Inject(method = "method_3936", at = @At("RETURN"))
	private void onPostRender(class_10017 state, class_4587 matrices,
			class_4597 vertexConsumers, int light, CallbackInfo ci) {

		if (!(state instanceof class_10055 playerState))
			return;

		// field_53529 is dereferenced by equals below, so a null name must exit here. Either
		// boolean flag being set also hides the icon.
		if (playerState.field_53529 == null || playerState.field_53333 || playerState.field_53542)
			return;

		class_642 serverEntry = class_310.method_1551().method_1558();
		// contains is a substring test, so an address holding FALATIA_IP plus a port suffix still
		// matches.
		if (serverEntry == null || !serverEntry.field_3761.contains(mainClient.FALATIA_IP)) {
			return;
		}

		class_746 localPlayer = class_310.method_1551().field_1724;
		if (localPlayer == null)
			return;
		if (playerState.field_53529.equals(localPlayer.method_5477().getString()))
			return;

		UUID playerUuid = null;
		class_638 world = class_310.method_1551().field_1687;
		if (world != null) {
			// The first exact name match supplies the UUID. With no world or no match it stays
			// null and the method returns.
			for (class_742 p : world.method_18456()) {
				if (playerState.field_53529.equals(p.method_5477().getString())) {
					playerUuid = p.method_5667();
					break;
				}
			}
		}

		if (playerUuid == null)
			return;
		if (!VoiceHelper.isTalking(playerUuid))
			return;

		class_4184 camera = class_310.method_1551().field_1773.method_19418();
		if (camera == null)
			return;

		matrices.method_22903();

		// Offset for Y position
		float nametagY = playerState.field_53453 * 1.9f + 0.9f;
		// With field_53453 at 1.0 the lift is 1.0*1.9+0.9 = 2.8 units; at 0.5 it is 1.85.
		matrices.method_46416(0.0f, nametagY, 0.0f);

		// Face the camera
		matrices.method_22907(class_7833.field_40716.rotationDegrees(-camera.method_19330()));
		// Rotations do not commute, so this order is part of how the square ends up facing the
		// camera.
		matrices.method_22907(class_7833.field_40714.rotationDegrees(camera.method_19329()));

		class_4587.class_4665 entry = matrices.method_23760();
		Matrix4f positionMatrix = entry.method_23761();

		class_4588 vc = vertexConsumers.getBuffer(class_1921.method_42600(TEXTURE));

		// Half-size: the corners run from -0.15 to 0.15, a 0.3-unit square, and each vertex gets
		// the matching 0 or 1 values for method_22913.
		float s = 0.15f;
		vc.method_22918(positionMatrix, -s, -s, 0.0f).method_1336(255, 255, 255, 255).method_22913(0.0f, 0.0f)
				.method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0.0f, 0.0f,
						1.0f);
		vc.method_22918(positionMatrix, s, -s, 0.0f).method_1336(255, 255, 255, 255).method_22913(1.0f, 0.0f)
				.method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0.0f, 0.0f,
						1.0f);
		vc.method_22918(positionMatrix, s, s, 0.0f).method_1336(255, 255, 255, 255).method_22913(1.0f, 1.0f)
				.method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0.0f, 0.0f,
						1.0f);
		vc.method_22918(positionMatrix, -s, s, 0.0f).method_1336(255, 255, 255, 255).method_22913(0.0f, 1.0f)
				.method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0.0f, 0.0f,
						1.0f);

		matrices.method_22909();
	}
}
