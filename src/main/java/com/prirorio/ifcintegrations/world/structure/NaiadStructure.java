/*
 * Spawns the single template ifcintegrations:naiad_structure. The inherited findGenerationPoint
 * anchors it at the chunk's northwest corner, one block below the surface. It gives no start at
 * all when that surface lies within 10 blocks of the world bottom. createPiece turns the anchor
 * into a NaiadPiece, which loads the template unrotated and unmirrored.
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
 * Estructura de plantilla única "ifcintegrations:naiad_structure".
 */
public class NaiadStructure extends SingleTemplateStructure {
    /**
     * Decodes the standard structure settings only and builds the structure from them.
     */
    public static final MapCodec<NaiadStructure> CODEC = RecordCodecBuilder.mapCodec(inst ->
    inst.group(settingsCodec(inst)).apply(inst, NaiadStructure::new));

    public NaiadStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected StructurePiece createPiece(StructureTemplateManager mgr, BlockPos origin) {
        return new NaiadPiece(mgr, origin);
    }

    @Override
    public StructureType<?> type() { return ModStructures.NAIAD_STRUCTURE.get(); }

    public static class NaiadPiece extends SingleTemplatePiece {
        public NaiadPiece(StructureTemplateManager mgr, BlockPos origin) {
            super(ModStructures.NAIAD_PIECE.get(), mgr, "naiad_structure", origin);
        }

        /**
         * Reload path for saved chunks; the placement settings match those used at generation.
         */
        public NaiadPiece(CompoundTag tag, StructureTemplateManager mgr) {
            super(ModStructures.NAIAD_PIECE.get(), tag, mgr);
        }
    }
}
