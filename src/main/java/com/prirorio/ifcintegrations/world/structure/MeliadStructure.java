/*
 * Generates one unrotated, unmirrored copy of ifcintegrations:meliad_structure per placement. The
 * base class's findGenerationPoint supplies the origin: the chunk's minimum x and z, one block
 * below the surface height. It rejects heights within 10 blocks of the build floor. It then calls
 * createPiece to get a MeliadPiece at that origin.
 */
package com.prirorio.ifcintegrations.world.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.prirorio.ifcintegrations.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Estructura de plantilla única "ifcintegrations:meliad_structure".
 */
public class MeliadStructure extends SingleTemplateStructure {
    /**
     * Only the shared structure settings are decoded; nothing specific to this structure is read.
     */
    public static final MapCodec<MeliadStructure> CODEC = RecordCodecBuilder.mapCodec(inst ->
    inst.group(settingsCodec(inst)).apply(inst, MeliadStructure::new));

    public MeliadStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected StructurePiece createPiece(StructureTemplateManager mgr, BlockPos origin) {
        return new MeliadPiece(mgr, origin);
    }

    @Override
    public StructureType<?> type() { return ModStructures.MELIAD_STRUCTURE.get(); }

    public static class MeliadPiece extends SingleTemplatePiece {
        public MeliadPiece(StructureTemplateManager mgr, BlockPos origin) {
            super(ModStructures.MELIAD_PIECE.get(), mgr, "meliad_structure", origin);
        }

        /**
         * Rebuilds a saved piece from its chunk tag, with the same fixed placement settings as at
         * generation.
         */
        public MeliadPiece(CompoundTag tag, StructureTemplateManager mgr) {
            super(ModStructures.MELIAD_PIECE.get(), tag, mgr);
        }
    }
}
