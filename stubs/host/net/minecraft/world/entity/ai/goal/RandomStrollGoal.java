// Stand-in del juego (Minecraft 1.21.1): pasea de vez en cuando a un punto cercano al azar.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected double wantedX, wantedY, wantedZ;
    protected final double speedModifier;
    protected int interval;
    protected boolean forceTrigger;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.mob = mob;
        this.speedModifier = speed;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.isVehicle() || !forceTrigger && mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wantedX = pos.x; wantedY = pos.y; wantedZ = pos.z;
        forceTrigger = false;
        return true;
    }

    /** Un punto al azar a menos de 10 bloques, a la misma altura. */
    protected Vec3 getPosition() {
        // The game uses DefaultRandomPos, up to 7 blocks vertically, and may return null; this
        // stub never does.
        RandomSource r = mob.getRandom();
        return mob.position().add(r.nextInt(21) - 10, 0, r.nextInt(21) - 10);
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
    @Override public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }
    @Override public void stop() { mob.getNavigation().stop(); }
}
