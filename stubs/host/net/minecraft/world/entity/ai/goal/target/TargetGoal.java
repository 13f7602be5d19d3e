// Stand-in del juego (Minecraft 1.21.1): base de los objetivos que eligen a quién atacar.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) { this.mob = mob; this.mustSee = mustSee; this.mustReach = mustReach; }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) target = targetMob;
        if (target == null || !mob.canAttack(target) || mob.isAlliedTo(target)) return false;
        double d = getFollowDistance();
        if (mob.distanceToSqr(target) > d * d) return false;
        if (mustSee) {
            if (mob.getSensing().hasLineOfSight(target)) unseenTicks = 0;
            else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) return false;
        }
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() { return mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0; }
    @Override public void start() { unseenTicks = 0; }
    @Override public void stop() { mob.setTarget(null); targetMob = null; }

    /** ¿Vale como objetivo? viva, atacable, no aliada, a la distancia de seguimiento y, si hace falta, a la vista. */
    protected boolean canAttack(LivingEntity target, java.util.function.Predicate<? super LivingEntity> selector) {
        // Unlike the game's targeting conditions, this never shrinks the range for invisible or
        // disguised targets and never checks whether the target can be reached.
        if (target == null || target == mob || !target.isAlive() || !mob.canAttack(target) || mob.isAlliedTo(target)) return false;
        if (selector != null && !selector.test(target)) return false;
        double d = getFollowDistance();
        return mob.distanceToSqr(target) <= d * d && (!mustSee || mob.getSensing().hasLineOfSight(target));
    }

}
