// Stand-in del juego (Minecraft 1.21.1): enteros que un menú sincroniza con el cliente.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
