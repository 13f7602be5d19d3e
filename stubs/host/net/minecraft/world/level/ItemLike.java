// Stand-in del juego (Minecraft 1.21.1): lo que puede verse como un ítem.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
