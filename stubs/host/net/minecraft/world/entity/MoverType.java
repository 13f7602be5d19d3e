// Stand-in del juego (Minecraft 1.21.1): origen de un movimiento.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
