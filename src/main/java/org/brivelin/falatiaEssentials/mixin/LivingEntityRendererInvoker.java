/*
 * Generates an invoker for class_922's method_4046, so other code can add a class_3887 feature to
 * a renderer, as PlayerEntityRendererArmorStateMixin does.
 */
package org.brivelin.falatiaEssentials.mixin;

import net.minecraft.class_10017;
import net.minecraft.class_3887;
import net.minecraft.class_583;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_922.class)
public interface LivingEntityRendererInvoker {
    @Invoker("method_4046")
    <S extends class_10017, M extends class_583<? super S>> boolean invokeAddFeature(class_3887<S, M> feature);
}
