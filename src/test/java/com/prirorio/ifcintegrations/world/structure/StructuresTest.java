package com.prirorio.ifcintegrations.world.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import com.prirorio.ifcintegrations.TestGame;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import org.junit.jupiter.api.Test;

/** J25: Oberón y las siete estructuras elementales. */
class StructuresTest {

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ifcintegrations", path);
    }

    @Test
    void eachStructureStartsItsTemplateAtTheChunkCornerOneBlockIntoTheGround() {
        ServerLevel level = TestGame.level();
        Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        var ctx = new StructurePieceSerializationContext(level.registryAccess(), level.getStructureManager());
        // Con la superficie en y=4 (menos de 10 sobre el fondo) no hay punto de generación.
        assertTrue(level.generateChunkWithStructure(structures.get(id("oberon_structure")), new ChunkPos(331, 0)).getAllStarts().isEmpty());

        level.flatLayers.addAll(Collections.nCopies(12, Blocks.STONE.defaultBlockState()));
        try {
            String[] names = { "oberon", "dryad", "hamadryade", "meliad", "naiad", "oceanide", "salamander", "sylph" };
            for (int i = 0; i < names.length; i++) {
                Structure structure = structures.get(id(names[i] + "_structure"));
                ChunkPos cp = new ChunkPos(332 + i, i);
                StructurePiece piece = level.generateChunkWithStructure(structure, cp).getStartForStructure(structure).getPieces().get(0);
                assertEquals(BuiltInRegistries.STRUCTURE_PIECE.get(id(names[i] + "_piece")), piece.getType(), names[i]);
                // Guardada y rehecha por su tipo registrado, como al recargar el chunk: plantilla y esquina en y=16-1.
                CompoundTag tag = piece.getType().load(ctx, piece.createTag(ctx)).createTag(ctx);
                assertEquals("ifcintegrations:" + names[i] + "_structure", tag.getString("Template"));
                assertEquals(List.of(cp.getMinBlockX(), 15, cp.getMinBlockZ()), List.of(tag.getInt("TPX"), tag.getInt("TPY"), tag.getInt("TPZ")));
            }
        } finally {
            level.flatLayers.subList(level.flatLayers.size() - 12, level.flatLayers.size()).clear();
        }
    }
}
