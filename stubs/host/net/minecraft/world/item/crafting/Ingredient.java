// Stand-in del juego (Minecraft 1.21.1): ingrediente que acepta ciertos ítems.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(stacks.clone());
    }

    public ItemStack[] getItems() { return items; }

    /** Como en el juego, compara solo el ítem, no sus componentes. */
    @Override
    public boolean test(ItemStack stack) {
        return stack != null && Arrays.stream(items).anyMatch(i -> !i.isEmpty() && stack.is(i.getItem()));
    }
}
