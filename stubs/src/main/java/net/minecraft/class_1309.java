// Stand-in for Minecraft's LivingEntity (net.minecraft.entity.LivingEntity): an entity that can be hurt and die.
package net.minecraft;

public class class_1309 extends class_1297 {
    /** hurtTime: ticks left of the hurt animation (10 after a hit) */
    public int field_6235;
    /** deathTime: ticks since death */
    public int field_6213;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.field_6235 > 0) this.field_6235--;
    }
}
