/*
 * Tests the drowned siren in the server level around x 2000..2300. Covered are singing only
 * between 3 and 32 blocks from a player without earplugs, the charm and the pull toward the siren,
 * the 300-tick rest, anger with its 200-tick timeout, sisters joining when one is hit, and healing
 * at night in water. After each test, limpiar discards every siren in a large box and resets the
 * player's helmet, charm, health and motion.
 */
package com.prirorio.ifcintegrations.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.registry.IafItems;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.ai.MoveState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DrownedSirenEntityTest {
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player();
    // El encanto tal como lo busca la sirena: por su id en el registro.
    private final Holder<MobEffect> charm = BuiltInRegistries.MOB_EFFECT.getHolderOrThrow(IafItems.SIREN_CHARM.getKey());

    private DrownedSirenEntity siren(double x) {
        DrownedSirenEntity s = ModEntities.DROWNED_SIREN.get().create(level);
        s.moveTo(x, 4, 0, 0, 0);
        level.addFreshEntity(s);
        return s;
    }

    @AfterEach
    void limpiar() {
        level.getEntitiesOfClass(DrownedSirenEntity.class, new AABB(2000, -64, -200, 2500, 320, 200)).forEach(DrownedSirenEntity::discard);
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        player.removeEffect(charm);
        player.setHealth(player.getMaxHealth());
        player.setDeltaMovement(0, 0, 0);
    }

    @Test
    void sirenaSalvajeCantaAtraeCazaYSeEnfada() {
        player.moveTo(2010, 4, 0, 0, 0);
        DrownedSirenEntity s = siren(2020);
        TestGame.tick(2);
        assertTrue(s.isSinging());
        assertTrue(player.hasEffect(charm));
        assertTrue(player.getX() > 2010, "el canto atrae al jugador hacia ella");
        // Canta hasta tenerlo a 2 bloques; luego 300 ticks de descanso (ya descontado el de este tick).
        for (int i = 0; i < 400 && s.isSinging(); i++) TestGame.tick(1);
        assertFalse(s.isSinging());
        assertEquals(299, s.cooldownCanto);
        assertFalse(player.hasEffect(charm));
        // Once singing stops, the siren must turn angry within 100 ticks, target the player and
        // have hurt them.
        for (int i = 0; i < 100 && !s.isAngry(); i++) TestGame.tick(1);
        assertTrue(s.isAngry());
        assertSame(player, s.getTarget());
        assertTrue(player.getHealth() < player.getMaxHealth());
        // Lejos de ella deja de golpear: el enfado dura 200 ticks desde el golpe.
        player.moveTo(2100, 4, 0, 0, 0);
        // 197 and then 2 more ticks straddle the 200-tick anger window: still angry after 197,
        // calm after 199.
        TestGame.tick(197);
        assertTrue(s.isAngry());
        TestGame.tick(2);
        assertFalse(s.isAngry());
    }

    @Test
    void soloCantaEntreTresYTreintaYDosBloquesSinTapones() {
        // Each row gives the distance along x and whether singing is expected (1) or not (0). The
        // rows sit just inside and just outside both limits, 3 and 32.
        double[][] casos = { { 2.9, 0 }, { 3.1, 1 }, { 31.9, 1 }, { 32.1, 0 } };
        for (double[] c : casos) {
            player.moveTo(2010, 4, 0, 0, 0);
            player.setDeltaMovement(0, 0, 0);
            DrownedSirenEntity s = siren(2010 + c[0]);
            TestGame.tick(1);
            assertEquals(c[1] == 1, s.isSinging(), "distancia " + c[0]);
            s.discard();
        }
    }

    @Test
    void conTaponesNiCantaNiCazaPeroSusHermanasAcudenAlGolpe() {
        player.moveTo(2010, 4, 0, 0, 0);
        // Earplugs in the head slot must stop singing, targeting and the charm for the whole 20
        // ticks.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(IafItems.EARPLUGS.get()));
        DrownedSirenEntity a = siren(2020), b = siren(2024);
        TestGame.tick(20);
        assertFalse(a.isSinging());
        assertNull(a.getTarget());
        assertFalse(player.hasEffect(charm));
        // A direct hit must make both the struck siren and the one four blocks further on target
        // the player one tick later.
        player.attack(a);
        TestGame.tick(1);
        assertSame(player, a.getTarget());
        assertSame(player, b.getTarget());
    }

    @Test
    void deNocheEnElAguaSeCura() {
        BlockPos pos = new BlockPos(2300, 4, 0);
        // The original day time is saved so finally can restore it and remove the water block.
        long day = level.getDayTime();
        level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
        try {
            DrownedSirenEntity s = siren(2300.5);
            // Quieta, para que no salga nadando del agua.
            s.getVillagerBrain().setMoveState(MoveState.STAY, null);
            // Ten damage leaves health to regain. At day time 1000 nothing heals in 40 ticks,
            // while at 18000 health rises by 2.
            s.hurt(level.damageSources().generic(), 10);
            level.setDayTime(1000);
            float hp = s.getHealth();
            TestGame.tick(40);
            assertEquals(hp, s.getHealth(), "de día no se cura");
            level.setDayTime(18000);
            TestGame.tick(40);
            assertEquals(hp + 2, s.getHealth(), "un punto cada 20 ticks");
        } finally {
            level.setDayTime(day);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
