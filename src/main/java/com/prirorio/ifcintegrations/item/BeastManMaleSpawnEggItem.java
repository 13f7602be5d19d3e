/*
 * Spawn egg for the male beast-man entity type; the two hex values are its base and spot colours.
 */
package com.prirorio.ifcintegrations.item;

import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class BeastManMaleSpawnEggItem extends DeferredSpawnEggItem {
    public BeastManMaleSpawnEggItem(Properties properties) {
        super(com.prirorio.ifcintegrations.registry.ModEntities.BEAST_MAN_MALE, 0x2C4A6B, 0x4A3C2E, properties);
    }
}
