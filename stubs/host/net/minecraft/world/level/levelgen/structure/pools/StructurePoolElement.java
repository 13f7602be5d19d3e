// Stand-in del juego (Minecraft 1.21.1): elemento de un grupo de plantillas jigsaw.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Unlike the game, whose element codec also takes list, feature and empty elements, this stub
 * always encodes an element as minecraft:single_pool_element.
 */
public abstract class StructurePoolElement {
    /** Solo hay elementos de una plantilla ("single_pool_element" y "legacy_single_pool_element"). */
    public static final Codec<StructurePoolElement> CODEC = Codec.STRING.dispatch("element_type", e -> "minecraft:single_pool_element",
            t -> t.endsWith("single_pool_element") ? SinglePoolElement.CODEC : null);

    private StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) { this.projection = projection; }

    public static Function<StructureTemplatePool.Projection, SinglePoolElement> single(String id) {
        return p -> new SinglePoolElement(ResourceLocation.parse(id), p);
    }

    public StructureTemplatePool.Projection getProjection() { return projection; }

    public int getGroundLevelDelta() { return 1; }

    public abstract BoundingBox getBoundingBox(StructureTemplateManager manager, BlockPos pos, Rotation rotation);

    public abstract boolean place(StructureTemplateManager manager, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            BlockPos offset, BlockPos pos, Rotation rotation, BoundingBox box, RandomSource random, LiquidSettings liquidSettings, boolean keepJigsaws);
}
