// Stand-in del juego (Minecraft 1.21.1): tipo de daño (mensaje y agotamiento).
package net.minecraft.world.damagesource;

/**
 * Vanilla also has scaling, effects and a death message type.
 */
public record DamageType(String msgId, float exhaustion) { }
