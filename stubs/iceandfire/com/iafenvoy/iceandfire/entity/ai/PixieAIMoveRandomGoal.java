// Réplica de Ice and Fire: el hada ociosa revolotea hacia un punto cercano al azar.
package com.iafenvoy.iceandfire.entity.ai;

import java.util.EnumSet;

import com.iafenvoy.iceandfire.entity.PixieEntity;

import net.minecraft.world.entity.ai.goal.Goal;

public class PixieAIMoveRandomGoal extends Goal {
    private final PixieEntity pixie;

    public PixieAIMoveRandomGoal(PixieEntity pixie) {
        this.pixie = pixie;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return !pixie.isOrderedToSit() && !pixie.getMoveControl().hasWanted() && pixie.getRandom().nextInt(20) == 0;
    }

    @Override
    public boolean canContinueToUse() { return false; }

    @Override
    public void start() {
        var r = pixie.getRandom();
        pixie.getMoveControl().setWantedPosition(pixie.getX() + r.nextInt(15) - 7, pixie.getY() + r.nextInt(7) - 2,
                pixie.getZ() + r.nextInt(15) - 7, 1.0);
    }
}
