/*
 * Places ifcintegrations:oceanide_structure as a single piece. The base class picks the start at
 * the chunk's minimum x and z, one block below the first free height, and drops the chunk when
 * that height is under the world bottom plus 10. createPiece then wraps the start in an
 * OceanidePiece, which uses no rotation or mirror.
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
 * Estructura de plantilla única "ifcintegrations:oceanide_structure".
 */
public class OceanideStructure extends SingleTemplateStructure {
    /**
     * Carries only the common structure settings; the constructor receives them unchanged.
     */
    public static final MapCodec<OceanideStructure> CODEC = RecordCodecBuilder.mapCodec(inst ->
    inst.group(settingsCodec(inst)).apply(inst, OceanideStructure::new));

    public OceanideStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected StructurePiece createPiece(StructureTemplateManager mgr, BlockPos origin) {
        return new OceanidePiece(mgr, origin);
    }

    @Override
    public StructureType<?> type() { return ModStructures.OCEANIDE_STRUCTURE.get(); }

    public static class OceanidePiece extends SingleTemplatePiece {
        /**
         * The template name is namespaced as ifcintegrations:oceanide_structure by the base piece.
         */
        public OceanidePiece(StructureTemplateManager mgr, BlockPos origin) {
            super(ModStructures.OCEANIDE_PIECE.get(), mgr, "oceanide_structure", origin);
        }

        public OceanidePiece(CompoundTag tag, StructureTemplateManager mgr) {
            super(ModStructures.OCEANIDE_PIECE.get(), tag, mgr);
        }
    }
}
