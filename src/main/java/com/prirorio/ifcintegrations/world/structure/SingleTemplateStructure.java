package com.prirorio.ifcintegrations.world.structure;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Base de las estructuras elementales: como OberonStructure, una sola plantilla sin rotar ni
 * reflejar en la esquina noroeste del chunk elegido, apoyada un bloque por debajo de la superficie.
 */
public abstract class SingleTemplateStructure extends Structure {

    protected SingleTemplateStructure(StructureSettings settings) {
        super(settings);
    }

    /**
     * Each subclass returns its own piece, placed at the given origin.
     */
    protected abstract StructurePiece createPiece(StructureTemplateManager mgr, BlockPos origin);

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos cp = ctx.chunkPos();
        // The chunk's minimum X and Z is its northwest corner. For example, chunk (90, 10) starts
        // at block (1440, 160).
        int x = cp.getMinBlockX();
        int z = cp.getMinBlockZ();
        // WORLD_SURFACE_WG is the worldgen surface height, so the structure sits on terrain before
        // features are placed.
        int y = ctx.chunkGenerator().getFirstFreeHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                ctx.heightAccessor(), ctx.randomState());
        // Descarta posiciones demasiado cerca del fondo del mundo
        if (y < ctx.heightAccessor().getMinBuildHeight() + 10) return Optional.empty();

        // Lowering by one makes the template's bottom layer replace the top surface block.
        BlockPos start = new BlockPos(x, y - 1, z);
        // The piece is only built when the stub runs. It uses the same start as the stub.
        return Optional.of(new GenerationStub(start, bld -> bld.addPiece(createPiece(ctx.structureTemplateManager(), start))));
    }

    /** La pieza única: la plantilla "ifcintegrations:<nombre>". */
    public abstract static class SingleTemplatePiece extends TemplateStructurePiece {

        protected SingleTemplatePiece(StructurePieceType type, StructureTemplateManager mgr, String template, BlockPos origin) {
            // Generation depth is 0. The resource location and the template name come from the
            // same string.
            super(type, 0, mgr, ResourceLocation.fromNamespaceAndPath("ifcintegrations", template),
                    "ifcintegrations:" + template, makeSettings(), origin);
        }

        /** Al cargar un chunk guardado; los ajustes deben ser los mismos que al generarla. */
        protected SingleTemplatePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager mgr) {
            // The stored location is ignored here. These settings must match the ones used at
            // generation, or a reloaded piece would be placed differently.
            super(type, tag, mgr, rl -> makeSettings());
        }

        private static StructurePlaceSettings makeSettings() {
            // Entities saved in the template are also placed.
            return new StructurePlaceSettings()
                    .setIgnoreEntities(false)
                    .setRotation(Rotation.NONE)
                    .setMirror(Mirror.NONE);
        }

        /**
         * Required override; data markers in the template have no effect.
         */
        @Override
        protected void handleDataMarker(String function, BlockPos pos, ServerLevelAccessor level, RandomSource rnd, BoundingBox box) {
            // Los DATA markers no se procesan
        }
    }
}
