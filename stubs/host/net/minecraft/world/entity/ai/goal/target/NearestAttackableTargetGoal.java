// Stand-in del juego (Minecraft 1.21.1): elige como objetivo la entidad válida más cercana del tipo dado.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;

/** Nota: el filtro es Predicate<Entity> (no <LivingEntity>) para que `x instanceof LivingEntity l` del mod compile con Java 17. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected LivingEntity target;
    protected final Predicate<? super LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, Predicate<Entity> selector) { this(mob, type, 10, mustSee, false, selector); }
    /**
     * mustReach is passed on, but TargetGoal here never reads it. So unreachable targets are still
     * picked, unlike the game, which checks that a path to them exists.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, boolean mustReach) { this(mob, type, 10, mustSee, mustReach, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach, Predicate<Entity> selector) {
        super(mob, mustSee, mustReach);
        this.targetType = type;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        double d = getFollowDistance();
        Iterable<? extends LivingEntity> candidates = targetType == Player.class || targetType == net.minecraft.server.level.ServerPlayer.class
                ? mob.level().players() : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(d, 4.0, d), e -> true);
        target = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : candidates) {
            if (!targetType.isInstance(e) || !canAttack(e, selector)) continue;
            double dist = mob.distanceToSqr(e);
            if (dist < best) { best = dist; target = e; }
        }
    }

    @Override public void start() { mob.setTarget(target); super.start(); }
    public void setTarget(LivingEntity target) { this.target = target; }
}
