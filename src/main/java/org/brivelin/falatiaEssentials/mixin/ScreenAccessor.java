/*
 * Exposes the field_22786 list of any class_437 through a Mixin-generated getter, reached by
 * casting the instance to this interface.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.List;

import net.minecraft.class_364;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_437.class)
public interface ScreenAccessor {
    @Accessor("field_22786")
    List<class_364> getChildren();
}
