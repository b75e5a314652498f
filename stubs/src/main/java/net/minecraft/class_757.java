// Stand-in for Minecraft's GameRenderer (net.minecraft.client.render.GameRenderer): owns the camera and finds what
// the crosshair points at.
package net.minecraft;

import java.util.Optional;

public class class_757 {
    private static final double BLOCK_RANGE = 4.5;
    private static final double ENTITY_RANGE = 3.0;

    private final class_310 client;
    private final class_4184 camera = new class_4184();

    public class_757(class_310 client) {
        this.client = client;
    }

    /** getCamera */
    public class_4184 method_19418() {
        return camera;
    }

    /**
     * updateCrosshairTarget: moves the camera to the camera entity and sets the client's crosshairTarget to the
     * nearest hittable entity within 3 blocks or else the block within 4.5 blocks (a MISS result when neither).
     */
    public void method_3190(float tickDelta) {
        class_1297 viewer = client.method_1560();
        if (viewer == null || client.field_1687 == null) return;
        camera.update(viewer, tickDelta);

        class_239 blockHit = viewer.method_5745(BLOCK_RANGE, tickDelta, false);
        class_243 eyes = viewer.method_33571();
        class_243 look = viewer.method_5828(tickDelta);
        double nearest = blockHit.method_17783() == class_239.class_240.field_1333
                ? ENTITY_RANGE * ENTITY_RANGE
                : Math.min(ENTITY_RANGE * ENTITY_RANGE, eyes.method_1025(blockHit.method_17784()));
        class_243 end = eyes.method_1019(look.method_1021(ENTITY_RANGE));
        class_3966 entityHit = null;
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity == viewer || !entity.method_5863()) continue;
            Optional<class_243> hit = entity.method_5829().method_992(eyes, end);
            if (hit.isPresent() && eyes.method_1025(hit.get()) < nearest) {
                nearest = eyes.method_1025(hit.get());
                entityHit = new class_3966(entity, hit.get());
            }
        }
        if (entityHit != null) {
            client.field_1765 = entityHit;
        } else {
            client.field_1765 = blockHit;
        }
    }
}
