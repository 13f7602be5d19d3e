// Réplica de Ice and Fire: utilidades de criaturas.
package com.iafenvoy.iceandfire.entity.util.dragon;

import com.iafenvoy.iceandfire.entity.StoneStatueEntity;

import net.minecraft.world.entity.LivingEntity;

public class DragonUtils {
    /** Viva de verdad: no muerta, no quitada y no es una estatua de piedra. */
    public static boolean isAlive(LivingEntity entity) {
        return entity.isAlive() && !entity.isDeadOrDying() && !(entity instanceof StoneStatueEntity);
    }
}
