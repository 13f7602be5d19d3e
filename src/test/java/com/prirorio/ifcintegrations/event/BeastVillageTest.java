package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Predicate;

import com.prirorio.ifcintegrations.BeastChunkTracker;
import com.prirorio.ifcintegrations.IFCConfig;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.BeastManEntity;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J30: un chunk con aldea reparte 1-3 hombres bestia según el bioma, una vez por zona. */
class BeastVillageTest {
    private final ServerLevel level = TestGame.level();

    /** Genera en el bioma dado un chunk nuevo con una aldea (la de enanos, cuya clave contiene "village"). */
    private List<BeastManEntity> aldea(int cx, int cz, ResourceKey<Biome> bioma) {
        // The biome is swapped only for this generation. It is restored in finally, so later
        // generation uses the previous biome even if this call throws.
        ResourceKey<Biome> antes = level.biome;
        level.biome = bioma;
        try {
            level.generateChunkWithStructure(level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                    .get(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "dwarf_village")), new ChunkPos(cx, cz));
        } finally {
            level.biome = antes;
        }
        // The search box reaches one block past the chunk on each horizontal side and spans y -10
        // to 80.
        return level.getEntitiesOfClass(BeastManEntity.class, new AABB(cx * 16 - 1, -10, cz * 16 - 1, cx * 16 + 17, 80, cz * 16 + 17));
    }

    private BeastChunkTracker marcas() {
        // The name must match the one the tracker is stored under; any other name yields a
        // separate, empty tracker.
        return level.getDataStorage().computeIfAbsent(BeastChunkTracker.FACTORY, "ifcintegrations_beast_chunks");
    }

    @AfterEach
    void limpiar() {
        // One tick first lets pending spawns appear so they are discarded too.
        TestGame.tick(1);
        // The box covers chunks x 499 to 531 (7990/16 ≈ 499.4, 8510/16 ≈ 531.9) and z -14 to 13,
        // which includes every village generated in this class.
        level.getEntitiesOfClass(VillagerEntityMCA.class, new AABB(7990, -10, -210, 8510, 80, 210)).forEach(VillagerEntityMCA::discard);
    }

    @Test
    void aldeaEnLaTaigaTraeCaninosUnaVezPorZona() {
        List<BeastManEntity> bestias = aldea(500, -12, Biomes.TAIGA);
        assertTrue(bestias.size() >= 1 && bestias.size() <= 3, "bestias: " + bestias.size());
        bestias.forEach(b -> assertTrue(b.isCanine() && !b.isFeline() && !b.isHarpy() && !b.isCervid()));
        // Marca los 25x25 chunks de alrededor, y la marca sobrevive a guardar y leer
        CompoundTag guardado = marcas().save(new CompoundTag(), level.registryAccess());
        BeastChunkTracker leido = BeastChunkTracker.FACTORY.deserializer().apply(guardado, level.registryAccess());
        // The 25x25 zone around (500, -12) spans x 488..512 and z -24..0. (512, 0) and (488, -24)
        // are opposite corners, and x=513 is just outside.
        assertTrue(leido.isProcessed(512, 0) && leido.isProcessed(488, -24));
        assertFalse(leido.isProcessed(513, -12));
        // Otra aldea dentro de la zona ya no trae a nadie
        assertTrue(aldea(505, -12, Biomes.TAIGA).isEmpty());
    }

    private static void rasgo(List<BeastManEntity> bestias, Predicate<BeastManEntity> rasgo) {
        assertFalse(bestias.isEmpty());
        assertTrue(bestias.stream().allMatch(rasgo));
    }

    @Test
    void cadaBiomaSuRasgoYLosDemasNada() {
        // Each chunk is chosen just outside earlier zones. 513 is past 512, 526 is past the plains
        // zone 501..525, and z=1 is past 0.
        rasgo(aldea(513, -12, Biomes.PLAINS), BeastManEntity::isFeline);
        rasgo(aldea(526, -12, Biomes.SNOWY_PLAINS), BeastManEntity::isHarpy);
        rasgo(aldea(500, 1, Biomes.SAVANNA), BeastManEntity::isCervid);
        // Un bioma fuera de la tabla no trae a nadie pero marca la zona igualmente
        assertTrue(aldea(513, 1, ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("desert"))).isEmpty());
        // A biome outside the table still marks its zone, which covers (513, 1) itself.
        assertTrue(marcas().isProcessed(513, 1));
        // Con los hombres bestia desactivados, ni aparecen ni se marca
        IFCConfig.HOMBRES_BESTIA_ENABLED.set(false);
        try {
            // Chunk (526, 1) lies outside every earlier zone, so an empty result is due to the
            // setting alone.
            assertTrue(aldea(526, 1, Biomes.PLAINS).isEmpty());
        } finally {
            IFCConfig.HOMBRES_BESTIA_ENABLED.set(true);
        }
        // This is checked after re-enabling, so it shows the disabled run left no mark.
        assertFalse(marcas().isProcessed(526, 1));
    }
}
