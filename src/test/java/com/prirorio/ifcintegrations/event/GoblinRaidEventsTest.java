/*
 * Tests for the goblin raid check that runs every 48000 game ticks. checkWith advances the shared
 * test level to one tick before the check and places villagers, plus an extra goblin when asked,
 * near the player. It then swaps Level.random for a wrapper whose nextFloat returns a fixed roll,
 * runs that single tick and restores the real random. It returns only the goblins that the tick
 * spawned. The two tests check the raid's size, placement and per-rank stats, and the cases that
 * must produce no raid.
 */
package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.prirorio.ifcintegrations.IFCConfig;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.GoblinEntity;
import com.prirorio.ifcintegrations.entity.GoblinEntity.GoblinVariant;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J26: incursiones de goblins cada 48000 ticks cerca de 5 o más aldeanos MCA. */
class GoblinRaidEventsTest {

    /** Corre hasta el tick anterior a la comprobación, pone aldeanos (y un goblin manso) junto al jugador y da el tick con la tirada fijada. */
    static List<GoblinEntity> checkWith(int villagers, boolean tameGoblin, float roll) throws Exception {
        var level = TestGame.level();
        TestGame.player().moveTo(7100.5, 4, 0.5, 0, 0);
        // Lands one tick before the next multiple of 48000. For example, at game time 50000, 50000
        // % 48000 = 2000, so 47999 - 2000 = 45999 ticks reaches 95999, and the tick(1) below
        // reaches 96000.
        TestGame.tick((int) (47999 - level.getGameTime() % 48000));
        List<Entity> made = new ArrayList<>();
        // Runs villagers times, plus once more when tameGoblin is set; since i < villagers picks
        // the villager type, only the last index makes the goblin.
        for (int i = 0; i < villagers + (tameGoblin ? 1 : 0); i++) {
            Entity e = (i < villagers ? EntitiesMCA.FEMALE_VILLAGER : ModEntities.GOBLIN.get()).create(level);
            // Spaced 4 blocks apart on x at z 40.5, inside the box searched after the tick, which
            // is why they are subtracted from the result later.
            e.moveTo(7090.5 + 4 * i, 4, 40.5, 0, 0);
            level.addFreshEntity(e);
            made.add(e);
        }
        // La tirada del 15% sale de level.random: solo en este tick su nextFloat da `roll`.
        var field = Level.class.getField("random");
        // Lets Field.set write the field on the live level.
        field.setAccessible(true);
        RandomSource real = level.random;
        // Only nextFloat is fixed; every other draw goes to the real source, so the rest of the
        // tick stays random.
        field.set(level, new RandomSource() {
            public int nextInt() { return real.nextInt(); }
            public int nextInt(int b) { return real.nextInt(b); }
            public long nextLong() { return real.nextLong(); }
            public boolean nextBoolean() { return real.nextBoolean(); }
            public float nextFloat() { return roll; }
            public double nextDouble() { return real.nextDouble(); }
            public double nextGaussian() { return real.nextGaussian(); }
        });
        // finally restores the real RandomSource even if the tick throws, so later tests in the
        // shared level never see a fixed nextFloat.
        try {
            TestGame.tick(1);
        } finally {
            field.set(level, real);
        }
        // Spans 50 blocks either side of the player's x and from -50 to 90 on z, wide enough for
        // the raid's spawn distance and for the placed entities.
        List<GoblinEntity> raid = level.getEntitiesOfClass(GoblinEntity.class, new AABB(7050, 0, -50, 7150, 20, 90));
        // Drops the goblin placed by the test, leaving only the goblins the raid spawned.
        raid.removeAll(made);
        // Discarding both lists leaves the area empty for the next call; the returned list still
        // holds the discarded entities for inspection.
        made.forEach(Entity::discard);
        raid.forEach(Entity::discard);
        return raid;
    }

    @Test
    void aRaidBringsLeadersHobgoblinsAndCommonsAroundThePlayer() throws Exception {
        // Five villagers is the minimum, and a roll of 0.1 passes.
        List<GoblinEntity> raid = checkWith(5, false, 0.1F);
        assertEquals(9, raid.size());
        // Los tres "comunes" van sin rasgo y pasan la tirada normal de finalizeSpawn (pueden subir de rango).
        long leaders = raid.stream().filter(g -> g.getGoblinVariant() == GoblinVariant.LEADER).count();
        long hobs = raid.stream().filter(g -> g.getGoblinVariant() == GoblinVariant.HOBGOBLIN).count();
        // These are only lower bounds because the three commons may roll up a rank, so the exact
        // split varies from run to run.
        assertTrue(leaders >= 3 && hobs >= 3, leaders + "/" + hobs);
        for (GoblinEntity g : raid) {
            GoblinVariant v = g.getGoblinVariant();
            // Horizontal distance from the spot where checkWith placed the player, ignoring
            // height; the bounds allow a tenth of a block of slack.
            double d = Math.hypot(g.getX() - 7100.5, g.getZ() - 0.5);
            assertTrue(d >= 15.9 && d <= 24.1, "distancia " + d);
            assertTrue(g.isWild());
            // J27: vida, daño, caja y equipo de cada rango.
            assertEquals(v.maxHealth, g.getHealth());
            assertEquals(v.attackDamage, g.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE));
            assertEquals(v.height, g.getBbHeight(), 1e-4);
            // Each gear check compares booleans, so it also fails when a rank carries gear it
            // shouldn't. Only leaders wear the helmet, every rank but common wears the chestplate,
            // and only hobgoblins carry the shield.
            assertEquals(v == GoblinVariant.LEADER, g.getItemBySlot(EquipmentSlot.HEAD).is(Items.LEATHER_HELMET));
            assertEquals(v != GoblinVariant.COMMON, g.getItemBySlot(EquipmentSlot.CHEST).is(Items.LEATHER_CHESTPLATE));
            assertEquals(v == GoblinVariant.HOBGOBLIN, g.getOffhandItem().is(Items.SHIELD));
        }
    }

    @Test
    void noRaidUnderFiveVillagersOnAFailedRollOrWithRaidsOff() throws Exception {
        // Los goblins no cuentan como aldeanos.
        assertEquals(0, checkWith(4, true, 0.0F).size());
        // A roll of 0.15 gives nothing while 0.1 raids, so the boundary roll itself fails.
        assertEquals(0, checkWith(5, false, 0.15F).size());
        // The config is global; finally turns raids back on so other tests in the same game are
        // not affected.
        IFCConfig.GOBLIN_RAIDS_ENABLED.set(false);
        try {
            assertEquals(0, checkWith(5, false, 0.0F).size());
        } finally {
            IFCConfig.GOBLIN_RAIDS_ENABLED.set(true);
        }
    }
}
