// Stand-in del juego (Minecraft 1.21.1, con el límite de NeoForge T extends Mob): carga la ballesta y dispara.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.CrossbowItem;

public class RangedCrossbowAttackGoal<T extends Mob & RangedAttackMob & CrossbowAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private final float attackRadiusSqr;
    private int seeTime, chargeTime;

    public RangedCrossbowAttackGoal(T mob, double speed, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speed;
        this.attackRadiusSqr = attackRadius * attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean isHoldingCrossbow() { return mob.getMainHandItem().getItem() instanceof CrossbowItem || mob.getOffhandItem().getItem() instanceof CrossbowItem; }
    @Override public boolean canUse() { return mob.getTarget() != null && mob.getTarget().isAlive() && isHoldingCrossbow(); }
    @Override public boolean canContinueToUse() { return canUse(); }
    @Override public void start() { mob.setAggressive(true); }
    @Override public void stop() { mob.setAggressive(false); mob.setChargingCrossbow(false); seeTime = chargeTime = 0; }
    @Override public boolean requiresUpdateEveryTick() { return true; }

    /** Carga 25 ticks (el tiempo de la ballesta) y dispara si ve al objetivo. */
    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        boolean see = mob.getSensing().hasLineOfSight(target);
        seeTime = see ? seeTime + 1 : 0;
        if (mob.distanceToSqr(target) <= attackRadiusSqr && seeTime >= 5) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(target, speedModifier);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Counts the 25 ticks with its own counter instead of using the crossbow item, so the held
        // crossbow is never loaded. It also fires as soon as the target is in sight, without the
        // random wait the game adds after loading.
        mob.setChargingCrossbow(++chargeTime < 25);
        if (chargeTime >= 25 && see) {
            mob.performRangedAttack(target, 1.0F);
            mob.onCrossbowAttackPerformed();
            chargeTime = 0;
        }
    }
}
