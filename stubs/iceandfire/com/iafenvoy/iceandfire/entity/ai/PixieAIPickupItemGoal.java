// Réplica de Ice and Fire: el hada con la mano vacía recoge un objeto del suelo.
package com.iafenvoy.iceandfire.entity.ai;

import java.util.Comparator;
import java.util.EnumSet;

import com.iafenvoy.iceandfire.entity.PixieEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;

public class PixieAIPickupItemGoal extends Goal {
    private final PixieEntity pixie;
    private final boolean checkSight;
    private ItemEntity target;

    public PixieAIPickupItemGoal(PixieEntity pixie, boolean checkSight) {
        this.pixie = pixie;
        this.checkSight = checkSight;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!pixie.getMainHandItem().isEmpty() || pixie.isOrderedToSit()) return false;
        target = pixie.level().getEntitiesOfClass(ItemEntity.class, pixie.getBoundingBox().inflate(8.0),
                e -> e.isAlive() && !e.getItem().isEmpty() && (!checkSight || pixie.hasLineOfSight(e)))
                .stream().min(Comparator.comparingDouble(pixie::distanceToSqr)).orElse(null);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() { return target.isAlive() && pixie.getMainHandItem().isEmpty(); }

    @Override
    public void stop() { target = null; }

    @Override
    public void tick() {
        pixie.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), 1.0);
        if (pixie.distanceToSqr(target) < 2.25) {
            pixie.setItemInHand(InteractionHand.MAIN_HAND, target.getItem().split(1));
            if (target.getItem().isEmpty()) target.discard();
        }
    }
}
