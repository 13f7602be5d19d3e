/*
 * Builds a structure from the single template ifcintegrations:dryad_structure. The inherited
 * findGenerationPoint picks the chunk's northwest corner, one block below the surface, and skips
 * spots within 10 blocks of the world bottom. It then calls createPiece at that point. DryadPiece
 * places the template without rotation or mirroring.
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
 * Estructura de plantilla única "ifcintegrations:dryad_structure".
 */
public class DryadStructure extends SingleTemplateStructure {
    /**
     * Decodes only the standard structure settings and hands them to the constructor, so this
     * type's data entry carries no fields of its own.
     */
    public static final MapCodec<DryadStructure> CODEC = RecordCodecBuilder.mapCodec(inst ->
    inst.group(settingsCodec(inst)).apply(inst, DryadStructure::new));

    public DryadStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected StructurePiece createPiece(StructureTemplateManager mgr, BlockPos origin) {
        return new DryadPiece(mgr, origin);
    }

    @Override
    public StructureType<?> type() { return ModStructures.DRYAD_STRUCTURE.get(); }

    public static class DryadPiece extends SingleTemplatePiece {
        public DryadPiece(StructureTemplateManager mgr, BlockPos origin) {
            super(ModStructures.DRYAD_PIECE.get(), mgr, "dryad_structure", origin);
        }

        /**
         * Used when a saved chunk is reloaded. The base rebuilds the same placement settings that
         * were used at generation.
         */
        public DryadPiece(CompoundTag tag, StructureTemplateManager mgr) {
            super(ModStructures.DRYAD_PIECE.get(), tag, mgr);
        }
    }
}
