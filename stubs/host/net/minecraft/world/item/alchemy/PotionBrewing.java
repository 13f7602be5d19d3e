// Stand-in del juego (Minecraft 1.21.1, con la extensión de NeoForge): las mezclas del soporte para pociones.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class PotionBrewing {
    private record Mix(Ingredient input, Ingredient ingredient, ItemStack output) { }

    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) {
        this.mixes = mixes;
    }

    public boolean hasMix(ItemStack potion, ItemStack ingredient) { return !mix(ingredient, potion).isEmpty(); }

    /** Lo que sale de destilar el ingrediente sobre la poción, o vacío si no hay mezcla. */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        // Only addRecipe mixes exist here; the game also has its built-in potion mixes.
        for (Mix m : mixes) {
            if (m.input().test(potion) && m.ingredient().test(ingredient)) {
                return m.output().copy();
            }
        }
        return ItemStack.EMPTY;
    }

    public static class Builder {
        private final List<Mix> mixes = new ArrayList<>();

        public void addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
            mixes.add(new Mix(input, ingredient, output));
        }

        public PotionBrewing build() { return new PotionBrewing(List.copyOf(mixes)); }
    }
}
