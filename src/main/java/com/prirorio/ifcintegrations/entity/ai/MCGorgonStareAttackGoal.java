package com.prirorio.ifcintegrations.entity.ai;

import com.prirorio.ifcintegrations.entity.MCGorgonEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * La gorgona se acerca a su objetivo hasta tenerlo a la vista y a tiro, lo mira y le obliga a
 * mirarla; la petrificación misma ocurre en MCGorgonEntity.aiStep cuando las miradas se cruzan.
 */
public class MCGorgonStareAttackGoal extends Goal {
    private final MCGorgonEntity gorgon;
    private final double speedModifier;
    private final float maxAttackDistanceSqr;

    public MCGorgonStareAttackGoal(MCGorgonEntity gorgon, double speedModifier, float maxAttackDistance) {
        this.gorgon = gorgon;
        this.speedModifier = speedModifier;
        // Squared once, so range checks compare against distanceToSqr with no square root; a range
        // of 8 becomes 64.
        this.maxAttackDistanceSqr = maxAttackDistance * maxAttackDistance;
        // Holds MOVE and LOOK, so lower priority goals that need either cannot run alongside it.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = gorgon.getTarget();
        // Un objetivo cegado no puede cruzar la mirada, así que la gorgona lo deja al ataque cuerpo a cuerpo.
        return target != null && target.isAlive() && !gorgon.isBlindfolded(target);
    }

    @Override
    public void stop() {
        gorgon.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = gorgon.getTarget();
        if (target == null) {
            return;
        }
        boolean inSight = gorgon.getSensing().hasLineOfSight(target);
        // The gorgon stops only when the target is both in range and in sight; out of sight it
        // keeps closing in even when near.
        if (inSight && gorgon.distanceToSqr(target) <= maxAttackDistanceSqr) {
            gorgon.getNavigation().stop();
        } else {
            gorgon.getNavigation().moveTo(target, speedModifier);
        }
        // The gorgon keeps turning toward the target every tick, even without line of sight.
        gorgon.getLookControl().setLookAt(target, gorgon.getMaxHeadYRot(), gorgon.getMaxHeadXRot());
        if (inSight) {
            // The target is only made to look back while the gorgon can see it.
            gorgon.forcePreyToLook(target);
        }
    }
}
