// Stand-in de NeoForge 21.1: ingrediente que pide el ítem y también sus componentes de datos.
package net.neoforged.neoforge.common.crafting;

import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class DataComponentIngredient implements ICustomIngredient {
    private final ItemStack expected;
    private final boolean strict;

    private DataComponentIngredient(ItemStack expected, boolean strict) {
        this.expected = expected;
        this.strict = strict;
    }

    /** Sin {@code strict} basta con que la pila lleve los componentes de {@code stack}; con él, exactamente esos. */
    public static Ingredient of(boolean strict, ItemStack stack) {
        return new Ingredient(new DataComponentIngredient(stack.copyWithCount(1), strict));
    }

    @Override
    public boolean test(ItemStack stack) {
        if (strict) return ItemStack.isSameItemSameComponents(expected, stack);
        return stack.is(expected.getItem()) && expected.getComponents().keySet().stream()
                .allMatch(type -> Objects.equals(expected.get(type), stack.get(type)));
    }

    @Override
    public Stream<ItemStack> getItems() { return Stream.of(expected); }
}
