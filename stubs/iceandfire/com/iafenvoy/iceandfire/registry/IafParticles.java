// Réplica de Ice and Fire: sus tipos de partícula, registrados con ids iceandfire:.
package com.iafenvoy.iceandfire.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class IafParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "iceandfire");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PIXIE_DUST = reg("pixie_dust"),
            DRAGON_FROST = reg("dragon_frost"), GHOST_APPEARANCE = reg("ghost_appearance");

    private static DeferredHolder<ParticleType<?>, SimpleParticleType> reg(String name) {
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }
}
