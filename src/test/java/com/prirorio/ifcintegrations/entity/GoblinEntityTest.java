/*
 * Checks goblin ranks and behaviour. The `goblin` helper spawns either a tame common goblin (no
 * trait) or a wild one of a given rank (trait, then spawn setup as for an event). `spawn`,
 * `sneakUse`, `useOn` and `playerAt` move or act with the shared player. `tickUntil`, unlike the
 * Gorgon helper `hasta`, fails the test when it runs out of ticks. The tests cover crowning a king
 * with the totem and its rallying buff, a king's health across save and load, and how often a
 * shielded hobgoblin blocks. They also cover wild goblins following a leader, choosing prey and
 * wrecking farmland, each in its own area between x 7200 and 7450.
 */
package com.prirorio.ifcintegrations.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.GoblinEntity.GoblinVariant;
import com.prirorio.ifcintegrations.registry.ModEntities;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J27: rangos de goblin, tótem del rey, escudo del hobgoblin y su IA. */
public class GoblinEntityTest {

    /** Sin rasgo: común manso (profesión NONE, como un bebé). Con rasgo: salvaje de ese rango, como lo trae una incursión. */
    public static GoblinEntity goblin(double x, double z, Traits.Trait trait) {
        // The trait is added before `finalizeSpawn`, so spawn setup already sees the rank.
        var level = TestGame.level();
        GoblinEntity g = ModEntities.GOBLIN.get().create(level);
        g.moveTo(x, 4, z, 0, 0);
        if (trait != null) {
            g.getTraits().addTrait(trait);
            g.finalizeSpawn(level, level.getCurrentDifficultyAt(g.blockPosition()), MobSpawnType.EVENT, null);
        }
        level.addFreshEntity(g);
        return g;
    }

    public static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.create(TestGame.level());
        e.moveTo(x, 4, z, 0, 0);
        TestGame.level().addFreshEntity(e);
        return e;
    }

    /**
     * Shift is held only for the interaction itself. The stack is left in the player's hand, where
     * the caller checks whether it was used up.
     */
    public static void sneakUse(ServerPlayer p, ItemStack stack, Entity target) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.setShiftKeyDown(true);
        p.interactOn(target, InteractionHand.MAIN_HAND);
        p.setShiftKeyDown(false);
    }

    /**
     * Selecting hotbar slot 0 first makes `setItemInHand` write to the slot that the use reads.
     * The click hits the top face at the block's centre, and the result is true only when the use
     * consumed the action.
     */
    public static boolean useOn(ServerPlayer p, ItemStack stack, BlockPos pos) {
        p.getInventory().selected = 0;
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return p.gameMode.useItemOn(p, p.level(), stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)).consumesAction();
    }

    static ServerPlayer playerAt(double x, double z) {
        TestGame.player().moveTo(x, 4, z, 0, 0);
        return TestGame.player();
    }

    /**
     * Advances one tick at a time, up to `max`, stopping early once `done` holds. The final
     * assertion fails the test if the condition never came true.
     */
    static void tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) TestGame.tick(1);
        assertTrue(done.getAsBoolean());
    }

    @Test
    void theKingTotemCrownsACommonGoblinWhoRalliesGoblinsAtHalfHealth() {
        ServerPlayer player = playerAt(7350.5, -190.5);
        // The `near` goblin is 5 blocks from the king and the `far` one 60, on either side of the
        // 25-block rallying range.
        GoblinEntity king = goblin(7200.5, -150.5, null), near = goblin(7205.5, -150.5, null), far = goblin(7260.5, -150.5, null);
        sneakUse(player, new ItemStack(ModItems.KING_TOTEM.get()), king);
        assertEquals(GoblinVariant.KING, king.getGoblinVariant());
        // Crowning sets 120 health and a 1.2 by 2.8 hitbox, and it uses up the totem in the
        // player's hand.
        assertTrue(king.getHealth() == 120 && king.getBbWidth() == 1.2F && king.getBbHeight() == 2.8F && player.getMainHandItem().isEmpty());
        // Solo un común acepta el tótem.
        ItemStack totem = new ItemStack(ModItems.KING_TOTEM.get());
        // The goblin with the leader trait refuses the totem, so the stack count stays at 1.
        sneakUse(player, totem, goblin(7200.5, -145.5, GoblinEntity.GOBLIN_LEADER));
        assertEquals(1, totem.getCount());
        // At full health, 60 ticks pass with no buff.
        TestGame.tick(60);
        assertFalse(near.hasEffect(MobEffects.DAMAGE_BOOST));
        // Por debajo de media vida, cada 60 ticks refuerza a los goblins a 25 bloques.
        king.hurt(TestGame.level().damageSources().generic(), 70);
        TestGame.tick(60);
        assertTrue(near.hasEffect(MobEffects.DAMAGE_BOOST) && near.hasEffect(MobEffects.MOVEMENT_SPEED) && near.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertFalse(far.hasEffect(MobEffects.DAMAGE_BOOST));
        // Sweeps the whole area, which also catches the refused leader; no variable holds that
        // goblin.
        near.level().getEntitiesOfClass(GoblinEntity.class, new AABB(7150, 0, -200, 7300, 9, -100)).forEach(Entity::discard);
    }

    @Test
    void unReyHeridoConservaSuVidaAlGuardarseYCargarse() {
        // A king is built with 120 maximum health. After saving and loading, its 45 health must
        // come back unchanged rather than reset to the maximum.
        GoblinEntity king = goblin(7230.5, -120.5, GoblinEntity.GOBLIN_KING);
        king.setHealth(45);
        net.minecraft.nbt.CompoundTag saved = new net.minecraft.nbt.CompoundTag();
        king.save(saved);
        king.discard();
        GoblinEntity loaded = (GoblinEntity) EntityType.create(saved, TestGame.level()).orElseThrow();
        assertEquals(120, loaded.getMaxHealth());
        assertEquals(45, loaded.getHealth());
    }

    /** Golpes bloqueados (la vida no baja) de n; sin fuente, golpes del jugador. */
    static int blocked(LivingEntity e, int n, DamageSource source) {
        int blocked = 0;
        for (int i = 0; i < n; i++) {
            e.setHealth(e.getMaxHealth());
            e.invulnerableTime = 0;
            if (source == null) TestGame.player().attack(e); else e.hurt(source, 1);
            if (e.getHealth() == e.getMaxHealth()) blocked++;
        }
        return blocked;
    }

    @Test
    void aShieldedHobgoblinTurnsAsideAThirdOfBlowsExceptUnblockableOnes() {
        playerAt(7350.5, -190.5);
        GoblinEntity hob = goblin(7300.5, -100.5, GoblinEntity.GOBLIN_HOBGOBLIN), leader = goblin(7310.5, -100.5, GoblinEntity.GOBLIN_LEADER);
        // A third of 300 hits is 100, and the accepted range of 66 to 134 leaves room for chance.
        int third = blocked(hob, 300, null);
        assertTrue(third > 65 && third < 135, "bloqueados " + third);
        // Magic damage is never blocked.
        assertEquals(0, blocked(hob, 100, TestGame.level().damageSources().magic()));
        // The leader carries no shield, so it blocks nothing.
        assertEquals(0, blocked(leader, 100, null));
        // Cuenta el escudo del inventario MCA, no el de la mano.
        for (int i = 0; i < 27; i++) if (hob.getInventory().getItem(i).is(Items.SHIELD)) hob.getInventory().setItem(i, ItemStack.EMPTY);
        assertTrue(hob.getOffhandItem().is(Items.SHIELD));
        assertEquals(0, blocked(hob, 100, null));
        List.of(hob, leader).forEach(Entity::discard);
    }

    @Test
    void wildGoblinsFollowTheirLeaderHuntMalesAndFarmAnimalsAndWreckFarms() {
        var level = TestGame.level();
        ServerPlayer player = playerAt(7450.5, 190.5);
        // El seguidor se une al líder, se le acerca y ataca a quien lo hiere, aunque esté fuera de su alcance.
        GoblinEntity leader = goblin(7400.5, 100.5, GoblinEntity.GOBLIN_LEADER), hob = goblin(7408.5, 100.5, GoblinEntity.GOBLIN_HOBGOBLIN);
        // Within 2 ticks the follower stores its leader's UUID under "LeaderUUID" in its
        // persistent data.
        TestGame.tick(2);
        assertEquals(leader.getUUID(), hob.getPersistentData().getUUID("LeaderUUID"));
        tickUntil(200, () -> hob.distanceTo(leader) < 4);
        assertNull(hob.getTarget());
        // Hitting the leader makes the follower take the player as its target.
        player.attack(leader);
        TestGame.tick(2);
        assertSame(player, hob.getTarget());
        List.of(hob, leader).forEach(Entity::discard);

        // Presas: un macho antes que una vaca, y el jugador antes que ambos; nunca la hembra, aunque esté más cerca.
        GoblinEntity hunter = goblin(7300.5, 150.5, GoblinEntity.GOBLIN_HOBGOBLIN);
        // The female stands 2 blocks from the hunter, and the male and the cow 20 blocks each. The
        // female is closest, yet she must never be chosen.
        Entity female = spawn(EntitiesMCA.FEMALE_VILLAGER, 7302.5, 150.5), male = spawn(EntitiesMCA.MALE_VILLAGER, 7320.5, 150.5),
                cow = spawn(EntityType.COW, 7300.5, 170.5);
        tickUntil(100, () -> hunter.getTarget() == male);
        male.discard();
        tickUntil(100, () -> hunter.getTarget() == cow);
        // With the player 5 blocks from the hunter, the player must replace the cow as its target.
        player.moveTo(7305.5, 4, 150.5, 0, 0);
        tickUntil(100, () -> hunter.getTarget() == player);
        assertTrue(female.isAlive());
        // Sends the player back and heals them, so the later tests start unharmed.
        player.moveTo(7450.5, 4, 190.5, 0, 0);
        player.setHealth(player.getMaxHealth());
        List.of(hunter, female, cow).forEach(Entity::discard);

        // Granja: el cultivo se rompe y la tierra de cultivo vuelve a tierra.
        BlockPos farm = new BlockPos(7350, 3, 50);
        // The farmland is at y 3 with wheat on top at y 4. The tame goblin starts 8 blocks west of
        // it.
        level.setBlock(farm, Blocks.FARMLAND.defaultBlockState(), 3);
        level.setBlock(farm.above(), Blocks.WHEAT.defaultBlockState(), 3);
        GoblinEntity farmer = goblin(7342.5, 50.5, null);
        tickUntil(400, () -> level.getBlockState(farm.above()).isAir() && level.getBlockState(farm).is(Blocks.DIRT));
        farmer.discard();
        // Puts grass back where the farmland was.
        level.setBlock(farm, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
    }
}
