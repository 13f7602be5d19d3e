// Stand-in del juego (Minecraft 1.21.1): un bloque.
package net.minecraft.world.level.block;

public class Block {
}
