// Stand-in del juego (Minecraft 1.21.1): cómo se dibuja un bloque.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
