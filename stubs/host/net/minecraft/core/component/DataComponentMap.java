// Stand-in del juego (Minecraft 1.21.1): los componentes de datos que lleva un ItemStack.
package net.minecraft.core.component;

import java.util.Set;

public interface DataComponentMap {
    Set<DataComponentType<?>> keySet();
}
