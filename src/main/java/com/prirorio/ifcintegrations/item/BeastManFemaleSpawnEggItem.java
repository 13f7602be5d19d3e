/*
 * Spawn egg for the female beast-man entity type; the two hex values are its base and spot
 * colours.
 */
package com.prirorio.ifcintegrations.item;

import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class BeastManFemaleSpawnEggItem extends DeferredSpawnEggItem {
    public BeastManFemaleSpawnEggItem(Properties properties) {
        super(com.prirorio.ifcintegrations.registry.ModEntities.BEAST_MAN_FEMALE, 0xD4849C, 0x6B4A42, properties);
    }
}
