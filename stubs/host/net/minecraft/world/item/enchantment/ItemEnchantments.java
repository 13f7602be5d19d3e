// Stand-in del juego (Minecraft 1.21.1): los encantamientos de un ítem con su nivel.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = levels; }

    /** Nivel del encantamiento (mismo holder o misma clave de registro), 0 si no está. */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (var e : levels.entrySet()) {
            Holder<Enchantment> h = e.getKey();
            if (h == enchantment || h.value() == enchantment.value()
                    || h.unwrapKey().isPresent() && h.unwrapKey().equals(enchantment.unwrapKey())) return e.getValue();
        }
        return 0;
    }

    /** Copia con el encantamiento subido a ese nivel (como Mutable.upgrade). */
    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        // Levels are not capped here; the game's Mutable.upgrade caps them at 255.
        if (level > 0) copy.merge(enchantment, level, Math::max);
        return new ItemEnchantments(copy);
    }

    public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }
    public int size() { return levels.size(); }
    public boolean isEmpty() { return levels.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.levels.equals(levels); }
    @Override public int hashCode() { return levels.hashCode(); }
}
