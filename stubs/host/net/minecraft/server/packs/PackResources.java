// Stand-in del juego (Minecraft 1.21.1): un paquete de recursos.
package net.minecraft.server.packs;

/**
 * Declares no members here, unlike the game's interface for a pack's files.
 */
public interface PackResources {
}
