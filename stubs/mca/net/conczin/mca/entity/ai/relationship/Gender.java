// Réplica de MCA: género de un aldeano.
package net.conczin.mca.entity.ai.relationship;

import java.util.concurrent.ThreadLocalRandom;

public enum Gender {
    MALE, FEMALE;

    public static Gender getRandom() { return ThreadLocalRandom.current().nextBoolean() ? MALE : FEMALE; }

    /** Nombre usado en las rutas de texturas ("male" / "female"). */
    public String getDataName() { return name().toLowerCase(); }
}
