/*
 * Female baby goblin item whose only change from GoblinBabyItem is the entity type it supplies.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class GoblinBabyFemaleItem extends GoblinBabyItem {
    public GoblinBabyFemaleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected EntityType<VillagerEntityMCA> getGoblinEntityType() {
        // The raw EntityType cast lets the registered GOBLIN type be returned as
        // EntityType<VillagerEntityMCA>.
        return (EntityType) ModEntities.GOBLIN.get();
    }
}
