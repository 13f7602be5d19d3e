// Stand-in del juego (Minecraft 1.21.1): consulta de las estructuras guardadas en los chunks de un nivel.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final ServerLevel level;

    public StructureManager(ServerLevel level) { this.level = level; }

    /** Los inicios de estructura guardados en ese chunk cuyas estructuras cumplen el filtro. */
    public List<StructureStart> startsForStructure(ChunkPos pos, Predicate<Structure> filter) {
        List<StructureStart> out = new ArrayList<>();
        // Only this chunk's starts; the game follows structure references.
        for (Map.Entry<Structure, StructureStart> e : level.getChunk(pos.x, pos.z).getAllStarts().entrySet()) {
            if (filter.test(e.getKey())) out.add(e.getValue());
        }
        return out;
    }
}
