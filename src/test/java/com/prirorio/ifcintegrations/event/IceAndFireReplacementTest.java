/*
 * Tests that Ice and Fire sirens, gorgons, ghosts and pixies added to the level are refused, and
 * that a mod entity of the matching kind appears at the same spot. join adds one original and
 * asserts that addFreshEntity returns false and that the original is absent. It then returns the
 * single entity found in a small box around x. The test seeds level.random, checks each pixie
 * colour against its expected kinds and discards every replacement at the end.
 */
package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;
import com.prirorio.ifcintegrations.entity.GhostMCAEntity;
import com.prirorio.ifcintegrations.entity.MCGorgonEntity;
import com.prirorio.ifcintegrations.entity.pixie.DryadEntity;
import com.prirorio.ifcintegrations.entity.pixie.MeliadEntity;
import com.prirorio.ifcintegrations.entity.pixie.NaiadEntity;
import com.prirorio.ifcintegrations.entity.pixie.NereidEntity;
import com.prirorio.ifcintegrations.entity.pixie.OceanideEntity;
import com.prirorio.ifcintegrations.entity.pixie.PixieMaleEntity;
import com.prirorio.ifcintegrations.entity.pixie.SalamanderEntity;
import com.prirorio.ifcintegrations.entity.pixie.SylphEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J4: las criaturas de Ice and Fire que entran al nivel se cambian en su sitio por las del mod. */
class IceAndFireReplacementTest {

    /** Añade el original en x y devuelve lo único que queda allí; el original nunca entra. */
    static Entity join(ServerLevel level, Entity original, double x) {
        original.moveTo(x, 5, 0, 30, 0);
        // A false result means the original was stopped from joining.
        assertFalse(level.addFreshEntity(original));
        assertFalse(level.getAllEntities().contains(original));
        // A null excluder and an always-true filter, so every entity in the 2 by 3 by 2 box
        // counts, including any second replacement.
        List<Entity> there = level.getEntities((Entity) null, new AABB(x - 1, 4, -1, x + 1, 7, 1), e -> true);
        // Una sola sustituta, que entra y no vuelve a sustituirse
        assertEquals(1, there.size());
        // An exact x match shows the replacement took the position that moveTo gave the original.
        assertEquals(x, there.get(0).getX());
        return there.get(0);
    }

    @Test
    void sirenGorgonPixiesAndGhostAreReplacedInPlace() {
        ServerLevel level = TestGame.level();
        // Seeded so any random choice made during replacement repeats from run to run.
        level.random.setSeed(4);
        Entity siren = join(level, IafEntities.SIREN.get().create(level), 1010);
        Entity gorgon = join(level, IafEntities.GORGON.get().create(level), 1015);
        Entity ghost = join(level, IafEntities.GHOST.get().create(level), 1020);
        assertInstanceOf(DrownedSirenEntity.class, siren);
        assertInstanceOf(MCGorgonEntity.class, gorgon);
        assertInstanceOf(GhostMCAEntity.class, ghost);
        List<Entity> made = new java.util.ArrayList<>(List.of(siren, gorgon, ghost));
        // Colours 0 to 4 are placed 3 blocks apart from 1025. Each 2-wide box then holds one
        // entity and stays clear of the siren, gorgon and ghost at 1010, 1015 and 1020.
        for (int color = 0; color < 5; color++) {
            PixieEntity pixie = IafEntities.PIXIE.get().create(level);
            pixie.setColor(color);
            Entity kind = join(level, pixie, 1025 + 3 * color);
            made.add(kind);
            switch (color) {
                case 0 -> assertInstanceOf(SalamanderEntity.class, kind);
                case 1 -> assertInstanceOf(SylphEntity.class, kind);
                // Colours 2 and 3 accept any of several kinds, so the choice among them is left
                // open.
                case 2 -> assertTrue(kind instanceof OceanideEntity || kind instanceof NaiadEntity || kind instanceof NereidEntity, kind.toString());
                case 3 -> assertTrue(kind instanceof DryadEntity || kind instanceof MeliadEntity, kind.toString());
                default -> assertInstanceOf(PixieMaleEntity.class, kind);
            }
        }
        made.forEach(Entity::discard);
    }
}
