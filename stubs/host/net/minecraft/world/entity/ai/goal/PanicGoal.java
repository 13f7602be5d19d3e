// Stand-in del juego (Minecraft 1.21.1): tras recibir daño (o en llamas), corre a un punto al azar.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX, posY, posZ;
    protected boolean isRunning;

    public PanicGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speedModifier = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The game heads for water when burning and picks a reachable random spot; here any point
        // within 5 blocks at the same height.
        if (!shouldPanic()) return false;
        posX = mob.getX() + mob.getRandom().nextInt(11) - 5;
        posY = mob.getY();
        posZ = mob.getZ() + mob.getRandom().nextInt(11) - 5;
        return true;
    }

    protected boolean shouldPanic() { return mob.getLastHurtByMob() != null || mob.isOnFire(); }
    public boolean isRunning() { return isRunning; }

    @Override
    public void start() {
        mob.getNavigation().moveTo(posX, posY, posZ, speedModifier);
        isRunning = true;
        mob.getBrain().setMemory(MemoryModuleType.IS_PANICKING, true);
    }

    @Override
    public void stop() {
        isRunning = false;
        mob.getBrain().eraseMemory(MemoryModuleType.IS_PANICKING);
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
}
