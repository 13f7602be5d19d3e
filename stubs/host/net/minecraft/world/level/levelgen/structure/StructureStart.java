// Stand-in del juego (Minecraft 1.21.1): una estructura generada en un chunk, con sus piezas.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));

    private final Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    @Nullable private BoundingBox cachedBoundingBox;

    /**
     * The references count is dropped in this stub; the game keeps it on the start and saves it
     * with the structure.
     */
    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieceContainer = pieceContainer;
    }

    public BoundingBox getBoundingBox() {
        if (cachedBoundingBox == null) cachedBoundingBox = pieceContainer.calculateBoundingBox();
        return cachedBoundingBox;
    }

    /** Coloca las piezas que tocan {@code box} y luego llama a afterPlace de la estructura. */
    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos) {
        List<StructurePiece> list = pieceContainer.pieces();
        if (list.isEmpty()) return;
        BoundingBox first = list.get(0).getBoundingBox();
        BlockPos center = first.getCenter();
        BlockPos pivot = new BlockPos(center.getX(), first.minY(), center.getZ());
        for (StructurePiece piece : list) {
            if (piece.getBoundingBox().intersects(box)) piece.postProcess(level, structureManager, generator, random, box, chunkPos, pivot);
        }
        structure.afterPlace(level, structureManager, generator, random, box, chunkPos, pieceContainer);
    }

    public boolean isValid() { return !pieceContainer.isEmpty(); }
    public ChunkPos getChunkPos() { return chunkPos; }
    public Structure getStructure() { return structure; }
    public List<StructurePiece> getPieces() { return pieceContainer.pieces(); }
}
