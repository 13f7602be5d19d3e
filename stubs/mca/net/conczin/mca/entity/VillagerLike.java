// Réplica de MCA: lo común a las entidades con aspecto de aldeano MCA (genes, rasgos, pelo, ropa, escala).
package net.conczin.mca.entity;

import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.AgeState;

public interface VillagerLike<E> {
    Genetics getGenetics();
    Traits getTraits();
    AgeState getAgeState();
    String getHair();
    int getHairDye();
    String getClothes();
    float getInfectionProgress();

    /** Altura relativa por genes y rasgos (sin contar la edad). */
    default float getRawVerticalScaleFactor() {
        return (0.75F + getGenetics().getGene(Genetics.SIZE) * 0.5F) * (getTraits().hasTrait(Traits.DWARFISM) ? 0.65F : 1F);
    }

    default float getHorizontalScaleFactor() {
        return (0.85F + getGenetics().getGene(Genetics.WIDTH) * 0.3F) * (getTraits().hasTrait(Traits.DWARFISM) ? 0.85F : 1F);
    }
}
