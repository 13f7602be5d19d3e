/*
 * Holds the mob effect register and its one ghostly possession entry. The entry resolves to a
 * GhostlyPossessionEffect only after register has attached the register to the mod event bus.
 */
package com.prirorio.ifcintegrations.registry;

import com.prirorio.ifcintegrations.effect.GhostlyPossessionEffect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "ifcintegrations");

    public static final DeferredHolder<MobEffect, MobEffect> GHOSTLY_POSSESSION =
            MOB_EFFECTS.register("ghostly_possession", GhostlyPossessionEffect::new);

    /**
     * This must be called during mod construction with the mod bus; until then GHOSTLY_POSSESSION
     * has no value to resolve.
     */
    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
