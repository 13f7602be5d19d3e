// Stand-in del juego (Minecraft 1.21.1): marca de las criaturas hostiles.
package net.minecraft.world.entity.monster;

public interface Enemy { }
