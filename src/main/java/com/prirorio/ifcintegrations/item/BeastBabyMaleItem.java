/*
 * Baby item variant whose hatching creates the male beast-man entity type registered in
 * ModEntities.
 */
package com.prirorio.ifcintegrations.item;

public class BeastBabyMaleItem extends BeastBabyItem {
    public BeastBabyMaleItem(Properties properties) {
        super(properties);
    }

    @Override
    protected net.minecraft.world.entity.EntityType<com.prirorio.ifcintegrations.entity.BeastManEntity> getBeastEntityType() {
        return com.prirorio.ifcintegrations.registry.ModEntities.BEAST_MAN_MALE.get();
    }
}
