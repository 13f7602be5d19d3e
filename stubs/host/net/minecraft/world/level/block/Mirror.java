// Stand-in del juego (Minecraft 1.21.1): espejo de una plantilla.
package net.minecraft.world.level.block;

public enum Mirror { NONE, LEFT_RIGHT, FRONT_BACK }
