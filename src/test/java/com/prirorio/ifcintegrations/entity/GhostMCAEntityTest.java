/*
 * Checks the ghost villager's life cycle and its possession of mobs. The `ghost` helper spawns the
 * ghost at y 5 with that spot as its home, and `hit` makes the shared player strike it with a
 * given item and then always empties the hand. The tests cover several cases: it is hidden in
 * daylight, and it goes back home. A lethal hit from an ordinary weapon puts it to sleep below the
 * world for a day, even across a save and reload, while the ghost sword or a silver sword kills it
 * outright. It also fights back when struck, and it possesses mobs against its killer or, for a
 * player it likes, against hostile mobs. Each test works in its own x band, and its `finally`
 * block restores what it changed.
 */
package com.prirorio.ifcintegrations.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iafenvoy.iceandfire.registry.IafItems;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEffects;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** J6: la vida del fantasma MCA y su posesión de criaturas. */
class GhostMCAEntityTest {

    /**
     * The home is set to the spawn point, so the return-home test can measure distance from the
     * spawn coordinates.
     */
    static GhostMCAEntity ghost(double x, double z) {
        ServerLevel level = TestGame.level();
        GhostMCAEntity ghost = ModEntities.GHOST_MCA.get().create(level);
        ghost.moveTo(x, 5, z, 0, 0);
        level.addFreshEntity(ghost);
        ghost.setHomePosition(x, 5, z);
        return ghost;
    }

    /** El jugador golpea al fantasma con el ítem dado (o la mano) en la mano principal. */
    static void hit(GhostMCAEntity ghost, Item weapon) {
        ServerPlayer player = TestGame.player();
        // A null weapon means an empty hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, weapon == null ? ItemStack.EMPTY : new ItemStack(weapon));
        try {
            player.attack(ghost);
        } finally {
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    @Test
    void hidesByDayStaysHomeAndSleepsInsteadOfDyingUntilTheNextDay() {
        ServerLevel level = TestGame.level();
        long time = level.getDayTime();
        GhostMCAEntity ghost = ghost(1200.5, 0.5);
        BlockPos roof = new BlockPos(1200, 9, 0);
        try {
            // Day time 6000 is noon, when the ghost must be invisible under open sky.
            level.setDayTime(6000);
            TestGame.tick(1);
            assertTrue(ghost.isInvisible());
            // A la sombra, o de noche, se ve
            level.setBlockAndUpdate(roof, Blocks.STONE.defaultBlockState());
            TestGame.tick(1);
            assertFalse(ghost.isInvisible());
            level.removeBlock(roof, false);
            // Day time 18000 is midnight, so the ghost stays visible with the roof gone.
            level.setDayTime(18000);
            TestGame.tick(1);
            assertFalse(ghost.isInvisible());

            // The ghost is put 30 blocks from home. After 60 ticks it must be within 10 blocks,
            // since the squared distance must be below 100.
            ghost.moveTo(1230.5, 5, 0.5, 0, 0);
            TestGame.tick(60);
            assertTrue(ghost.distanceToSqr(1200.5, 5, 0.5) < 100, ghost.position().toString());

            // Un golpe mortal sin arma contra fantasmas lo duerme bajo el mundo
            double x = ghost.getX(), y = ghost.getY(), z = ghost.getZ();
            // With 5 health and Strength II for 20 ticks, the iron sword blow is lethal. The iron
            // sword is not an anti-ghost weapon, so the ghost goes dormant instead of dying.
            ghost.setHealth(5);
            TestGame.player().addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20, 1));
            hit(ghost, Items.IRON_SWORD);
            TestGame.player().removeEffect(MobEffects.DAMAGE_BOOST);
            assertTrue(ghost.isDormant() && ghost.isAlive() && ghost.isInvisible());
            // A dormant ghost is parked at y -100.
            assertEquals(-100, ghost.getY());
            // The wait adds up to 12000 + 11990 + 10 = 24000 ticks. Before the last 10 ticks it
            // must still be asleep, and after them it must be awake.
            TestGame.tick(12000);
            // A mitad de la espera el mundo se guarda y se vuelve a cargar
            CompoundTag saved = new CompoundTag();
            ghost.save(saved);
            ghost.discard();
            // Rebuilds the ghost from its saved tag. `orElseThrow` fails the test if the tag
            // cannot be turned back into an entity. The variable is reassigned so the `finally`
            // block discards the reloaded copy.
            ghost = (GhostMCAEntity) EntityType.create(saved, level).orElseThrow();
            level.addFreshEntity(ghost);
            TestGame.tick(11990);
            assertTrue(ghost.isDormant());
            assertEquals(-100, ghost.getY());
            TestGame.tick(10);
            assertFalse(ghost.isDormant());
            // It wakes within 0.5 blocks of where it fell, since the squared distance must be
            // below 0.25, and at full health.
            assertTrue(ghost.distanceToSqr(x, y, z) < 0.25 && ghost.getHealth() == ghost.getMaxHealth());
        } finally {
            level.setDayTime(time);
            ghost.discard();
        }
    }

    @Test
    void onlyTheGhostSwordOrSilverKillsAndLowHealthShrugsOffOtherHits() {
        TestGame.boot();
        for (Item weapon : new Item[] { IafItems.GHOST_SWORD.get(), IafItems.SILVER_SWORD.get() }) {
            GhostMCAEntity ghost = ghost(1260.5, 0.5);
            // With 0.5 health, one blow from either weapon must kill it outright, with no
            // dormancy.
            ghost.setHealth(0.5F);
            hit(ghost, weapon);
            assertFalse(ghost.isAlive() || ghost.isDormant());
            ghost.discard();
        }
        GhostMCAEntity ghost = ghost(1265.5, 0.5);
        // At 4 health, both a bare hand and an iron sword leave its health unchanged.
        ghost.setHealth(4);
        hit(ghost, null);
        assertEquals(4, ghost.getHealth());
        hit(ghost, Items.IRON_SWORD);
        assertEquals(4, ghost.getHealth());
        ghost.discard();
    }

    @Test
    void aHitGhostFightsItsAttacker() {
        ServerPlayer player = TestGame.player();
        // The player stands 6 blocks from the ghost. After 120 ticks of retaliation, the player
        // must be hurt and the ghost must not have drawn away.
        player.moveTo(1300.5, 4, 0.5, 0, 0);
        GhostMCAEntity ghost = ghost(1306.5, 0.5);
        try {
            hit(ghost, null);
            TestGame.tick(120);
            assertTrue(player.getHealth() < player.getMaxHealth());
            assertTrue(ghost.distanceTo(player) < 6);
        } finally {
            player.setHealth(player.getMaxHealth());
            ghost.discard();
        }
    }

    @Test
    void theGhostPossessesAMobAgainstItsKiller() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player();
        player.moveTo(1350.5, 4, 0.5, 0, 0);
        GhostMCAEntity ghost = ghost(1360.5, 0.5);
        // Setting the killer's UUID is all it takes to start a possession. Within 2 ticks the
        // ghost parks below y -90, gives the nearby cow the possession effect and sets the cow's
        // target to that player.
        ghost.setKillerPlayerUUID(player.getUUID());
        Cow cow = EntityType.COW.create(level);
        cow.moveTo(1358.5, 4, 4.5, 0, 0);
        level.addFreshEntity(cow);
        try {
            TestGame.tick(2);
            assertTrue(ghost.isPossessing() && ghost.getY() < -90 && cow.hasEffect(ModEffects.GHOSTLY_POSSESSION));
            assertEquals(player, cow.getTarget());
            TestGame.tick(100);
            // The possessed cow chases the player and must end up within 3 blocks.
            assertTrue(cow.distanceTo(player) < 3);
            // Aparcado bajo el mundo mientras posee, no sufre el daño del vacío.
            assertEquals(ghost.getMaxHealth(), ghost.getHealth());
            assertTrue(player.getHealth() < player.getMaxHealth());
        } finally {
            player.setHealth(player.getMaxHealth());
            ghost.discard();
            cow.discard();
        }
    }

    @Test
    void aPossessionSurvivesAReloadAndEndsBesideTheMobOnceItIsGone() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player();
        player.moveTo(1400.5, 4, 0.5, 0, 0);
        GhostMCAEntity ghost = ghost(1410.5, 0.5);
        ghost.setKillerPlayerUUID(player.getUUID());
        Cow cow = EntityType.COW.create(level);
        cow.moveTo(1408.5, 4, 4.5, 0, 0);
        level.addFreshEntity(cow);
        try {
            TestGame.tick(2);
            assertTrue(ghost.isPossessing());
            // El mundo se guarda y se vuelve a cargar mientras posee a la vaca
            CompoundTag saved = new CompoundTag();
            ghost.save(saved);
            ghost.discard();
            // Reloads the ghost from its saved tag in the middle of a possession.
            ghost = (GhostMCAEntity) EntityType.create(saved, level).orElseThrow();
            level.addFreshEntity(ghost);
            TestGame.tick(1);
            // Identity checks: the reloaded ghost must find the very same cow and player objects
            // again.
            assertTrue(ghost.isPossessing() && ghost.getPossessionMob() == cow && ghost.getPossessionTarget() == player);
            // Sin la vaca, el fantasma vuelve junto a ella con su IA
            double x = cow.getX(), z = cow.getZ();
            cow.discard();
            TestGame.tick(1);
            // After the possession ends, the saved NoAI flag must be false, so the ghost gets its
            // AI back.
            assertFalse(ghost.isPossessing() || ghost.saveWithoutId(new CompoundTag()).getBoolean("NoAI"));
            // The ghost must come back within 1 block of the cow's last position, at y 4.
            assertTrue(ghost.distanceToSqr(x, 4, z) < 1, ghost.position().toString());
        } finally {
            player.setHealth(player.getMaxHealth());
            ghost.discard();
            cow.discard();
        }
    }

    @Test
    void aFriendlyPossessionTurnsOnlyOnHostileMobs() {
        ServerLevel level = TestGame.level();
        GhostMCAEntity ghost = ghost(1460.5, 0.5);
        // The ghost at x 1460.5 possesses the zombie at 1450.5. The villager at 1453.5 is 3 blocks
        // from it and the skeleton at 1458.5 is 8, and NoAi keeps all four still.
        net.minecraft.world.entity.Mob zombie = EntityType.ZOMBIE.create(level), spider = EntityType.SPIDER.create(level),
                villager = EntityType.VILLAGER.create(level), skeleton = EntityType.SKELETON.create(level);
        zombie.moveTo(1450.5, 4, 0.5, 0, 0);
        spider.moveTo(1451.5, 4, 0.5, 0, 0);
        villager.moveTo(1453.5, 4, 0.5, 0, 0);
        skeleton.moveTo(1458.5, 4, 0.5, 0, 0);
        for (net.minecraft.world.entity.Mob m : java.util.List.of(zombie, spider, villager, skeleton)) {
            m.setNoAi(true);
            level.addFreshEntity(m);
        }
        try {
            // Possesses the zombie against the spider directly, so discarding the spider forces a
            // fresh target choice.
            ghost.startPossession(zombie, spider, 200, true);
            // Muerta la presa, el aldeano común, más cerca, no es hostil: va a por el esqueleto
            spider.discard();
            TestGame.tick(1);
            assertEquals(skeleton, ghost.getPossessionTarget());
        } finally {
            for (net.minecraft.world.entity.Entity e : java.util.List.of(ghost, zombie, spider, villager, skeleton)) e.discard();
        }
    }

    @Test
    void theGoalTurnsAFriendsZombieOnlyOnAHostileMob() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player();
        GhostMCAEntity ghost = ghost(1500.5, 0.5);
        net.minecraft.world.entity.Mob zombie = EntityType.ZOMBIE.create(level), villager = EntityType.VILLAGER.create(level),
                skeleton = EntityType.SKELETON.create(level);
        zombie.moveTo(1502.5, 4, 0.5, 0, 0);
        villager.moveTo(1503.5, 4, 0.5, 0, 0);
        skeleton.moveTo(1508.5, 4, 0.5, 0, 0);
        for (net.minecraft.world.entity.Mob m : java.util.List.of(zombie, villager, skeleton)) {
            m.setNoAi(true);
            level.addFreshEntity(m);
        }
        // Twenty hearts with the player is enough to start a possession on its own, with no killer
        // set. The hearts are set back to 0 in the `finally` block.
        ghost.getVillagerBrain().getMemoriesForPlayer(player).setHearts(20);
        try {
            TestGame.tick(1);
            assertEquals(zombie, ghost.getPossessionMob());
            // El aldeano común está antes en la lista, pero no es hostil
            assertEquals(skeleton, ghost.getPossessionTarget());
        } finally {
            ghost.getVillagerBrain().getMemoriesForPlayer(player).setHearts(0);
            for (net.minecraft.world.entity.Entity e : java.util.List.of(ghost, zombie, villager, skeleton)) e.discard();
        }
    }
}
