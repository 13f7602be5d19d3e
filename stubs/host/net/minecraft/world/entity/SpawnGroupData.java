// Stand-in del juego (Minecraft 1.21.1): datos compartidos por un grupo que aparece junto.
package net.minecraft.world.entity;

public interface SpawnGroupData { }
