// Réplica de Ice and Fire: el hada salvaje que lleva algo en la mano huye de quien se acerca.
package com.iafenvoy.iceandfire.entity.ai;

import java.util.EnumSet;
import java.util.function.Predicate;

import com.iafenvoy.iceandfire.entity.PixieEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class PixieAIFleeGoal<T extends Entity> extends Goal {
    private final PixieEntity pixie;
    private final Class<T> fleeFrom;
    private final float distance;
    private final Predicate<? super T> predicate;
    private T threat;

    public PixieAIFleeGoal(PixieEntity pixie, Class<T> fleeFrom, float distance, Predicate<? super T> predicate) {
        this.pixie = pixie;
        this.fleeFrom = fleeFrom;
        this.distance = distance;
        this.predicate = predicate;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (pixie.isTame() || pixie.getMainHandItem().isEmpty()) return false;
        threat = null;
        double best = distance * distance;
        for (T e : pixie.level().getEntitiesOfClass(fleeFrom, pixie.getBoundingBox().inflate(distance), e -> e != pixie && e.isAlive() && predicate.test(e))) {
            if (pixie.distanceToSqr(e) < best) { best = pixie.distanceToSqr(e); threat = e; }
        }
        return threat != null;
    }

    @Override
    public boolean canContinueToUse() {
        return threat.isAlive() && !pixie.getMainHandItem().isEmpty() && pixie.distanceToSqr(threat) < distance * distance;
    }

    @Override
    public void stop() { threat = null; }

    @Override
    public void tick() {
        // Se aleja en línea recta y un poco hacia arriba
        Vec3 away = pixie.position().subtract(threat.position()).normalize().scale(distance);
        pixie.getMoveControl().setWantedPosition(pixie.getX() + away.x, pixie.getY() + 2.0, pixie.getZ() + away.z, 1.5);
    }
}
