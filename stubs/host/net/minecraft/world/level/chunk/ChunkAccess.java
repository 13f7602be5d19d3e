// Stand-in del juego (Minecraft 1.21.1): un chunk y los inicios de estructura que guarda.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    private final Map<Structure, StructureStart> structureStarts = new LinkedHashMap<>();

    protected ChunkAccess(ChunkPos chunkPos) { this.chunkPos = chunkPos; }

    public ChunkPos getPos() { return chunkPos; }

    @Nullable public StructureStart getStartForStructure(Structure structure) { return structureStarts.get(structure); }

    /**
     * Only stores the start, while the game also marks the chunk as needing a save.
     */
    public void setStartForStructure(Structure structure, StructureStart start) { structureStarts.put(structure, start); }

    public Map<Structure, StructureStart> getAllStarts() { return Collections.unmodifiableMap(structureStarts); }
}
