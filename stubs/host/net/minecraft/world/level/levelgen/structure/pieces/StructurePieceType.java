// Stand-in del juego (Minecraft 1.21.1): tipo de pieza registrado; rehace una pieza desde su NBT.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public interface StructurePieceType {
    StructurePieceType JIGSAW = Registry.register(BuiltInRegistries.STRUCTURE_PIECE, ResourceLocation.withDefaultNamespace("jigsaw"),
            (StructurePieceType) PoolElementStructurePiece::new);

    StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);
}
