/*
 * Spawn egg for the registered pegasus type, which is passed as its deferred holder rather than a
 * resolved entity type.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class PegasusSpawnEggItem extends DeferredSpawnEggItem {

    public PegasusSpawnEggItem(Properties properties) {
        // Base color: white, spots: light blue
        super(ModEntities.PEGASUS, 0xFFFFFF, 0x70B5FF, properties);
    }
}
