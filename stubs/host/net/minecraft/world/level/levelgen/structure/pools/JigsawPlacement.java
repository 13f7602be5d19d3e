// Stand-in del juego (Minecraft 1.21.1): arma una estructura jigsaw. Aquí solo el elemento inicial del grupo:
// las conexiones jigsaw hacia otros grupos no se siguen.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public class JigsawPlacement {
    /** Elige un elemento del grupo con un giro al azar y, si se pide, lo asienta sobre el mapa de alturas. */
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsawName, int maxDepth, BlockPos pos, boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, PoolAliasLookup aliasLookup,
            DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        // startJigsawName, maxDepth, useExpansionHack, maxDistanceFromCenter, aliasLookup and
        // dimensionPadding are ignored. The game uses them to align, grow and bound the structure.
        Rotation rotation = Rotation.getRandom(context.random());
        StructurePoolElement element = startPool.value().getRandomTemplate(context.random());
        if (element == null) return Optional.empty();
        BoundingBox box = element.getBoundingBox(context.structureTemplateManager(), pos, rotation);
        PoolElementStructurePiece piece = new PoolElementStructurePiece(context.structureTemplateManager(), element, pos,
                element.getGroundLevelDelta(), rotation, box, liquidSettings);
        int x = (box.maxX() + box.minX()) / 2, z = (box.maxZ() + box.minZ()) / 2;
        int y = pos.getY() + projectStartToHeightmap.map(type -> context.chunkGenerator()
                .getFirstFreeHeight(x, z, type, context.heightAccessor(), context.randomState())).orElse(0);
        piece.move(0, y - (box.minY() + piece.getGroundLevelDelta()), 0);
        return Optional.of(new Structure.GenerationStub(new BlockPos(x, y, z), builder -> builder.addPiece(piece)));
    }
}
