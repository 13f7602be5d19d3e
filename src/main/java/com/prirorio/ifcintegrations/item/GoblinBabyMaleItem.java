/*
 * Male baby-goblin item that uses the shared growth and spawn logic, with the registered goblin
 * entity as its spawn type.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Male variant.
 */
public class GoblinBabyMaleItem extends GoblinBabyItem {
    public GoblinBabyMaleItem(Properties properties) {
        super(properties);
    }

    @Override
    protected EntityType<VillagerEntityMCA> getGoblinEntityType() {
        // A raw cast fits the registered type to the declared generic type.
        return (EntityType) ModEntities.GOBLIN.get();
    }
}
