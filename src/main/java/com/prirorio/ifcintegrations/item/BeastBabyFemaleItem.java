/*
 * Baby item variant whose hatching creates the female beast-man entity type registered in
 * ModEntities.
 */
package com.prirorio.ifcintegrations.item;

public class BeastBabyFemaleItem extends BeastBabyItem {
    public BeastBabyFemaleItem(Properties properties) {
        super(properties);
    }

    @Override
    protected net.minecraft.world.entity.EntityType<com.prirorio.ifcintegrations.entity.BeastManEntity> getBeastEntityType() {
        return com.prirorio.ifcintegrations.registry.ModEntities.BEAST_MAN_FEMALE.get();
    }
}
