/*
 * Spawn egg for the registered goblin type; the two RGB values are the egg's base and spot colors.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class GoblinSpawnEggItem extends DeferredSpawnEggItem {
    public GoblinSpawnEggItem(Properties properties) {
        super(ModEntities.GOBLIN, 0x4CAF50, 0x8B4513, properties);
    }
}
