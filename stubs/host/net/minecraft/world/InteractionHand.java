// Stand-in del juego (Minecraft 1.21.1): mano principal o secundaria.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
