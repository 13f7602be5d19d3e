// Stand-in del juego (Minecraft 1.21.1): huye de la entidad cercana que cumpla el filtro.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    private final double walkSpeedModifier, sprintSpeedModifier;
    protected T toAvoid;
    protected final float maxDist;
    protected final Class<T> avoidClass;
    protected final Predicate<LivingEntity> avoidPredicate, predicateOnAvoidEntity;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walk, double sprint) { this(mob, avoidClass, e -> true, maxDist, walk, sprint, e -> true); }
    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walk, double sprint, Predicate<LivingEntity> onAvoid) { this(mob, avoidClass, e -> true, maxDist, walk, sprint, onAvoid); }
    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, Predicate<LivingEntity> avoid, float maxDist, double walk, double sprint, Predicate<LivingEntity> onAvoid) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.avoidPredicate = avoid;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walk;
        this.sprintSpeedModifier = sprint;
        this.predicateOnAvoidEntity = onAvoid;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The game picks a reachable random spot away from the threat, rejects paths leading
        // closer and starts moving in start(); this stub heads straight away 8 to 15 blocks,
        // starting navigation here.
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist),
                e -> e != mob && e.isAlive() && !(e instanceof Player p && (p.isCreative() || p.isSpectator()))
                        && avoidPredicate.test(e) && predicateOnAvoidEntity.test(e) && mob.distanceToSqr(e) <= maxDist * maxDist)
                .stream().min((a, b) -> Double.compare(a.distanceToSqr(mob), b.distanceToSqr(mob))).orElse(null);
        if (toAvoid == null) return false;
        Vec3 away = mob.position().subtract(toAvoid.position()).multiply(1, 0, 1).normalize();
        if (away.lengthSqr() < 1.0E-4) away = new Vec3(1, 0, 0);
        Vec3 pos = mob.position().add(away.scale(8 + mob.getRandom().nextInt(8)));
        return mob.getNavigation().moveTo(pos.x, pos.y, pos.z, walkSpeedModifier);
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    @Override public void stop() { toAvoid = null; }
    @Override public void tick() { mob.getNavigation().setSpeedModifier(toAvoid != null && mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier); }
}
