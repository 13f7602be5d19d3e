/*
 * Builds the single-template structure ifcintegrations:sylph_structure. The base class anchors it
 * one block below the surface at the chunk's minimum corner, skips heights within 10 blocks of the
 * world bottom, and gets the piece from createPiece. SylphPiece loads the template without
 * rotation or mirror.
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
 * Estructura de plantilla única "ifcintegrations:sylph_structure".
 */
public class SylphStructure extends SingleTemplateStructure {
    /**
     * Only the shared structure settings are read and passed to the constructor.
     */
    public static final MapCodec<SylphStructure> CODEC = RecordCodecBuilder.mapCodec(inst ->
    inst.group(settingsCodec(inst)).apply(inst, SylphStructure::new));

    public SylphStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected StructurePiece createPiece(StructureTemplateManager mgr, BlockPos origin) {
        return new SylphPiece(mgr, origin);
    }

    @Override
    public StructureType<?> type() { return ModStructures.SYLPH_STRUCTURE.get(); }

    public static class SylphPiece extends SingleTemplatePiece {
        public SylphPiece(StructureTemplateManager mgr, BlockPos origin) {
            super(ModStructures.SYLPH_PIECE.get(), mgr, "sylph_structure", origin);
        }

        /**
         * Loads a saved piece from its tag, with the same placement settings as at generation.
         */
        public SylphPiece(CompoundTag tag, StructureTemplateManager mgr) {
            super(ModStructures.SYLPH_PIECE.get(), tag, mgr);
        }
    }
}
