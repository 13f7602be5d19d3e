// Stand-in del juego (Minecraft 1.21.1): salta para flotar en el agua.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
        mob.getNavigation().setCanFloat(true);
    }

    /**
     * The game also requires deep enough water; here any water counts.
     */
    @Override public boolean canUse() { return mob.isInWater() || mob.isInLava(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    @Override public void tick() { if (mob.getRandom().nextFloat() < 0.8F) mob.getJumpControl().jump(); }
}
