// Réplica de MCA: genes de un aldeano (valores 0..1) y su género; se combinan de dos progenitores.
package net.conczin.mca.entity.ai;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;

public class Genetics {
    public record GeneType(String key) { }

    private static final List<GeneType> TYPES = new ArrayList<>();
    public static final GeneType SIZE = gene("gene_size"), WIDTH = gene("gene_width"),
            MELANIN = gene("gene_melanin"), HEMOGLOBIN = gene("gene_hemoglobin"),
            EUMELANIN = gene("gene_eumelanin"), PHEOMELANIN = gene("gene_pheomelanin"),
            SKIN = gene("gene_skin"), FACE = gene("gene_face");

    private static GeneType gene(String key) { GeneType g = new GeneType(key); TYPES.add(g); return g; }

    private final Map<GeneType, Float> genes = new LinkedHashMap<>();
    private final RandomSource random;
    private Gender gender = Gender.MALE;

    public Genetics(RandomSource random) {
        this.random = random;
        for (GeneType t : TYPES) genes.put(t, 0.5F);
    }

    public Gender getGender() { return gender; }
    public void setGender(Gender gender) { this.gender = gender; }
    public float getGene(GeneType t) { return genes.getOrDefault(t, 0.5F); }
    public void setGene(GeneType t, float v) { genes.put(t, Math.max(0F, Math.min(1F, v))); }

    public void randomize() { for (GeneType t : TYPES) setGene(t, random.nextFloat()); }

    /** Cada gen es una mezcla al azar de los dos progenitores más una pequeña mutación. */
    public void combine(Genetics father, Genetics mother) {
        for (GeneType t : TYPES) {
            float w = random.nextFloat();
            setGene(t, father.getGene(t) * w + mother.getGene(t) * (1 - w) + (random.nextFloat() - 0.5F) * 0.1F);
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        genes.forEach((t, v) -> tag.putFloat(t.key(), v));
        tag.putString("gender", gender.name());
        return tag;
    }

    public void load(CompoundTag tag) {
        for (GeneType t : TYPES) if (tag.contains(t.key())) genes.put(t, tag.getFloat(t.key()));
        if (tag.contains("gender")) gender = Gender.valueOf(tag.getString("gender"));
    }
}
