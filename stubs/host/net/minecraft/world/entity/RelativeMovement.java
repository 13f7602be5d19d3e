// Stand-in del juego (Minecraft 1.21.1): ejes relativos de un teletransporte.
package net.minecraft.world.entity;

public enum RelativeMovement { X, Y, Z, Y_ROT, X_ROT }
