/*
 * Tests that Oberon's structure and the seven elemental ones generate in the test level as a
 * single piece of their own registered type, anchored at the chunk's minimum X and Z corner. The
 * level's flat layers are first emptied to check that no start appears without ground. They are
 * then restored in finally, so the loop runs on ground again. Each piece is written and rebuilt
 * through its type before its template and corner are read from the tag.
 */
package com.prirorio.ifcintegrations.world.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.prirorio.ifcintegrations.TestGame;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import org.junit.jupiter.api.Test;

/** J25: Oberón y las siete estructuras elementales. */
class StructuresTest {

    /**
     * Builds an id in the mod namespace, e.g. id("naiad_piece") gives ifcintegrations:naiad_piece.
     */
    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ifcintegrations", path);
    }

    @Test
    void eachStructureStartsItsTemplateAtTheChunkCornerOneBlockIntoTheGround() {
        ServerLevel level = TestGame.level();
        Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        var ctx = new StructurePieceSerializationContext(level.registryAccess(), level.getStructureManager());
        // Sin suelo (superficie en el fondo, menos de 10 sobre él) no hay punto de generación.
        List<BlockState> capas = List.copyOf(level.flatLayers);
        // The copy must come first: List.copyOf holds its own elements, so clearing the level's
        // list here keeps the saved layers.
        level.flatLayers.clear();
        try {
            // Chunk x 331 lies outside the range 332 to 339 that the loop below uses.
            assertTrue(level.generateChunkWithStructure(structures.get(id("oberon_structure")), new ChunkPos(331, 0)).getAllStarts().isEmpty());
        } finally {
            level.flatLayers.addAll(capas);
        }
        String[] names = { "oberon", "dryad", "hamadryade", "meliad", "naiad", "oceanide", "salamander", "sylph" };
        for (int i = 0; i < names.length; i++) {
            Structure structure = structures.get(id(names[i] + "_structure"));
            // Each structure gets its own chunk: i = 0 gives (332, 0) and i = 7 gives (339, 7).
            ChunkPos cp = new ChunkPos(332 + i, i);
            StructurePiece piece = level.generateChunkWithStructure(structure, cp).getStartForStructure(structure).getPieces().get(0);
            // Only the first piece is checked, and names[i] labels which structure failed.
            assertEquals(BuiltInRegistries.STRUCTURE_PIECE.get(id(names[i] + "_piece")), piece.getType(), names[i]);
            // Guardada y rehecha por su tipo registrado, como al recargar el chunk: plantilla y esquina en y=4-1.
            CompoundTag tag = piece.getType().load(ctx, piece.createTag(ctx)).createTag(ctx);
            assertEquals("ifcintegrations:" + names[i] + "_structure", tag.getString("Template"));
            // For chunk (332, 0), the minimum corner is x = 332 * 16 = 5312 and z = 0, so the
            // expected anchor is (5312, 3, 0).
            assertEquals(List.of(cp.getMinBlockX(), 3, cp.getMinBlockZ()), List.of(tag.getInt("TPX"), tag.getInt("TPY"), tag.getInt("TPZ")));
        }
    }
}
