// Stand-in de NeoForge 21.1: eventos de chunk (Load al cargarse o generarse).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;

    // El nivel es el del LevelChunk (un chunk en generación no tiene nivel)
    protected ChunkEvent(ChunkAccess chunk) { this(chunk, chunk instanceof LevelChunk lc ? lc.getLevel() : null); }

    protected ChunkEvent(ChunkAccess chunk, LevelAccessor level) {
        super(level);
        this.chunk = chunk;
    }

    public ChunkAccess getChunk() { return chunk; }

    public static class Load extends ChunkEvent {
        private final boolean newChunk;

        public Load(ChunkAccess chunk, boolean newChunk) {
            super(chunk);
            this.newChunk = newChunk;
        }

        /** Verdadero si el chunk acaba de generarse (no se leyó del disco). */
        public boolean isNewChunk() { return newChunk; }
    }
}
