/*
 * Places one fixed template per generated structure: findGenerationPoint reads the generation-time
 * surface height at the chunk's minimum-coordinate corner, rejects spots within 10 blocks of the
 * world's lowest build height, and returns a stub holding a single OberonPiece. OberonPiece places
 * that template without rotation or mirroring, keeps the entities stored in it, and applies the
 * same settings when rebuilt from saved NBT.
 */
package com.prirorio.ifcintegrations.world.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.prirorio.ifcintegrations.registry.ModStructures;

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
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class OberonStructure extends Structure {
    public static final MapCodec<OberonStructure> CODEC = RecordCodecBuilder.mapCodec(inst ->
    inst.group(settingsCodec(inst)).apply(inst, OberonStructure::new));

    public OberonStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos cp = ctx.chunkPos();
        // The corner block, not the chunk middle, is the anchor: chunk (2, -1) gives x = 32, z =
        // -16, and the template then extends from that corner.
        int x = cp.getMinBlockX();
        int z = cp.getMinBlockZ();

        // Altura de la superficie en generación
        int y = ctx.chunkGenerator().getFirstFreeHeight(
                x, z,
                Heightmap.Types.WORLD_SURFACE_WG,
                ctx.heightAccessor(),
                ctx.randomState()
        );
        // Descarta posiciones demasiado cerca del fondo del mundo
        if (y < ctx.heightAccessor().getMinBuildHeight() + 10) return Optional.empty();

        // getFirstFreeHeight returns the first free block above the surface, so y - 1 puts the
        // template origin on the topmost occupied block instead of one block above it.
        BlockPos start = new BlockPos(x, y - 1, z);
        return Optional.of(new GenerationStub(start, bld -> bld.addPiece(new OberonPiece(ctx.structureTemplateManager(), start))));
    }

    @Override
    public StructureType<?> type() { return ModStructures.OBERON_STRUCTURE.get(); }

    /** Una sola pieza = la plantilla base. */
    public static class OberonPiece extends TemplateStructurePiece {
        private static final ResourceLocation TEMPLATE =
                ResourceLocation.fromNamespaceAndPath("ifcintegrations", "oberon_structure");

        /**
         * Generation-time constructor: gen depth 0, and the template id string also serves as the
         * piece's template name.
         */
        public OberonPiece(StructureTemplateManager mgr, BlockPos origin) {
            super(ModStructures.OBERON_PIECE.get(), 0, mgr, TEMPLATE, TEMPLATE.toString(),
                    makeSettings(), origin);
        }

        /**
         * Constructor used when a saved piece is read back from NBT; its settings come from
         * makeSettings, so they stay the same as at first placement.
         */
        public OberonPiece(CompoundTag tag, StructureTemplateManager mgr) {
            super(ModStructures.OBERON_PIECE.get(), tag, mgr, rl -> makeSettings());
        }

        /**
         * setIgnoreEntities(false) keeps the entities stored in the template when it is placed.
         */
        private static StructurePlaceSettings makeSettings() {
            return new StructurePlaceSettings()
                    .setIgnoreEntities(false)
                    .setRotation(Rotation.NONE)
                    .setMirror(Mirror.NONE);
        }

        @Override protected void handleDataMarker(String function, BlockPos pos,
                                                  ServerLevelAccessor level, RandomSource rnd,
                                                  BoundingBox box) {
            // Los DATA markers no se procesan
        }
    }
}
