/*
 * Registers one potion that applies the mod's ghostly possession effect.
 */
package com.prirorio.ifcintegrations.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModPotions {
    public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(Registries.POTION,
            "ifcintegrations");

    /**
     * 3600 is the duration in ticks. At 20 ticks per second that is 180 seconds, or three minutes,
     * with the default amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> GHOSTLY_POTION = POTIONS.register(
            "ghostly_potion",
            () -> new Potion(new MobEffectInstance(ModEffects.GHOSTLY_POSSESSION, 3600)));
}
