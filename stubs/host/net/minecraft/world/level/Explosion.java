// Stand-in del juego (Minecraft 1.21.1): una explosión (rayos que rompen bloques, daño y empuje a entidades).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final DamageSource damageSource;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z;
        this.radius = radius; this.fire = fire; this.blockInteraction = blockInteraction;
        this.damageSource = level.damageSources().explosion(source, getIndirectSourceEntity());
    }

    public Vec3 center() { return new Vec3(x, y, z); }
    public float radius() { return radius; }
    public List<BlockPos> getToBlow() { return toBlow; }
    public LivingEntity getIndirectSourceEntity() { return source instanceof LivingEntity l ? l : null; }
    public boolean interactsWithBlocks() { return blockInteraction != BlockInteraction.KEEP; }

    /** Rayos desde el centro que pierden fuerza con la resistencia de cada bloque; luego daño a entidades y Detonate. */
    public void explode() {
        Set<BlockPos> blown = new HashSet<>();
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) {
            if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
            Vec3 dir = new Vec3(i / 15.0 * 2 - 1, j / 15.0 * 2 - 1, k / 15.0 * 2 - 1).normalize().scale(0.3);
            float power = radius * (0.7F + level.random.nextFloat() * 0.6F);
            for (double px = x, py = y, pz = z; power > 0; px += dir.x, py += dir.y, pz += dir.z, power -= 0.22500001F) {
                BlockPos pos = BlockPos.containing(px, py, pz);
                if (level.isOutsideBuildHeight(pos)) break;
                BlockState state = level.getBlockState(pos);
                if (!state.isAir()) power -= (Math.max(state.getBlock().getExplosionResistance(), level.getFluidState(pos).isEmpty() ? 0 : 100) + 0.3F) * 0.3F;
                if (power > 0 && !state.isAir()) blown.add(pos);
            }
        }
        toBlow.addAll(blown);
        double d = radius * 2.0F;
        List<Entity> hit = level.getEntities(source, new AABB(x - d - 1, y - d - 1, z - d - 1, x + d + 1, y + d + 1, z + d + 1));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
        for (Entity e : hit) {
            double dist = Math.sqrt(e.distanceToSqr(center())) / d;
            if (dist > 1.0) continue;
            Vec3 push = e.position().subtract(center());
            if (push.length() == 0) continue;
            double impact = 1.0 - dist;
            // In this stub, damage and push ignore cover. The game multiplies impact by the share
            // of the entity that the blast can see, so walls shield it.
            e.hurt(damageSource, (float) ((impact * impact + impact) / 2.0 * 7.0 * d + 1.0));
            e.setDeltaMovement(e.getDeltaMovement().add(push.normalize().scale(impact)));
        }
    }

    /** Sonido, partícula y, si rompe bloques, los quita (y pone fuego si toca). */
    public void finalizeExplosion(boolean spawnParticles) {
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 0.7F + level.random.nextFloat() * 0.2F);
        if (spawnParticles) level.addParticle(radius >= 2 && interactsWithBlocks() ? ParticleTypes.EXPLOSION_EMITTER : ParticleTypes.EXPLOSION, x, y, z, 1, 0, 0);
        if (!interactsWithBlocks()) return;
        for (BlockPos pos : toBlow) {
            // In this stub only DESTROY drops items, and TRIGGER_BLOCK removes blocks too. In the
            // game, DESTROY_WITH_DECAY also drops, with a 1/radius chance to survive, and
            // TRIGGER_BLOCK leaves ordinary blocks standing.
            if (!level.getBlockState(pos).isAir()) level.destroyBlock(pos, blockInteraction == BlockInteraction.DESTROY, source);
        }
        if (fire) {
            for (BlockPos pos : toBlow) {
                // The game also needs the block below to be solid-rendering. This stub accepts any
                // non-air block below.
                if (level.random.nextInt(3) == 0 && level.getBlockState(pos).isAir() && !level.getBlockState(pos.below()).isAir()) level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
            }
        }
    }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK }
}
