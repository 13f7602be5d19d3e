// Réplica de Ice and Fire: la flecha de hidra; envenena a quien alcanza.
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.registry.IafItems;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HydraArrowEntity extends AbstractArrow {
    public HydraArrowEntity(EntityType<? extends HydraArrowEntity> type, Level level) { super(type, level); }

    @Override
    protected void doPostHurtEffects(LivingEntity target) {
        super.doPostHurtEffects(target);
        target.addEffect(new MobEffectInstance(MobEffects.POISON, 300, 0));
    }

    @Override
    protected ItemStack getDefaultPickupItem() { return new ItemStack(IafItems.HYDRA_ARROW.get()); }
}
