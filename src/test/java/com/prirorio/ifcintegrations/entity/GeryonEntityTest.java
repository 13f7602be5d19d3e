/*
 * Checks a shepherd mob placed around x 3370, using the shared helpers and shared level `L` from
 * MCGorgonEntityTest. At night it draws nearby cows toward it and follows them without breeding
 * them. The next morning it breeds them exactly once, and it will not breed two fresh adult cows
 * again the same day. After all cows are removed and its AI is switched off, three hydra arrows
 * kill it, each hit counted under "HydraArrowHits", and it drops an oak sapling. The `finally`
 * block puts the clock back and clears the zone.
 */
package com.prirorio.ifcintegrations.entity;

import static com.prirorio.ifcintegrations.entity.MCGorgonEntityTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.registry.IafEntities;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J14: Gerión, el pastor. */
class GeryonEntityTest {
    /**
     * Counts calves inside the shared zone box, which spans x 3355 to 3385.
     */
    static long terneros() { return hay(Cow.class, 3370).stream().filter(Cow::isBaby).count(); }

    @Test
    void gerionLlamaYCriaVacasDeDiaUnaVezPorDiaYMuereConTresFlechasDeHidra() {
        // Ticks the game forward by the shortfall, so the test always starts with at least one
        // full day of game time.
        if (L.getGameTime() < 24000) TestGame.tick((int) (24000 - L.getGameTime()));
        long hora = L.getDayTime(), t0 = L.getGameTime();
        GeryonEntity g = en(ModEntities.GERYON.get(), 3370.5, 0.5, 0);
        try {
            // De noche no cría, pero llama a las vacas a menos de 12 bloques y va tras ellas como pastor.
            L.setDayTime(hora / 24000 * 24000 + 14000);
            // Both cows stand 10 blocks from the shepherd at z 0.5, inside the 12-block calling
            // range. They are put down after nightfall is set, so breeding cannot start early.
            Cow a = en(EntityType.COW, 3370.5, 10.5, 0), b = en(EntityType.COW, 3371.5, 10.5, 0);
            // `hasta` gives up silently after 300 ticks, so the assertion on the next line repeats
            // the condition to fail the test.
            hasta(() -> a.getZ() < 8.5 && b.getZ() < 8.5 && g.getZ() > 3);
            assertTrue(a.getZ() < 8.5 && b.getZ() < 8.5 && g.getZ() > 3 && terneros() == 0);
            // 25000 past the start of the current day is tick 1000 of the next day, that is,
            // morning. For example, with `hora` = 30000 this sets 24000 + 25000 = 49000.
            L.setDayTime(hora / 24000 * 24000 + 25000);
            hasta(() -> terneros() > 0);
            assertEquals(1, terneros());
            // A positive age on an adult cow is the vanilla breeding cooldown, which shows that
            // both parents did the breeding.
            assertTrue(a.getAge() > 0 && b.getAge() > 0);
            // Un día de espera: otras dos vacas adultas no crían aún.
            en(EntityType.COW, g.getX(), g.getZ() + 2, 0);
            en(EntityType.COW, g.getX(), g.getZ() + 3, 0);
            // 100 ticks is enough for a first breeding to start, so a second calf here would mean
            // a second breeding on the same day.
            TestGame.tick(100);
            assertEquals(1, terneros());
            // Sin vacas por medio ni movimiento: cada flecha le da.
            hay(Cow.class, 3370).forEach(Entity::discard);
            g.setNoAi(true);
            // Each arrow starts 3 blocks east at 1.5 blocks per tick, so it arrives in about 2
            // ticks, well inside the 15 waited. The count must rise by exactly one per arrow.
            for (int i = 1; i <= 3; i++) {
                assertTrue(g.isAlive());
                Entity flecha = IafEntities.HYDRA_ARROW.get().create(L);
                flecha.moveTo(g.getX() + 3, g.getY() + 1, g.getZ(), 0, 0);
                flecha.setDeltaMovement(-1.5, 0, 0);
                L.addFreshEntity(flecha);
                TestGame.tick(15);
                assertEquals(i, g.getPersistentData().getInt("HydraArrowHits"));
            }
            assertTrue(g.isDeadOrDying());
            assertTrue(hay(ItemEntity.class, 3370).stream().anyMatch(e -> e.getItem().is(Items.OAK_SAPLING)));
        } finally {
            // Puts the day clock back to its starting value plus the game ticks that passed, so it
            // runs on as though the test had never moved it.
            L.setDayTime(hora + L.getGameTime() - t0);
            limpiar(3370);
        }
    }
}
