/*
 * Registers a spawn egg for ModEntities.GERYON via NeoForge's deferred spawn egg, with the two hex
 * values as base and spot colours.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class GeryonSpawnEggItem extends DeferredSpawnEggItem {
    public GeryonSpawnEggItem(Item.Properties properties) {
        super(
                ModEntities.GERYON,
                0x2C2C2C,
                0xD35400,
                properties
        );
    }
}
