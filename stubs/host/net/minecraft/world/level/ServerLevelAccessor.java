// Stand-in del juego (Minecraft 1.21.1): acceso a un nivel del servidor.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
