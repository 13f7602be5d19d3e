/*
 * A sword that sets each struck target on fire and slows it briefly, then hands over to
 * SwordItem's normal hit handling.
 */
package com.prirorio.ifcintegrations.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

import org.jetbrains.annotations.NotNull;

public class ChrysaorSwordItem extends SwordItem {

    public ChrysaorSwordItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }

    @Override
    public boolean hurtEnemy(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
       // Ignition runs on both sides, but the slowdown only on the server: 60 ticks (3 seconds) at
       // amplifier 4, neither ambient nor visible.
       target.igniteForSeconds(5.0F);

        if (!attacker.level().isClientSide) {
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 4, false, false));
        }
        return super.hurtEnemy(stack, target, attacker);
    }
}
