// Stand-in del juego (Minecraft 1.21.1): mira un rato a la entidad cercana del tipo dado.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected Entity lookAt;
    protected final float lookDistance, probability;
    protected final Class<? extends LivingEntity> lookAtType;
    private final boolean onlyHorizontal;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this(mob, type, distance, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) { this(mob, type, distance, probability, false); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability, boolean onlyHorizontal) {
        this.mob = mob;
        this.lookAtType = type;
        this.lookDistance = distance;
        this.probability = probability;
        this.onlyHorizontal = onlyHorizontal;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= probability) return false;
        if (mob.getTarget() != null) lookAt = mob.getTarget();
        // For non-players the game also applies lookDistance as a radius; this stub bounds them
        // only by the box, so its corners count.
        if (lookAtType == Player.class) lookAt = mob.level().getNearestPlayer(mob.getX(), mob.getEyeY(), mob.getZ(), lookDistance, e -> !e.isSpectator());
        else lookAt = mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance), e -> e != mob)
                .stream().min((a, b) -> Double.compare(a.distanceToSqr(mob), b.distanceToSqr(mob))).orElse(null);
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override public void start() { lookTime = adjustedTickDelay(40 + mob.getRandom().nextInt(40)); }
    @Override public void stop() { lookAt = null; }

    @Override
    public void tick() {
        if (lookAt.isAlive()) mob.getLookControl().setLookAt(lookAt.getX(), onlyHorizontal ? mob.getEyeY() : lookAt.getEyeY(), lookAt.getZ());
        lookTime--;
    }
}
