// Stand-in del juego (Minecraft 1.21.1): capacidades de un jugador (vuelo, creativo...).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
}
