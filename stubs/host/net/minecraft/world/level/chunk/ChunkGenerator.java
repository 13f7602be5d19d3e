// Stand-in del juego (Minecraft 1.21.1): generador de chunks (alturas y colocación de estructuras, sin ruido ni biomas).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.util.RandomSource;

public abstract class ChunkGenerator {
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);

    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random);
    }

    /** Coloca las estructuras que empiezan en el chunk: sus piezas enteras y luego afterPlace. */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        WorldgenRandom random = new WorldgenRandom(RandomSource.create());
        // The game also places starts from nearby chunks, clipped to this chunk.
        for (StructureStart start : chunk.getAllStarts().values()) {
            random.setLargeFeatureSeed(level.getSeed(), chunk.getPos().x, chunk.getPos().z);
            start.placeInChunk(level, structureManager, this, random, start.getBoundingBox(), chunk.getPos());
        }
    }
}
