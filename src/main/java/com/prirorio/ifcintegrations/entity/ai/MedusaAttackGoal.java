/*
 * Melee attack goal for the medusa entity that adds a check for a present target before it starts.
 * It turns the entity's aggressive flag on after the base start and off after the base stop, so
 * the flag matches the goal's lifetime.
 */
package com.prirorio.ifcintegrations.entity.ai;

import com.prirorio.ifcintegrations.entity.MedusaHumanEntity;

import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

public class MedusaAttackGoal extends MeleeAttackGoal {

    private final MedusaHumanEntity medusa;

    public MedusaAttackGoal(MedusaHumanEntity medusa, double speedModifier, boolean followingTarget) {
        super(medusa, speedModifier, followingTarget);
        this.medusa = medusa;
    }

    @Override
    public boolean canUse() {
        return super.canUse() && medusa.getTarget() != null;
    }

    @Override
    public void start() {
        super.start();
        medusa.setAggressive(true);
    }

    @Override
    public void stop() {
        super.stop();
        medusa.setAggressive(false);
    }
}
