// Stand-in del juego (Minecraft 1.21.1): categoría de aparición de una entidad.
package net.minecraft.world.entity;

/**
 * Lacks the game's AXOLOTLS and UNDERGROUND_WATER_CREATURE categories.
 */
public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, WATER_AMBIENT, MISC }
