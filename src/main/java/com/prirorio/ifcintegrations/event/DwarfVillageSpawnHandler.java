/*
 * Spawns MCA villagers with the dwarfism trait the first time a chunk is generated that holds the
 * start of the dwarf_village structure. The chunk-load handler only queues positions, and the tick
 * handler later turns them into villagers. The two handlers share a static position list and the
 * level those positions belong to. The tick handler empties both once it has spawned everything it
 * queued.
 */
package com.prirorio.ifcintegrations.event;

import java.util.ArrayList;
import java.util.List;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * DWARF VILLAGE SPAWN HANDLER
 *
 * Spawns villagers when new chunks holding the start of a Dwarf Village structure are loaded.
 * Spawn positions are queued on chunk load and the MCA villagers are created on the next level tick.
 */
@EventBusSubscriber(modid = "ifcintegrations")
public class DwarfVillageSpawnHandler {

    /**
     * Holds the queued positions; their Y value is only a placeholder, because the tick handler
     * takes the height from the heightmap at each X/Z.
     */
    private static final List<BlockPos> pendingSpawns = new ArrayList<>();
    /**
     * Level the queued positions belong to; ticks of any other level skip the queue.
     */
    private static ServerLevel pendingLevel = null;

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Chunks loaded again from the save are ignored, so a village only gets villagers when it
        // is first generated.
        if (!event.isNewChunk()) return;

        ChunkAccess chunk = event.getChunk();

        Structure dwarfVillage = serverLevel.registryAccess()
                .registryOrThrow(Registries.STRUCTURE)
                .get(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "dwarf_village"));

        // The lookup gives null when the structure isn't present in the registry, so the handler
        // stops there.
        if (dwarfVillage == null) return;

        StructureStart start = chunk.getStartForStructure(dwarfVillage);
        // Most chunks that the village covers don't hold its start, so they end here and the
        // village is only handled once.
        if (start == null || !start.isValid()) return;

        BoundingBox bb = start.getBoundingBox();
        // Integer midpoint of the bounding box, e.g. minX 100 and maxX 131 give 231 / 2 = 115.
        BlockPos center = new BlockPos(
                (bb.maxX() + bb.minX()) / 2,
                bb.minY() + 1,
                (bb.maxZ() + bb.minZ()) / 2
        );

        pendingLevel = serverLevel;

        // Queue five spawn positions scattered around the village center
        for (int i = 0; i < 5; i++) {
            // nextInt(20) - 10 gives an offset from -10 to 9 on each axis.
            int offsetX = serverLevel.getRandom().nextInt(20) - 10;
            int offsetZ = serverLevel.getRandom().nextInt(20) - 10;
            pendingSpawns.add(new BlockPos(center.getX() + offsetX, center.getY(), center.getZ() + offsetZ));
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (pendingSpawns.isEmpty() || pendingLevel == null) return;
        if (pendingLevel != serverLevel) return;

        RandomSource random = serverLevel.getRandom();

        // The loop runs over a copy, so adding to the list while it runs can't break the
        // iteration.
        for (BlockPos pos : new ArrayList<>(pendingSpawns)) {
            // MOTION_BLOCKING_NO_LEAVES ignores leaves, so villagers are placed on the ground
            // under trees rather than on the canopy.
            int groundY = serverLevel.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos
            ).getY();

            BlockPos spawnPos = new BlockPos(pos.getX(), groundY, pos.getZ());

            boolean isMale = random.nextBoolean();
            VillagerEntityMCA villager;

            if (isMale) {
                villager = EntitiesMCA.MALE_VILLAGER.create(serverLevel);
            } else {
                villager = EntitiesMCA.FEMALE_VILLAGER.create(serverLevel);
            }

            if (villager == null) continue;

            // Adding 0.5 puts the villager in the middle of the block, and it faces a random
            // direction.
            villager.moveTo(
                    spawnPos.getX() + 0.5,
                    spawnPos.getY(),
                    spawnPos.getZ() + 0.5,
                    random.nextFloat() * 360f,
                    0f
            );

            villager.finalizeSpawn(
                    serverLevel,
                    serverLevel.getCurrentDifficultyAt(spawnPos),
                    MobSpawnType.STRUCTURE,
                    null
            );

            // The trait is added after finalizeSpawn, so the setup done there doesn't undo it.
            villager.getTraits().addTrait(Traits.DWARFISM);
            // Persistence keeps the villager from despawning naturally.
            villager.setPersistenceRequired();

            serverLevel.addFreshEntity(villager);
        }

        // Emptying the queue makes later ticks return early until another village chunk is
        // generated.
        pendingSpawns.clear();
        pendingLevel = null;
    }
}
