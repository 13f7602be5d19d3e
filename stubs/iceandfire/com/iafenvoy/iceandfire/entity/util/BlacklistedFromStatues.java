// Réplica de Ice and Fire: una entidad que decide si puede volverse piedra.
package com.iafenvoy.iceandfire.entity.util;

public interface BlacklistedFromStatues {
    boolean canBeTurnedToStone();
}
