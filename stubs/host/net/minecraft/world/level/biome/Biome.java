// Stand-in del juego (Minecraft 1.21.1): un bioma (sin clima ni generación).
package net.minecraft.world.level.biome;

public final class Biome {
}
