// Stand-in del juego (Minecraft 1.21.1): sigue a un mob cercano de otra clase.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.Mob;

/**
 * Unlike the game's goal, start and stop leave the water pathfinding malus alone, and tick neither
 * skips leashed mobs nor steps back from a mob that is too close.
 */
public class FollowMobGoal extends Goal {
    private final Mob mob;
    private final Predicate<Mob> followPredicate;
    private Mob followingMob;
    private final double speedModifier;
    private final float stopDistance, areaSize;
    private int timeToRecalcPath;

    public FollowMobGoal(Mob mob, double speed, float stopDistance, float areaSize) {
        this.mob = mob;
        this.followPredicate = m -> m != null && mob.getClass() != m.getClass();
        this.speedModifier = speed;
        this.stopDistance = stopDistance;
        this.areaSize = areaSize;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        for (Mob m : mob.level().getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(areaSize), followPredicate)) {
            if (!m.isInvisible()) { followingMob = m; return true; }
        }
        return false;
    }

    @Override public boolean canContinueToUse() { return followingMob != null && !mob.getNavigation().isDone() && mob.distanceToSqr(followingMob) > stopDistance * stopDistance; }
    @Override public void start() { timeToRecalcPath = 0; }
    @Override public void stop() { followingMob = null; mob.getNavigation().stop(); }

    @Override
    public void tick() {
        if (followingMob == null) return;
        mob.getLookControl().setLookAt(followingMob, 10.0F, mob.getMaxHeadXRot());
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = adjustedTickDelay(10);
            if (mob.distanceToSqr(followingMob) > stopDistance * stopDistance) mob.getNavigation().moveTo(followingMob, speedModifier);
            else mob.getNavigation().stop();
        }
    }
}
