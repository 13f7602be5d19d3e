// Stand-in del juego (Minecraft 1.21.1): claves de los tipos de daño del juego.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /**
     * Only part of the vanilla keys; vanilla also declares fireworks, wither_skull and others.
     */
    ResourceKey<DamageType> IN_FIRE = create("in_fire"), ON_FIRE = create("on_fire"), LAVA = create("lava"), HOT_FLOOR = create("hot_floor"),
            IN_WALL = create("in_wall"), CRAMMING = create("cramming"), DROWN = create("drown"), STARVE = create("starve"), CACTUS = create("cactus"),
            FALL = create("fall"), FELL_OUT_OF_WORLD = create("out_of_world"), GENERIC = create("generic"), MAGIC = create("magic"),
            WITHER = create("wither"), DRAGON_BREATH = create("dragon_breath"), SWEET_BERRY_BUSH = create("sweet_berry_bush"),
            FREEZE = create("freeze"), STALAGMITE = create("stalagmite"), FALLING_BLOCK = create("falling_block"), FALLING_ANVIL = create("falling_anvil"),
            FALLING_STALACTITE = create("falling_stalactite"), LIGHTNING_BOLT = create("lightning_bolt"), GENERIC_KILL = create("generic_kill"),
            MOB_ATTACK = create("mob_attack"), MOB_ATTACK_NO_AGGRO = create("mob_attack_no_aggro"), PLAYER_ATTACK = create("player_attack"),
            ARROW = create("arrow"), TRIDENT = create("trident"), MOB_PROJECTILE = create("mob_projectile"), THROWN = create("thrown"),
            INDIRECT_MAGIC = create("indirect_magic"), THORNS = create("thorns"), EXPLOSION = create("explosion"),
            PLAYER_EXPLOSION = create("player_explosion"), SONIC_BOOM = create("sonic_boom");

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
