/*
 * Turns off five config switches, then checks three things. Ice and Fire creatures added to the
 * world stay as they are, a dying MCA villager leaves no ghost, and the dwarf village neither
 * starts in a generated chunk nor fills its area with villagers. The finally block turns every
 * switch back on and discards the spawned entities, so later tests see the defaults.
 */
package com.prirorio.ifcintegrations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.iafenvoy.iceandfire.registry.IafEntities;
import com.prirorio.ifcintegrations.event.VillagerGhostTest;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;

/**
 * J2: con su interruptor apagado no hay sustituciones, ni fantasmas, ni aldea de enanos. Los de
 * contratos, hombres_bestia y goblin_raids los prueban ContractItemTest, BeastVillageTest y GoblinRaidEventsTest.
 */
class IFCConfigTest {

    @Test
    void switchedOffFlagsStopReplacementsGhostsAndTheDwarfVillage() {
        ServerLevel level = TestGame.level();
        List<ModConfigSpec.BooleanValue> flags = List.of(IFCConfig.SIRENAS_ENABLED, IFCConfig.GORGONAS_ENABLED,
                IFCConfig.HADAS_ENABLED, IFCConfig.FANTASMAS_ENABLED, IFCConfig.ALDEA_ENANOS_ENABLED);
        List<Entity> made = new ArrayList<>();
        // The flags are switched off before any entity is added, because replacement would happen
        // as the entity enters the world.
        flags.forEach(flag -> flag.set(false));
        try {
            // Las criaturas de Ice and Fire entran tal cual
            List<EntityType<?>> types = List.of(IafEntities.SIREN.get(), IafEntities.GORGON.get(), IafEntities.PIXIE.get(), IafEntities.GHOST.get());
            for (int i = 0; i < types.size(); i++) {
                Entity entity = types.get(i).create(level);
                // Entities stand 4 blocks apart, at x 1400.5, 1404.5, 1408.5 and 1412.5. Boxes
                // inflated by 1 therefore hold only their own entity.
                entity.moveTo(1400.5 + 4 * i, 5, 50.5, 0, 0);
                assertTrue(level.addFreshEntity(entity));
                made.add(entity);
                // Finding exactly the original entity shows it was neither replaced nor joined by
                // another.
                assertEquals(List.of(entity), level.getEntities((Entity) null, entity.getBoundingBox().inflate(1), e -> true));
            }
            // Ni fantasma al morir, aunque la tirada lo daría
            assertTrue(VillagerGhostTest.kill(EntitiesMCA.MALE_VILLAGER, 1430.5, VillagerGhostTest.LOW, null).isEmpty());

            Structure village = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                    .get(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "dwarf_village"));
            var chunk = level.generateChunkWithStructure(village, new ChunkPos(90, 10));
            // With the village switch off, the chunk has either no start for the village or a
            // start that is not valid.
            assertTrue(chunk.getStartForStructure(village) == null || !chunk.getStartForStructure(village).isValid());
            TestGame.tick(1);
            // Chunk (90, 10) begins at block x 1440 and z 160. The box, from x 1420 to 1480 and z
            // 140 to 190, covers it with margin for any villagers the village would have spawned.
            assertTrue(level.getEntitiesOfClass(VillagerEntityMCA.class, new AABB(1420, -10, 140, 1480, 80, 190)).isEmpty());
        } finally {
            flags.forEach(flag -> flag.set(true));
            made.forEach(Entity::discard);
        }
    }
}
