// Stand-in del juego (Minecraft 1.21.1): partículas del juego.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = Registry.register(BuiltInRegistries.PARTICLE_TYPE,
            ResourceLocation.withDefaultNamespace("block"), new ParticleType<BlockParticleOption>(false) { });
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType CRIT = register("crit");
    public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType FLASH = register("flash");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType INSTANT_EFFECT = register("instant_effect");
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke");
    public static final SimpleParticleType NOTE = register("note");
    public static final SimpleParticleType POOF = register("poof");
    public static final SimpleParticleType PORTAL = register("portal");
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType SOUL = register("soul");
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame");
    public static final SimpleParticleType SPLASH = register("splash");

    /**
     * overrideLimiter is stored, but ParticleType has no getter for it here, so the flag has no
     * effect, unlike the game's getOverrideLimiter().
     */
    private static SimpleParticleType register(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), new SimpleParticleType(false));
    }
}
