// Stand-in del juego (Minecraft 1.21.1): tipo de un componente de datos de un ItemStack.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
