// Stand-in del juego (Minecraft 1.21.1): elemento jigsaw que coloca una plantilla (sin procesadores).
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
    /**
     * The game's codec also reads processors; this stub reads only location and projection and
     * applies no processors.
     */
    public static final MapCodec<SinglePoolElement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString).fieldOf("location").forGetter(e -> e.template),
            StructureTemplatePool.Projection.CODEC.fieldOf("projection").forGetter(StructurePoolElement::getProjection))
            .apply(i, SinglePoolElement::new));

    protected final ResourceLocation template;

    protected SinglePoolElement(ResourceLocation template, StructureTemplatePool.Projection projection) {
        super(projection);
        this.template = template;
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager manager, BlockPos pos, Rotation rotation) {
        return manager.getOrCreate(template).getBoundingBox(new StructurePlaceSettings().setRotation(rotation), pos);
    }

    @Override
    public boolean place(StructureTemplateManager manager, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            BlockPos offset, BlockPos pos, Rotation rotation, BoundingBox box, RandomSource random, LiquidSettings liquidSettings, boolean keepJigsaws) {
        // liquidSettings and keepJigsaws are ignored here; the game applies processors, liquid
        // settings and, unless keepJigsaws is set, jigsaw replacement.
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation).setBoundingBox(box);
        return manager.getOrCreate(template).placeInWorld(level, offset, pos, settings, random, 18);
    }

    @Override public String toString() { return "Single[" + template + "]"; }
}
