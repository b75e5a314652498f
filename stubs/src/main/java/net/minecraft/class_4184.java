// Stand-in for Minecraft's Camera (net.minecraft.client.render.Camera): first-person view from an entity's eyes.
package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float pitch;
    private float yaw;

    /** Minecraft's update(area, entity, thirdPerson, inverseView, tickDelta), first person: to the entity's eyes and look. */
    public void update(class_1297 focusedEntity, float tickDelta) {
        this.pos = focusedEntity.method_33571();
        this.pitch = focusedEntity.method_36455();
        this.yaw = focusedEntity.method_5705(tickDelta);
    }

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    /** getPitch */
    public float method_19329() {
        return pitch;
    }

    /** getYaw */
    public float method_19330() {
        return yaw;
    }
}
