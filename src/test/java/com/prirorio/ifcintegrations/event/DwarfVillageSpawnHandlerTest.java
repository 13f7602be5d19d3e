package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.prirorio.ifcintegrations.IFCConfig;
import com.prirorio.ifcintegrations.TestGame;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J34: la aldea de enanos sale del grupo dwarf_village_start y trae enanos al tick siguiente. */
class DwarfVillageSpawnHandlerTest {
    @Test
    void alCargarSuChunkDeInicioLleganLosEnanos() {
        ServerLevel level = TestGame.level();
        // The box surrounds chunk (525, 9), which covers x 8400..8415 and z 144..159, with a
        // margin.
        AABB zona = new AABB(8380, -10, 120, 8440, 80, 180);
        Structure aldea = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .get(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "dwarf_village"));
        // Sin hombres bestia: la aldea de enanos también cuenta como aldea para ellos (J30)
        IFCConfig.HOMBRES_BESTIA_ENABLED.set(false);
        try {
            // The setting is restored in finally even if generation throws, so later tests still
            // see beast men enabled.
            LevelChunk chunk = level.generateChunkWithStructure(aldea, new ChunkPos(525, 9));
            StructureStart inicio = chunk.getStartForStructure(aldea);
            // El punto de generación toma su pieza del grupo dwarf_village_start (sin grupo, lanzaría)
            assertTrue(inicio.isValid());
            assertEquals(1, inicio.getPieces().size());
            // The dwarves must not appear during generation itself, only on the following tick.
            assertTrue(level.getEntitiesOfClass(VillagerEntityMCA.class, zona).isEmpty(), "nadie antes del tick");
            TestGame.tick(1);
        } finally {
            IFCConfig.HOMBRES_BESTIA_ENABLED.set(true);
        }
        List<VillagerEntityMCA> enanos = level.getEntitiesOfClass(VillagerEntityMCA.class, zona);
        // Cinco del manejador del chunk y cinco de afterPlace de la estructura
        assertEquals(10, enanos.size());
        enanos.forEach(e -> assertTrue(e.getTraits().hasTrait(Traits.DWARFISM)));
        enanos.forEach(VillagerEntityMCA::discard);
    }

    /** Como en el juego: afterPlace corre por cada chunk que toca la aldea, con la zona de ese chunk a toda altura. */
    @Test
    void unaAldeaSobreDosChunksTraeCincoEnanosSobreSuSuelo() {
        ServerLevel level = TestGame.level();
        // The box covers chunks 538 and 539 (x 8608..8639) and reaches y -70, down to where the
        // dwarves should stand.
        AABB zona = new AABB(8580, -70, 120, 8680, 80, 180);
        Structure aldea = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .get(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "dwarf_village"));
        IFCConfig.HOMBRES_BESTIA_ENABLED.set(false);
        StructurePiece pieza;
        try {
            // A first real generation supplies a genuine piece. Its own dwarves are discarded
            // below so only the afterPlace spawns get counted.
            pieza = level.generateChunkWithStructure(aldea, new ChunkPos(538, 9)).getStartForStructure(aldea).getPieces().get(0);
            TestGame.tick(1);
        } finally {
            IFCConfig.HOMBRES_BESTIA_ENABLED.set(true);
        }
        level.getEntitiesOfClass(VillagerEntityMCA.class, zona).forEach(VillagerEntityMCA::discard);
        // Una segunda pieza en el chunk vecino: la aldea toca los chunks 538 y 539
        var ctx = new StructurePieceSerializationContext(level.registryAccess(), level.getStructureManager());
        // Saving and reloading the piece gives an independent copy. Moving it 16 blocks in x
        // places it in chunk 539.
        StructurePiece otra = pieza.getType().load(ctx, pieza.createTag(ctx));
        otra.move(16, 0, 0);
        PiecesContainer piezas = new PiecesContainer(List.of(pieza, otra));
        for (int cx = 538; cx <= 539; cx++) {
            ChunkPos cp = new ChunkPos(cx, 9);
            // Each call gets the box of one chunk (z 144..159 is chunk 9) at full build height,
            // one call per chunk.
            aldea.afterPlace(level, level.structureManager(), new FlatLevelSource(level.flatLayers), RandomSource.create(),
                    new BoundingBox(cx * 16, level.getMinBuildHeight(), 144, cx * 16 + 15, level.getMaxBuildHeight(), 159), cp, piezas);
        }
        TestGame.tick(1);
        List<VillagerEntityMCA> enanos = level.getEntitiesOfClass(VillagerEntityMCA.class, zona);
        // Two afterPlace calls over two chunks still yield only 5, so the dwarves come once per
        // village, not once per chunk.
        assertEquals(5, enanos.size());
        // Each dwarf stands one block above the lowest Y of the box of both pieces together.
        enanos.forEach(e -> assertEquals(piezas.calculateBoundingBox().minY() + 1, e.getY()));
        enanos.forEach(VillagerEntityMCA::discard);
    }
}
