// Stand-in del juego (Minecraft 1.21.1): conjunto de características experimentales (siempre todas activas aquí).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
