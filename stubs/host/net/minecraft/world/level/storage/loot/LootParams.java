// Stand-in del juego (Minecraft 1.21.1): parámetros de una tirada de botín (el nivel).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }
    }
}
