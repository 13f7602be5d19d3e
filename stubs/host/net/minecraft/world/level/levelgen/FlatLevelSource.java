// Stand-in del juego (Minecraft 1.21.1): generador de mundo plano por capas (capa i en y = i).
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FlatLevelSource extends ChunkGenerator {
    private final List<BlockState> layers;

    public FlatLevelSource(List<BlockState> layers) { this.layers = layers; }

    /** Primera Y libre sobre la capa no aire más alta. */
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int i = Math.min(layers.size(), level.getHeight()) - 1; i >= 0; i--) {
            // The game adds the minimum build height and tests the heightmap type.
            if (layers.get(i) != null && !layers.get(i).isAir()) return i + 1;
        }
        return level.getMinBuildHeight();
    }
}
