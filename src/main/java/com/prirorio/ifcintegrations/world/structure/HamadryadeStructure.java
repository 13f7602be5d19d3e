/*
 * Places the ifcintegrations:hamadryade_structure template once per chosen chunk. The base class
 * finds the start point: the chunk's northwest corner, one block under the first free height,
 * unless that height is within 10 blocks of the world bottom. The base then asks createPiece for
 * the piece, and HamadryadePiece loads the template with no rotation or mirror.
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
 * Estructura de plantilla única "ifcintegrations:hamadryade_structure".
 */
public class HamadryadeStructure extends SingleTemplateStructure {
    /**
     * Reads just the common structure settings, so this structure needs no extra keys in its
     * definition.
     */
    public static final MapCodec<HamadryadeStructure> CODEC = RecordCodecBuilder.mapCodec(inst ->
    inst.group(settingsCodec(inst)).apply(inst, HamadryadeStructure::new));

    public HamadryadeStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected StructurePiece createPiece(StructureTemplateManager mgr, BlockPos origin) {
        return new HamadryadePiece(mgr, origin);
    }

    @Override
    public StructureType<?> type() { return ModStructures.HAMADRYADE_STRUCTURE.get(); }

    public static class HamadryadePiece extends SingleTemplatePiece {
        /**
         * The base prefixes the template name with the ifcintegrations namespace.
         */
        public HamadryadePiece(StructureTemplateManager mgr, BlockPos origin) {
            super(ModStructures.HAMADRYADE_PIECE.get(), mgr, "hamadryade_structure", origin);
        }

        public HamadryadePiece(CompoundTag tag, StructureTemplateManager mgr) {
            super(ModStructures.HAMADRYADE_PIECE.get(), tag, mgr);
        }
    }
}
