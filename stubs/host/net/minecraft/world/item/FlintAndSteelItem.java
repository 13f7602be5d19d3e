// Stand-in del juego (Minecraft 1.21.1): mechero de pedernal.
package net.minecraft.world.item;

/**
 * Unlike the game, using it on a block lights nothing.
 */
public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Properties properties) { super(properties); }
}
