package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.prirorio.ifcintegrations.IFCConfig;
import com.prirorio.ifcintegrations.TestGame;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J34: la aldea de enanos sale del grupo dwarf_village_start y trae enanos al tick siguiente. */
class DwarfVillageSpawnHandlerTest {
    @Test
    void alCargarSuChunkDeInicioLleganLosEnanos() {
        ServerLevel level = TestGame.level();
        AABB zona = new AABB(8380, -10, 120, 8440, 80, 180);
        Structure aldea = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .get(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "dwarf_village"));
        // Sin hombres bestia: la aldea de enanos también cuenta como aldea para ellos (J30)
        IFCConfig.HOMBRES_BESTIA_ENABLED.set(false);
        try {
            LevelChunk chunk = level.generateChunkWithStructure(aldea, new ChunkPos(525, 9));
            StructureStart inicio = chunk.getStartForStructure(aldea);
            // El punto de generación toma su pieza del grupo dwarf_village_start (sin grupo, lanzaría)
            assertTrue(inicio.isValid());
            assertEquals(1, inicio.getPieces().size());
            assertTrue(level.getEntitiesOfClass(VillagerEntityMCA.class, zona).isEmpty(), "nadie antes del tick");
            TestGame.tick(1);
        } finally {
            IFCConfig.HOMBRES_BESTIA_ENABLED.set(true);
        }
        List<VillagerEntityMCA> enanos = level.getEntitiesOfClass(VillagerEntityMCA.class, zona);
        // Cinco del manejador del chunk y cinco de afterPlace de la estructura
        assertEquals(10, enanos.size());
        enanos.forEach(e -> assertTrue(e.getTraits().hasTrait(Traits.DWARFISM)));
        enanos.forEach(VillagerEntityMCA::discard);
    }
}
