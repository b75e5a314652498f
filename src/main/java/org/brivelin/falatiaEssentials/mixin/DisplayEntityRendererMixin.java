/*
 * Adds a view-direction test to method_3933 for class_8113 entities only. The normalized direction
 * from the camera to the entity is compared with the camera's look vector, and entities lying far
 * enough behind the view are reported as not to be rendered. Other entities, and frames where any
 * of the checked client fields is null, keep the original result.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4604;
import net.minecraft.class_8113;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_897.class)
public abstract class DisplayEntityRendererMixin<T extends class_1297> {
    // порог скалярного произведения взгляда камеры и направления на сущность,
    // ниже которого сущность не рендерится
    private static final double FOV_THRESHOLD = -0.2;

    @Inject(
            method = "method_3933",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onShouldRender(T entity, class_4604 frustum,
                                double x, double y, double z,
                                CallbackInfoReturnable<Boolean> cir) {
        if (!(entity instanceof class_8113)) return;
        try {
            class_310 client = class_310.method_1551();
            if (client.field_1687 == null || client.field_1724 == null) return;
            if (client.field_1773 == null) return;

            class_4184 camera = client.field_1773.method_19418();
            if (camera == null) return;

            class_243 camPos = camera.method_19326();
            class_243 entityPos = entity.method_19538();
            // With both vectors of unit length the dot product is the cosine of the angle between
            // them, so -0.2 culls entities more than about 101.5 degrees off the view direction;
            // one directly behind gives -1.
            class_243 toEntity = entityPos.method_1020(camPos).method_1029();

            class_243 camDir = class_243.method_1030(camera.method_19329(), camera.method_19330());
            double dot = camDir.method_1026(toEntity);

            // Only a false result is ever forced; otherwise the original method still runs and
            // decides.
            if (dot < FOV_THRESHOLD) {
                cir.setReturnValue(false);
            }
        } catch (Exception ignored) {}
    }}
