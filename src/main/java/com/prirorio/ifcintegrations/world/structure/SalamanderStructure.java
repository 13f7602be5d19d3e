/*
 * Generates the ifcintegrations:salamander_structure template once at a chosen chunk. The
 * inherited findGenerationPoint sets the origin at the chunk's northwest corner, one block below
 * the surface. It refuses origins within 10 blocks of the world bottom, and then calls
 * createPiece. SalamanderPiece places the template with rotation and mirror both fixed to none.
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
 * Estructura de plantilla única "ifcintegrations:salamander_structure".
 */
public class SalamanderStructure extends SingleTemplateStructure {
    /**
     * Decodes the standard structure settings only, so the structure's definition adds no fields
     * of its own.
     */
    public static final MapCodec<SalamanderStructure> CODEC = RecordCodecBuilder.mapCodec(inst ->
    inst.group(settingsCodec(inst)).apply(inst, SalamanderStructure::new));

    public SalamanderStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected StructurePiece createPiece(StructureTemplateManager mgr, BlockPos origin) {
        return new SalamanderPiece(mgr, origin);
    }

    @Override
    public StructureType<?> type() { return ModStructures.SALAMANDER_STRUCTURE.get(); }

    public static class SalamanderPiece extends SingleTemplatePiece {
        public SalamanderPiece(StructureTemplateManager mgr, BlockPos origin) {
            super(ModStructures.SALAMANDER_PIECE.get(), mgr, "salamander_structure", origin);
        }

        /**
         * Rebuilds the piece from saved chunk data, restoring the same placement settings as when
         * it was first generated.
         */
        public SalamanderPiece(CompoundTag tag, StructureTemplateManager mgr) {
            super(ModStructures.SALAMANDER_PIECE.get(), tag, mgr);
        }
    }
}
