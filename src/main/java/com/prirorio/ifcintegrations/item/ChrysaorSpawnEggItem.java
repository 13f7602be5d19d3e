/*
 * Registers a spawn egg for ModEntities.CHRYSAOR through NeoForge's deferred spawn egg, passing
 * the two hex values as the egg's base and spot colours.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class ChrysaorSpawnEggItem extends DeferredSpawnEggItem {
    public ChrysaorSpawnEggItem(Item.Properties properties) {
        super(
                ModEntities.CHRYSAOR,
                0xD4AF37,
                0x990000,
                properties
        );
    }
}
