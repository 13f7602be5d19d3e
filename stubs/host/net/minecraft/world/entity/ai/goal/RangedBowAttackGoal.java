// Stand-in del juego (Minecraft 1.21.1, con el límite de NeoForge T extends Mob): dispara con arco a intervalos.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.BowItem;

public class RangedBowAttackGoal<T extends Mob & RangedAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private int attackIntervalMin, attackTime = -1, seeTime;
    private final float attackRadiusSqr;

    public RangedBowAttackGoal(T mob, double speed, int attackIntervalMin, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speed;
        this.attackIntervalMin = attackIntervalMin;
        this.attackRadiusSqr = attackRadius * attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean canUse() { return mob.getTarget() != null && isHoldingBow(); }
    protected boolean isHoldingBow() { return mob.getMainHandItem().getItem() instanceof BowItem || mob.getOffhandItem().getItem() instanceof BowItem; }
    @Override public boolean canContinueToUse() { return (canUse() || !mob.getNavigation().isDone()) && isHoldingBow(); }
    @Override public void start() { mob.setAggressive(true); }
    @Override public void stop() { mob.setAggressive(false); seeTime = 0; attackTime = -1; }
    @Override public boolean requiresUpdateEveryTick() { return true; }

    /** Sin tensar el arco: dispara con fuerza completa cuando toca y hay visión. */
    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        double d = mob.distanceToSqr(target);
        boolean see = mob.getSensing().hasLineOfSight(target);
        seeTime = see ? Math.max(seeTime, 0) + 1 : Math.min(seeTime, 0) - 1;
        if (d <= attackRadiusSqr && seeTime >= 20) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(target, speedModifier);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Shoots at power 1.0 without drawing the bow or strafing. In the game, the mob holds the
        // bow drawn and the shot's power comes from how long it was drawn.
        if (--attackTime <= 0 && see && seeTime >= 20) {
            mob.performRangedAttack(target, 1.0F);
            attackTime = attackIntervalMin;
        }
    }
}
