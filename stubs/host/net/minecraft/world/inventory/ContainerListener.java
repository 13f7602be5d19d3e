// Stand-in del juego (Minecraft 1.21.1): escucha los cambios de un menú (el servidor los manda al cliente).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener {
    void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack);
    void dataChanged(AbstractContainerMenu menu, int id, int value);
}
