// Stand-in for Minecraft's Entity (net.minecraft.entity.Entity): a thing in a world with a position, rotation,
// size, id, UUID and age. The stand-in game moves and ticks it.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private final class_1937 world;
    private final int id = CURRENT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private float prevYaw;
    private class_4050 pose = class_4050.field_18076;
    private boolean sneaking;
    private boolean invisible;
    private class_1297 vehicle;

    /** age: ticks lived */
    public int field_6012;
    /** ignoreCameraFrustum: drawn even when outside the camera's view (display entities) */
    public boolean ignoreCameraFrustum;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** tick: one game tick of this entity */
    public void method_5773() {
        this.prevYaw = this.yaw;
        this.field_6012++;
    }

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** setUuid */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** getName: the entity type's name */
    public class_2561 method_5477() {
        return class_2561.method_43471(type.method_5882());
    }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** getPos */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getBlockX */
    public int method_31477() {
        return (int) Math.floor(x);
    }

    /** getBlockY */
    public int method_31478() {
        return (int) Math.floor(y);
    }

    /** getBlockZ */
    public int method_31479() {
        return (int) Math.floor(z);
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return new class_2338(method_31477(), method_31478(), method_31479());
    }

    /** setYaw */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** setPitch */
    public void method_36457(float pitch) {
        this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch));
    }

    /** getYaw(tickDelta): the yaw between the last tick's and this one's */
    public float method_5705(float tickDelta) {
        return tickDelta == 1.0F ? yaw : prevYaw + (yaw - prevYaw) * tickDelta;
    }

    /** getPose */
    public class_4050 method_18376() {
        return pose;
    }

    /** isSneaking */
    public boolean method_5715() {
        return sneaking;
    }

    /** isInvisible */
    public boolean method_5767() {
        return invisible;
    }

    /** getStandingEyeHeight */
    public float method_18381() {
        return type.method_17686() * 0.85F;
    }

    /** getEyeY */
    public double method_23320() {
        return y + method_18381();
    }

    /** getEyePos */
    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /** getRotationVec(tickDelta): the unit look vector */
    public class_243 method_5828(float tickDelta) {
        return class_243.method_1030(pitch, method_5705(tickDelta));
    }

    /** getBoundingBox: the type's size standing at the position */
    public class_238 method_5829() {
        double half = type.method_17685() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.method_17686(), z + half);
    }

    /** canHit: whether the crosshair can target this entity */
    public boolean method_5863() {
        return true;
    }

    /** squaredDistanceTo(x, y, z) */
    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** squaredDistanceTo(entity) */
    public double method_5858(class_1297 entity) {
        return method_5649(entity.x, entity.y, entity.z);
    }

    /** getRootVehicle: the bottom of the stack of vehicles this entity rides, itself when it rides nothing */
    public class_1297 method_5668() {
        class_1297 root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }

    /**
     * raycast: the first full block on the look ray within maxDistance, from the eyes; a MISS result when none.
     * Fluids are not kept by the stand-in world, so includeFluids changes nothing.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 start = method_33571();
        class_243 direction = method_5828(tickDelta);
        class_243 end = start.method_1019(direction.method_1021(maxDistance));
        double step = 0.01;
        class_2338 last = null;
        for (double travelled = 0.0; travelled <= maxDistance; travelled += step) {
            class_243 point = start.method_1019(direction.method_1021(travelled));
            class_2338 pos = new class_2338((int) Math.floor(point.field_1352), (int) Math.floor(point.field_1351), (int) Math.floor(point.field_1350));
            if (pos.equals(last)) continue;
            last = pos;
            if (!world.method_8320(pos).method_26215()) {
                class_238 block = new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                        pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
                class_243 hit = block.method_992(start, end).orElse(point);
                return new class_3965(hit, sideHit(block, hit), pos, false);
            }
        }
        return class_3965.method_17778(end, class_2350.field_11033, new class_2338((int) Math.floor(end.field_1352), (int) Math.floor(end.field_1351), (int) Math.floor(end.field_1350)));
    }

    private static class_2350 sideHit(class_238 block, class_243 hit) {
        double eps = 1.0E-6;
        if (Math.abs(hit.field_1351 - block.field_1325) < eps) return class_2350.field_11036;
        if (Math.abs(hit.field_1351 - block.field_1322) < eps) return class_2350.field_11033;
        if (Math.abs(hit.field_1352 - block.field_1323) < eps) return class_2350.field_11039;
        if (Math.abs(hit.field_1352 - block.field_1320) < eps) return class_2350.field_11034;
        if (Math.abs(hit.field_1350 - block.field_1321) < eps) return class_2350.field_11043;
        return class_2350.field_11035;
    }

    /** playSound: heard by this client, at this entity's place */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(sound, pitch, volume));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
