/*
 * Adds a per-instance armor-hidden flag to class_10034 through IEntityStateExtension, which
 * ArmorFeatureRendererMixin reads when rendering; it starts false until something sets it.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_10034;

import org.brivelin.falatiaEssentials.util.IEntityStateExtension;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10034.class)
public class BipedEntityRenderStateMixin implements IEntityStateExtension {
    @Unique
    private boolean falatia$armorHidden = false;

    @Override
    public void falatia$setArmorHidden(boolean hidden) {
        this.falatia$armorHidden = hidden;
    }

    @Override
    public boolean falatia$isArmorHidden() {
        return this.falatia$armorHidden;
    }
}
