// Stand-in del juego (Minecraft 1.21.1): categoría de un efecto.
package net.minecraft.world.effect;

/**
 * Vanilla constants also carry a tooltip formatting.
 */
public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
