// Stand-in del juego (Minecraft 1.21.1): ingrediente que acepta ciertos ítems.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;
    private final ICustomIngredient custom;

    private Ingredient(ItemStack[] items) {
        this.items = items;
        this.custom = null;
    }

    /** Como en NeoForge: un ingrediente propio decide qué pilas acepta. */
    public Ingredient(ICustomIngredient custom) {
        this.items = custom.getItems().toArray(ItemStack[]::new);
        this.custom = custom;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(stacks.clone());
    }

    public ItemStack[] getItems() { return items; }

    /** Como en el juego, compara solo el ítem, no sus componentes; un ingrediente propio decide por sí mismo. */
    @Override
    public boolean test(ItemStack stack) {
        if (custom != null) return stack != null && custom.test(stack);
        // Empty ingredients reject every stack here; in the game they match an empty stack.
        return stack != null && Arrays.stream(items).anyMatch(i -> !i.isEmpty() && stack.is(i.getItem()));
    }
}
