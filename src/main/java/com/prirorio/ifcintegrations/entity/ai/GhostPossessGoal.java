/*
 * Holds a ghost goal whose canUse does all the work and never returns true. It first looks for a
 * player the ghost holds against it: the recorded killer, or anyone at -15 hearts or lower. If one
 * is found, the first free mob within 15 blocks is possessed and set on that player. Otherwise,
 * for a player at 15 hearts or more, a free zombie, skeleton or spider is set on a hostile mob
 * near it. Each launch starts a cooldown; tick steers the ghost's current possessed mob at its
 * target and attacks it.
 */
package com.prirorio.ifcintegrations.entity.ai;

import com.prirorio.ifcintegrations.entity.GhostMCAEntity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class GhostPossessGoal extends Goal {

    private final GhostMCAEntity ghost;
    private int goalCooldown = 0;
    private int attackCooldown = 0;

    private static final double POSSESS_RANGE = 15.0;
    private static final int BAD_HEARTS_THRESHOLD = -15;
    private static final int GOOD_HEARTS_THRESHOLD = 15;
    private static final int GOAL_COOLDOWN = 600;
    private static final int ATTACK_COOLDOWN = 20;

    public GhostPossessGoal(GhostMCAEntity ghost) {
        this.ghost = ghost;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (ghost.isDormant() || ghost.level().isClientSide) return false;
        // The post-decrement counts calls rather than ticks, so after a launch the next 600 calls
        // return false.
        if (goalCooldown-- > 0) return false;
        if (ghost.isPossessing()) return false;

        Player badPlayer = findTargetPlayer();
        if (badPlayer != null) {
            Mob mob = findNearbyMob();
            if (mob != null) {
                launchPossession(mob, badPlayer, false);
            }
            // Returns false even after a launch, and the friendly branch is then skipped.
            return false;
        }

        Player goodPlayer = findFriendlyPlayer();
        // For a friendly player at 15 or more hearts, a free zombie, skeleton or spider is turned
        // on a nearby hostile mob.
        if (goodPlayer != null) {
            Mob mob = findNearbyGoodMob();
            LivingEntity hostileTarget = (mob != null) ? findNearbyHostileTarget(mob) : null;

            if (hostileTarget != null) {
                launchPossession(mob, hostileTarget, true);
            }
            return false;
        }
        return false;
    }

    private void launchPossession(Mob mob, LivingEntity target, boolean friendly) {
        // Lasts from 1200 to 3599 ticks.
        int duration = 1200 + ghost.getRandom().nextInt(2400);
        ghost.startPossession(mob, target, duration, friendly);
        goalCooldown = GOAL_COOLDOWN;
        attackCooldown = ATTACK_COOLDOWN;
        if (ghost.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SOUL,
                    mob.getX(), mob.getY() + 1.0, mob.getZ(), 30, 0.4, 0.6, 0.4, 0.05);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    mob.getX(), mob.getY() + 0.5, mob.getZ(), 15, 0.3, 0.3, 0.3, 0.03);
        }
    }

    @Override
    public boolean canContinueToUse() { return false; }

    @Override
    public void tick() {
        if (attackCooldown > 0) attackCooldown--;

        Mob mob = ghost.getPossessionMob();
        LivingEntity target = ghost.getPossessionTarget();

        // Nothing happens without a living possessed mob and a target.
        if (mob == null || !mob.isAlive() || target == null) return;

        mob.setTarget(target);

        double distSq = mob.distanceToSqr(target);
        // 4.0 is 2 blocks squared; farther away the mob walks, closer it stops and attacks.
        if (distSq > 4.0) {
            mob.getNavigation().moveTo(target, 1.2);
        } else {
            mob.getNavigation().stop();

            if (attackCooldown <= 0) {
                // Mobs without an attack damage attribute instead deal a flat 2 damage as a mob
                // attack.
                if (mob.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) {
                    mob.doHurtTarget(target);
                } else {
                    target.hurt(target.damageSources().mobAttack(mob), 2.0F);
                }
                attackCooldown = ATTACK_COOLDOWN;
            }
        }

        double dx = target.getX() - mob.getX();
        double dz = target.getZ() - mob.getZ();
        // Yaw from atan2: a target straight along +z gives 0 degrees, one along +x gives -90.
        mob.setYRot((float)(-Math.atan2(dx, dz) * 180.0 / Math.PI));
        mob.yBodyRot = mob.getYRot();
    }

    private Player findTargetPlayer() {
        List<? extends Player> players = ghost.level().players();

        for (Player player : players) {
            // The killer match comes before the hearts check, so the killer is chosen whatever its
            // hearts.
            UUID killerUUID = ghost.getKillerPlayerUUID();
            if (killerUUID != null && player.getUUID().equals(killerUUID)) return player;

            // A failed lookup for a player is swallowed and that player is skipped; the first
            // player in the level's list that matches wins.
            try {
                int hearts = ghost.getVillagerBrain().getMemoriesForPlayer(player).getHearts();
                if (hearts <= BAD_HEARTS_THRESHOLD) return player;
            } catch (Exception ignored) {}

        }
        return null;
    }

    private Player findFriendlyPlayer() {
        List<? extends Player> players = ghost.level().players();

        for (Player player : players) {
            try {
                int hearts = ghost.getVillagerBrain().getMemoriesForPlayer(player).getHearts();
                if (hearts >= GOOD_HEARTS_THRESHOLD) return player;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private Mob findNearbyMob() {
        // Takes the first match in list order, not the nearest, among any mobs in range that have
        // no target, are not the ghost and are not villagers or ghosts.
        List<Mob> mobs = ghost.level().getEntitiesOfClass(
                Mob.class,
                ghost.getBoundingBox().inflate(POSSESS_RANGE)
        );

        return mobs.stream()
                .filter(m -> m != ghost)
                .filter(m -> !m.getUUID().equals(ghost.getUUID()))
                .filter(m -> !(m instanceof VillagerEntityMCA))
                .filter(m -> !(m instanceof GhostMCAEntity))
                .filter(m -> m.getTarget() == null)
                .filter(LivingEntity::isAlive)
                .findFirst()
                .orElse(null);
    }

    private Mob findNearbyGoodMob() {
        // Limited to zombies, skeletons and spiders with no current target.
        List<Mob> mobs = ghost.level().getEntitiesOfClass(
                Mob.class, ghost.getBoundingBox().inflate(POSSESS_RANGE)
        );

        return mobs.stream()
                .filter(m -> m instanceof Zombie || m instanceof Skeleton || m instanceof Spider)
                .filter(m -> m.getTarget() == null)
                .filter(LivingEntity::isAlive)
                .findFirst()
                .orElse(null);
    }

    private LivingEntity findNearbyHostileTarget(Mob possessedMob) {
        // Searches around the possessed mob rather than the ghost, so the target can be up to 15
        // blocks from the mob's box.
        List<Mob> mobs = possessedMob.level().getEntitiesOfClass(
                Mob.class, possessedMob.getBoundingBox().inflate(POSSESS_RANGE)
        );
        // This can pick another hostile mob, or even another possessed one; animals, MCA villagers,
        // ghosts and any mob that is not hostile (golems, bats...) are excluded.
        return mobs.stream()
                .filter(m -> m != possessedMob)
                .filter(m -> m instanceof Enemy)
                .filter(m -> !(m instanceof Animal))
                .filter(m -> !(m instanceof VillagerEntityMCA))
                .filter(m -> !(m instanceof GhostMCAEntity))
                .filter(LivingEntity::isAlive)
                .findFirst()
                .orElse(null);
    }
}
