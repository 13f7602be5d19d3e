// Réplica de MCA: utilidades de inventario.
package net.conczin.mca.util;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class InventoryUtils {
    /** Primera ranura cuyo contenido cumple el predicado, o -1. */
    public static int getFirstSlotContainingItem(Container inv, Predicate<ItemStack> p) {
        for (int i = 0; i < inv.getContainerSize(); i++) if (p.test(inv.getItem(i))) return i;
        return -1;
    }
}
