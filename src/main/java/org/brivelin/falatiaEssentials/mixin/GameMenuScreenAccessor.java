/*
 * Exposes the field_33816 drawable list of class_437, which GameMenuScreenMixin scans to move
 * existing widgets.
 */
package org.brivelin.falatiaEssentials.mixin;

import java.util.List;

import net.minecraft.class_4068;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_437.class)
public interface GameMenuScreenAccessor {
    @Accessor("field_33816")
    List<class_4068> getDrawables();
}
