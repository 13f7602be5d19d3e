package com.prirorio.ifcintegrations.world.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.prirorio.ifcintegrations.IFCConfig;
import com.prirorio.ifcintegrations.registry.ModStructures;

import java.util.Optional;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

/**
 * Jigsaw-built structure that also spawns five persistent MCA villagers with the dwarfism trait
 * near the middle of the village.
 */
public class DwarfVillageStructure extends Structure {
    public static final MapCodec<DwarfVillageStructure> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(settingsCodec(instance)).apply(instance, DwarfVillageStructure::new)
    );

    public DwarfVillageStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // The config switch is read at every generation attempt, so turning it off stops new
        // villages without touching the registry entries.
        if (!IFCConfig.ALDEA_ENANOS_ENABLED.get()) {
            return Optional.empty();
        }

        BlockPos blockPos = context.chunkPos().getMiddleBlockPosition(0);
        // Y is zero because the heightmap passed to addPieces below replaces it with the surface
        // height at this column.
        BlockPos finalPos = new BlockPos(blockPos.getX(), 0, blockPos.getZ());

        Holder.Reference<StructureTemplatePool> poolHolder = context.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL)
                .getHolderOrThrow(ResourceKey.create(Registries.TEMPLATE_POOL, ResourceLocation.fromNamespaceAndPath("ifcintegrations", "dwarf_village_start")));
        
        // Depth 6 caps the jigsaw chain, and 80 is the maximum horizontal distance from the start
        // that pieces may reach. A missing "dwarf_village_start" pool throws rather than skipping
        // generation.
        return JigsawPlacement.addPieces(context, poolHolder, Optional.empty(), 6,
                finalPos, false, Optional.of(Heightmap.Types.WORLD_SURFACE_WG), 80, PoolAliasLookup.EMPTY, JigsawStructure.DEFAULT_DIMENSION_PADDING, JigsawStructure.DEFAULT_LIQUID_SETTINGS);
    }
    
    @Override
    public void afterPlace(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, RandomSource random, BoundingBox boundingBox, ChunkPos chunkPos, PiecesContainer pieces) {
        super.afterPlace(level, structureManager, chunkGenerator, random, boundingBox, chunkPos, pieces);
        // boundingBox es la zona del chunk que se coloca (toda la altura del mundo), no la aldea: el
        // centro sale de la caja de todas sus piezas. La división entera redondea el punto medio
        // hacia abajo (de X 10 a 41 el centro es 25); Y queda un bloque sobre el suelo de la aldea.
        BoundingBox villageBox = pieces.calculateBoundingBox();
        BlockPos center = new BlockPos(
            (villageBox.maxX() + villageBox.minX()) / 2,
            villageBox.minY() + 1,
            (villageBox.maxZ() + villageBox.minZ()) / 2
        );
        // Este método corre una vez por cada chunk que toca la aldea; solo el chunk que guarda su
        // centro trae a los cinco aldeanos, así que son cinco por aldea.
        if (!chunkPos.equals(new ChunkPos(center))) return;
        
        ServerLevel serverLevel = level.getLevel();
        // La aparición se deja al hilo del servidor, fuera de la generación, y allí usa el azar del
        // nivel: el de la generación sigue en uso en el hilo que genera.
        serverLevel.getServer().execute(() -> {
            for (int i = 0; i < 5; i++) {
                boolean isMale = serverLevel.random.nextBoolean();
                VillagerEntityMCA villager = isMale ? EntitiesMCA.MALE_VILLAGER.create(serverLevel) : EntitiesMCA.FEMALE_VILLAGER.create(serverLevel);
                if (villager != null) {
                    // nextInt(16) - 8 gives offsets from -8 to 7, so villagers land inside a 16 by
                    // 16 square that is slightly off-centre towards negative X and Z.
                    int offsetX = serverLevel.random.nextInt(16) - 8;
                    int offsetZ = serverLevel.random.nextInt(16) - 8;
                    BlockPos spawnPos = new BlockPos(center.getX() + offsetX, center.getY(), center.getZ() + offsetZ);

                    villager.moveTo(spawnPos.getX() + .5, spawnPos.getY(), spawnPos.getZ() + .5, serverLevel.random.nextFloat() * 360, 0);
                    villager.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(spawnPos), MobSpawnType.STRUCTURE, null);
                    villager.getTraits().addTrait(Traits.DWARFISM);
                    // Gender is set again after finalizeSpawn so it matches the entity type picked
                    // from isMale.
                    villager.getGenetics().setGender(isMale ? Gender.MALE : Gender.FEMALE);
                    // Without this, structure-spawned villagers could despawn like ordinary mobs.
                    villager.setPersistenceRequired();
                    serverLevel.addFreshEntity(villager);
                }
            }
        });
    }
    
    @Override
    public StructureType<?> type() {
        return ModStructures.DWARF_VILLAGE_STRUCTURE.get();
    }
}
