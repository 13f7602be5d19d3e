// Stand-in del juego (Minecraft 1.21.1): capa de luz (cielo o bloques).
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
