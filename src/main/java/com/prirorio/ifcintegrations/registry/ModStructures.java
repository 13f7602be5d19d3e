/*
 * Registers structure types and structure piece types for the mod's generated structures, under
 * the ifcintegrations namespace. Eight structures each get a pair: a structure type that gives the
 * game the structure's codec, and a piece type that rebuilds that structure's saved pieces. The
 * dwarf village entry registers a structure type alone. Structure types are used when datapack
 * structure definitions are decoded. Piece types are looked up by id when saved structure pieces
 * are read back with a chunk. Both deferred registers have to be attached to the mod event bus for
 * any of these ids to exist.
 */
package com.prirorio.ifcintegrations.registry;

import com.prirorio.ifcintegrations.world.structure.DryadStructure;
import com.prirorio.ifcintegrations.world.structure.DwarfVillageStructure;
import com.prirorio.ifcintegrations.world.structure.HamadryadeStructure;
import com.prirorio.ifcintegrations.world.structure.MeliadStructure;
import com.prirorio.ifcintegrations.world.structure.NaiadStructure;
import com.prirorio.ifcintegrations.world.structure.OberonStructure;
import com.prirorio.ifcintegrations.world.structure.OceanideStructure;
import com.prirorio.ifcintegrations.world.structure.SalamanderStructure;
import com.prirorio.ifcintegrations.world.structure.SylphStructure;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registro de estructuras y sus piezas.
 */
public class ModStructures {

    // Registro de TIPOS de estructura (Lo que define el "Generador")
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister
            .create(Registries.STRUCTURE_TYPE, "ifcintegrations");

    // Registro de TIPOS de pieza (Lo que define cada trozo de la estructura)
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES = DeferredRegister
            .create(Registries.STRUCTURE_PIECE, "ifcintegrations");

    // --- Oceanides ---

    public static final Supplier<StructureType<OceanideStructure>> OCEANIDE_STRUCTURE = STRUCTURE_TYPES
            .register("oceanide_structure", () -> () -> OceanideStructure.CODEC);

    /**
     * This factory runs when saved data is read back. It receives the piece's NBT tag and the
     * serialization context, and the piece uses the context's template manager to load its
     * template again.
     */
    public static final Supplier<StructurePieceType> OCEANIDE_PIECE = STRUCTURE_PIECES
            .register("oceanide_piece",
                    () -> (context, tag) -> new OceanideStructure.OceanidePiece(tag, context.structureTemplateManager()));

    // --- Naiades ---

    public static final Supplier<StructureType<NaiadStructure>> NAIAD_STRUCTURE = STRUCTURE_TYPES
            .register("naiad_structure", () -> () -> NaiadStructure.CODEC);

    /**
     * The name naiad_piece becomes the id stored with every saved piece of this type. Renaming it
     * leaves pieces in existing worlds with an id that no longer resolves.
     */
    public static final Supplier<StructurePieceType> NAIAD_PIECE = STRUCTURE_PIECES
            .register("naiad_piece",
                    () -> (context, tag) -> new NaiadStructure.NaiadPiece(tag, context.structureTemplateManager()));

    /**
     * The outer lambda is the deferred-register supplier. The inner lambda implements
     * StructureType, whose single method returns the codec used to decode dryad structure
     * definitions.
     */
    public static final Supplier<StructureType<DryadStructure>> DRYAD_STRUCTURE = STRUCTURE_TYPES
            .register("dryad_structure", () -> () -> DryadStructure.CODEC);

    public static final Supplier<StructurePieceType> DRYAD_PIECE = STRUCTURE_PIECES
            .register("dryad_piece",
                    () -> (context, tag) -> new DryadStructure.DryadPiece(tag, context.structureTemplateManager()));

    /**
     * A datapack structure file selects this generator with the type
     * ifcintegrations:meliad_structure, and its remaining fields are then parsed with
     * MeliadStructure.CODEC.
     */
    public static final Supplier<StructureType<MeliadStructure>> MELIAD_STRUCTURE = STRUCTURE_TYPES
            .register("meliad_structure", () -> () -> MeliadStructure.CODEC);

    public static final Supplier<StructurePieceType> MELIAD_PIECE = STRUCTURE_PIECES
            .register("meliad_piece",
                    () -> (context, tag) -> new MeliadStructure.MeliadPiece(tag, context.structureTemplateManager()));

    /**
     * Structure types and piece types live in separate registries, so each of these structures
     * needs one entry in each.
     */
    public static final Supplier<StructureType<SalamanderStructure>> SALAMANDER_STRUCTURE = STRUCTURE_TYPES
            .register("salamander_structure", () -> () -> SalamanderStructure.CODEC);

    public static final Supplier<StructurePieceType> SALAMANDER_PIECE = STRUCTURE_PIECES
            .register("salamander_piece",
                    () -> (context, tag) -> new SalamanderStructure.SalamanderPiece(tag, context.structureTemplateManager()));

    public static final Supplier<StructureType<SylphStructure>> SYLPH_STRUCTURE = STRUCTURE_TYPES
            .register("sylph_structure", () -> () -> SylphStructure.CODEC);

    /**
     * This factory has the same shape as the others: it takes only structureTemplateManager from
     * the context.
     */
    public static final Supplier<StructurePieceType> SYLPH_PIECE = STRUCTURE_PIECES
            .register("sylph_piece",
                    () -> (context, tag) -> new SylphStructure.SylphPiece(tag, context.structureTemplateManager()));

    public static final Supplier<StructureType<HamadryadeStructure>> HAMADRYADE_STRUCTURE = STRUCTURE_TYPES
            .register("hamadryade_structure", () -> () -> HamadryadeStructure.CODEC);

    public static final Supplier<StructurePieceType> HAMADRYADE_PIECE = STRUCTURE_PIECES
            .register("hamadryade_piece",
                    () -> (context, tag) -> new HamadryadeStructure.HamadryadePiece(tag, context.structureTemplateManager()));

    /**
     * Oberon uses the same pairing. The piece type each OberonPiece is constructed with decides
     * which factory rebuilds it when it is loaded.
     */
    public static final Supplier<StructureType<OberonStructure>> OBERON_STRUCTURE = STRUCTURE_TYPES
            .register("oberon_structure", () -> () -> OberonStructure.CODEC);

    public static final Supplier<StructurePieceType> OBERON_PIECE = STRUCTURE_PIECES
            .register("oberon_piece",
                    () -> (context, tag) -> new OberonStructure.OberonPiece(tag, context.structureTemplateManager()));

    // Aldeas

    public static final Supplier<StructureType<DwarfVillageStructure>> DWARF_VILLAGE_STRUCTURE = STRUCTURE_TYPES
            .register("dwarf_village", () -> () -> DwarfVillageStructure.CODEC);
}
