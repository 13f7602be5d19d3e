// Stand-in del juego (Minecraft 1.21.1): estado del ruido de la generación (aquí no hay ruido).
package net.minecraft.world.level.levelgen;

public final class RandomState { }
