// Stand-in del juego (Minecraft 1.21.1): se acerca hasta el radio de tiro y dispara cada cierto tiempo.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private LivingEntity target;
    private int attackTime = -1, seeTime;
    private final double speedModifier;
    private final int attackIntervalMin, attackIntervalMax;
    private final float attackRadius;

    public RangedAttackGoal(RangedAttackMob mob, double speed, int interval, float radius) { this(mob, speed, interval, interval, radius); }
    public RangedAttackGoal(RangedAttackMob mob, double speed, int min, int max, float radius) {
        if (!(mob instanceof LivingEntity)) throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        this.rangedAttackMob = mob;
        this.mob = (Mob) mob;
        this.speedModifier = speed;
        this.attackIntervalMin = min;
        this.attackIntervalMax = max;
        this.attackRadius = radius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        if (t == null || !t.isAlive()) return false;
        target = t;
        return true;
    }

    @Override public boolean canContinueToUse() { return canUse() || target.isAlive() && !mob.getNavigation().isDone(); }
    @Override public void stop() { target = null; seeTime = 0; attackTime = -1; }
    @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        double d = mob.distanceToSqr(target.getX(), target.getY(), target.getZ());
        boolean see = mob.getSensing().hasLineOfSight(target);
        seeTime = see ? seeTime + 1 : 0;
        if (d <= attackRadius * attackRadius && seeTime >= 5) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(target, speedModifier);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        float f = (float) Math.sqrt(d) / attackRadius;
        if (--attackTime == 0) {
            if (!see) return;
            rangedAttackMob.performRangedAttack(target, Mth.clamp(f, 0.1F, 1.0F));
            attackTime = Mth.floor(f * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        } else if (attackTime < 0) {
            attackTime = Mth.floor(Mth.lerp((float) Math.sqrt(d) / attackRadius, attackIntervalMin, attackIntervalMax));
        }
    }
}
