/*
 * Holds an AI goal in which a Geryon brings two adult cows of the same exact class together during
 * the day and makes them breed. canUse picks the pair and stores it in the target fields, and tick
 * walks the Geryon to the pair's midpoint while holding both cows still. Once the Geryon is within
 * 5 blocks of either cow, a baby is spawned, both parents are put on cooldown and stop() clears
 * the targets, which ends the goal. An attempt lasts at most 300 ticks, and breedings are at least
 * 24000 game ticks apart.
 */
package com.prirorio.ifcintegrations.entity.ai;

import com.prirorio.ifcintegrations.entity.GeryonEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Cow;

public class GeryonBreedGoal extends Goal {
    private final GeryonEntity geryon;
    private long lastBreedTime = 0L;
    /**
     * Because lastBreedTime starts at 0, the goal cannot run before game time 24000.
     */
    private static final long BREED_COOLDOWN = 24000L;
    private Cow target1;
    private Cow target2;
    private int timer;

    public GeryonBreedGoal(GeryonEntity geryon) {
        this.geryon = geryon;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        long currentTime = geryon.level().getGameTime();
        if (geryon.getGrowthStage() <= 0 || !geryon.level().isDay() || currentTime - lastBreedTime < BREED_COOLDOWN) return false;

        List<Cow> allCows = geryon.level().getEntitiesOfClass(Cow.class, geryon.getBoundingBox().inflate(16.0));
        // Needs 2 to 19 cows in range; 20 or more count as crowded.
        if (allCows.size() >= 20 || allCows.size() < 2) return false;

        // Age 0 means adult and not on breeding cooldown, so babies and recent parents are
        // skipped.
        List<Cow> adults = allCows.stream().filter(cow -> cow.getAge() == 0).toList();
        for (int i = 0; i < adults.size(); i++) {
            for (int j = i + 1; j < adults.size(); j++) {
                Cow cow1 = adults.get(i);
                Cow cow2 = adults.get(j);
                // Exact class equality keeps a Cow from being paired with a subclass such as a
                // mooshroom.
                if (cow1.getClass() == cow2.getClass()) {
                    target1 = cow1;
                    target2 = cow2;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // The timer caps an attempt at 300 ticks even when the cows are never reached.
        return target1 != null && target1.isAlive() && target2 != null && target2.isAlive() && timer < 300;
    }

    @Override
    public void start() {
        this.timer = 0;
    }

    @Override
    public void tick() {
        timer++;
        if (target1 == null || target2 == null) return;

        // Midpoint example: cows at x=10 and x=20 send the Geryon to x=15.
        double x = (target1.getX() + target2.getX()) / 2;
        double z = (target1.getZ() + target2.getZ()) / 2;
        geryon.getNavigation().moveTo(x, geryon.getY(), z, 1.2D);
        geryon.getLookControl().setLookAt(target1);

        target1.getNavigation().stop();
        target2.getNavigation().stop();

        // 25 is 5 blocks squared.
        if (geryon.distanceToSqr(target1) < 25 || geryon.distanceToSqr(target2) < 25) {
            if (geryon.level() instanceof ServerLevel level) {
                AgeableMob baby = target1.getBreedOffspring(level, target2);
                if (baby != null) {
                    baby.setBaby(true);
                    baby.moveTo(target1.getX(), target1.getY(), target1.getZ(), 0.0F, 0.0F);
                    level.addFreshEntity(baby);
                    level.sendParticles(ParticleTypes.HEART, target1.getX(), target1.getY() + 1.0, target1.getZ(), 5, 0.3, 0.3, 0.3, 0.1);
                    level.sendParticles(ParticleTypes.HEART, target2.getX(), target2.getY() + 1.0, target2.getZ(), 5, 0.3, 0.3, 0.3, 0.1);
                    // Positive age puts both parents on breeding cooldown and also drops them from
                    // the age 0 filter.
                    target1.setAge(6000);
                    target2.setAge(6000);
                    lastBreedTime = level.getGameTime();
                    // When no offspring is produced, nothing resets, so the goal keeps trying
                    // until the timer runs out.
                    stop();
                }
            }
        }
    }

    @Override
    public void stop() {
        target1 = null;
        target2 = null;
        this.timer = 0;
        geryon.getNavigation().stop();
    }
}
