// Réplica de Ice and Fire: el hada domesticada vuela tras su dueño.
package com.iafenvoy.iceandfire.entity.ai;

import java.util.EnumSet;

import com.iafenvoy.iceandfire.entity.PixieEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class PixieAIFollowOwnerGoal extends Goal {
    private final PixieEntity pixie;
    private final double speed;
    private final float minDist, maxDist;
    private LivingEntity owner;

    /** Empieza a seguir más allá de maxDist y para al llegar a minDist. */
    public PixieAIFollowOwnerGoal(PixieEntity pixie, double speed, float minDist, float maxDist) {
        this.pixie = pixie;
        this.speed = speed;
        this.minDist = minDist;
        this.maxDist = maxDist;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity o = pixie.getOwner();
        if (o == null || o.isSpectator() || pixie.isOrderedToSit() || pixie.distanceToSqr(o) < maxDist * maxDist) return false;
        owner = o;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return owner.isAlive() && !pixie.isOrderedToSit() && pixie.distanceToSqr(owner) > minDist * minDist;
    }

    @Override
    public void stop() { owner = null; }

    @Override
    public void tick() {
        pixie.getLookControl().setLookAt(owner, 10.0F, pixie.getMaxHeadXRot());
        // Muy lejos: se teletransporta junto al dueño
        if (pixie.distanceToSqr(owner) > 144.0) pixie.moveTo(owner.getX(), owner.getY() + 1.0, owner.getZ(), pixie.getYRot(), pixie.getXRot());
        else pixie.getMoveControl().setWantedPosition(owner.getX(), owner.getEyeY(), owner.getZ(), speed);
    }
}
