// Réplica de MCA: nombres de ciudadanos sacados de una lista por género.
package net.conczin.mca.resources;

import java.util.List;

import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class Names {
    private static final List<String> MALE = List.of("Aldo", "Bruno", "Ciro", "Dario", "Elio", "Fabio", "Gael", "Hugo", "Iker", "Julio", "Leo", "Mateo");
    private static final List<String> FEMALE = List.of("Alba", "Berta", "Clara", "Dalia", "Elena", "Flor", "Gala", "Irene", "Julia", "Luna", "Marta", "Nora");
    private static final RandomSource RANDOM = RandomSource.create();

    public static String pickCitizenName(Gender gender) { return pick(gender, RANDOM); }

    public static String pickCitizenName(Gender gender, Entity entity) { return pick(gender, entity.getRandom()); }

    private static String pick(Gender gender, RandomSource r) {
        List<String> l = gender == Gender.FEMALE ? FEMALE : MALE;
        return l.get(r.nextInt(l.size()));
    }
}
