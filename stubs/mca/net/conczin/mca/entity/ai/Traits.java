// Réplica de MCA: rasgos de un aldeano (conjunto real), con registro global por id.
package net.conczin.mca.entity.ai;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;

public class Traits {
    public static final class Trait {
        private static final Map<String, Trait> REGISTRY = new LinkedHashMap<>();
        private final String id;
        private final float chance, inherit;

        private Trait(String id, float chance, float inherit) { this.id = id; this.chance = chance; this.inherit = inherit; }

        /** Como el valueOf de un enum: un id no registrado lanza IllegalArgumentException. */
        public static Trait valueOf(String id) {
            Trait t = REGISTRY.get(id);
            if (t == null) throw new IllegalArgumentException("Rasgo desconocido: " + id);
            return t;
        }

        @Override public String toString() { return id; }
    }

    /** chance: probabilidad al aparecer; inherit: probabilidad de pasar a un hijo. */
    public static Trait registerTrait(String id, float chance, float inherit, boolean usableOnPlayer) {
        return Trait.REGISTRY.computeIfAbsent(id, k -> new Trait(k, chance, inherit));
    }

    public static final Trait DWARFISM = registerTrait("dwarfism", 0.02F, 0.5F, true);
    public static final Trait ALBINISM = registerTrait("albinism", 0.02F, 0.5F, true);
    public static final Trait HETEROCHROMIA = registerTrait("heterochromia", 0.02F, 0.5F, true);
    public static final Trait RAINBOW = registerTrait("rainbow", 0.01F, 0.25F, true);

    private final Set<Trait> traits = new LinkedHashSet<>();

    public void addTrait(Trait t) { traits.add(t); }
    public void removeTrait(Trait t) { traits.remove(t); }
    public boolean hasTrait(Trait t) { return traits.contains(t); }
    public boolean hasTrait(String id) { Trait t = Trait.REGISTRY.get(id); return t != null && traits.contains(t); }

    /** Cada rasgo del progenitor pasa con su probabilidad de herencia. */
    public void inherit(Traits from) { inherit(from, RandomSource.create()); }

    public void inherit(Traits from, RandomSource r) {
        for (Trait t : from.traits) if (r.nextFloat() < t.inherit) traits.add(t);
    }

    /** Tirada inicial: cada rasgo registrado aparece con su probabilidad. */
    public void randomize(RandomSource r) {
        for (Trait t : Trait.REGISTRY.values()) if (t.chance > 0 && r.nextFloat() < t.chance) traits.add(t);
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (Trait t : traits) list.add(StringTag.valueOf(t.id));
        return list;
    }

    public void load(CompoundTag tag, String key) {
        traits.clear();
        ListTag list = tag.getList(key, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            Trait t = Trait.REGISTRY.get(list.getString(i));
            if (t != null) traits.add(t);
        }
    }
}
