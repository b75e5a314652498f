package org.brivelin.falatiaEssentials.util;

public interface IEntityStateExtension {
    void falatia$setArmorHidden(boolean hidden);
    boolean falatia$isArmorHidden();
}
