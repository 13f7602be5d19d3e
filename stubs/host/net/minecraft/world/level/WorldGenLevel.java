// Stand-in del juego (Minecraft 1.21.1): nivel visto durante la generación del mundo.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
