/*
 * Static Mixin accessor for class_1657's field_7518, typed class_2940<Byte>. Mixin replaces the
 * body, and the throw exists only so the interface compiles.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1657.class)
public interface PlayerEntityAccessor {
    @Accessor("field_7518")
    static class_2940<Byte> getPLAYER_MODEL_PARTS() { throw new UnsupportedOperationException(); }
}
