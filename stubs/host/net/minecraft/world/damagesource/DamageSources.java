// Stand-in del juego (Minecraft 1.21.1): fábrica de las fuentes de daño del juego.
package net.minecraft.world.damagesource;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registryAccess) { types = registryAccess.registryOrThrow(Registries.DAMAGE_TYPE); }

    /** El tipo del registro de datos; un tipo vanilla que falte se registra con su ruta como mensaje (player_attack: "player", como en vanilla). */
    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        synchronized (types) {
            // A key not in the registry is registered on first use with exhaustion 0.1; the game's
            // class throws instead.
            return types.getHolder(key).orElseGet(() -> types.registerEntry(key.location(), new DamageType(key.equals(DamageTypes.PLAYER_ATTACK) ? "player" : key.location().getPath(), 0.1F)));
        }
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }

    /**
     * Each call here builds a new source; the game reuses one made in its constructor.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource hotFloor() { return source(DamageTypes.HOT_FLOOR); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource arrow(AbstractArrow arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource explosion(Entity direct, Entity causing) { return source(DamageTypes.EXPLOSION, direct, causing); }
}
