// Stand-in del juego (Minecraft 1.21.1): dificultad del mundo.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int getId() { return ordinal(); }
}
