// Stand-in del juego (Minecraft 1.21.1): pieza de una estructura jigsaw, coloca su elemento del grupo.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class PoolElementStructurePiece extends StructurePiece {
    protected final StructurePoolElement element;
    protected BlockPos position;
    private final int groundLevelDelta;
    protected final Rotation rotation;
    private final LiquidSettings liquidSettings;
    private final StructureTemplateManager structureTemplateManager;

    public PoolElementStructurePiece(StructureTemplateManager manager, StructurePoolElement element, BlockPos position, int groundLevelDelta,
            Rotation rotation, BoundingBox box, LiquidSettings liquidSettings) {
        super(StructurePieceType.JIGSAW, 0, box);
        this.structureTemplateManager = manager;
        this.element = element;
        this.position = position;
        this.groundLevelDelta = groundLevelDelta;
        this.rotation = rotation;
        this.liquidSettings = liquidSettings;
    }

    /** El elemento se guarda como JSON de su codec en "pool_element". */
    public PoolElementStructurePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(StructurePieceType.JIGSAW, tag);
        this.structureTemplateManager = context.structureTemplateManager();
        this.position = new BlockPos(tag.getInt("PosX"), tag.getInt("PosY"), tag.getInt("PosZ"));
        this.groundLevelDelta = tag.getInt("ground_level_delta");
        // Unlike the game, which stores pool_element as an NBT compound written through
        // registry-aware NbtOps, this stub stores and reads it as a JSON string.
        this.element = StructurePoolElement.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(tag.getString("pool_element"))).getOrThrow();
        this.rotation = Rotation.valueOf(tag.getString("rotation"));
        // The game also saves and reads liquid_settings and the jigsaw junctions; this stub saves
        // neither and always loads APPLY_WATERLOGGING.
        this.liquidSettings = LiquidSettings.APPLY_WATERLOGGING;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("PosX", position.getX());
        tag.putInt("PosY", position.getY());
        tag.putInt("PosZ", position.getZ());
        tag.putInt("ground_level_delta", groundLevelDelta);
        tag.putString("pool_element", StructurePoolElement.CODEC.encodeStart(JsonOps.INSTANCE, element).getOrThrow().toString());
        tag.putString("rotation", rotation.name());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        element.place(structureTemplateManager, level, structureManager, generator, position, pos, rotation, box, random, liquidSettings, false);
    }

    @Override
    public void move(int x, int y, int z) {
        super.move(x, y, z);
        position = position.offset(x, y, z);
    }

    public int getGroundLevelDelta() { return groundLevelDelta; }
}
