/*
 * Tests the Oberon boss entity near x 5100 on the surface. It checks that a nearby wool block of
 * the current phase's color makes him immune. Phases follow health in bands of 20 percent, and
 * each phase has its own attack on the targeted player. It also checks that a royal pixie bound to
 * that player makes him neutral and hides his purple boss bar, and that a saved clone reloads as a
 * clone. Helpers spawn him, place the protected player, tick until a condition holds and render
 * the GUI to look for the bar. Cleanup after each test removes entities, blocks above the surface,
 * effects and items, and returns the player home.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J19: Oberón, sus fases, su lana, sus ataques y su barra morada. */
class OberonEntityTest {
    /**
     * Test column: every spawn, wool block and cleanup box is placed relative to this x.
     */
    static final int X = 5100;
    final ServerLevel level = TestGame.level();
    final ServerPlayer player = TestGame.player();
    /**
     * The player's position when the test instance is created, restored at the end of each test.
     */
    final Vec3 home = player.position();
    /**
     * Surface height at column (X, 0). Oberon, the player and the wool blocks are all placed at
     * this y.
     */
    final int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, X, 0);

    OberonEntity spawn() {
        OberonEntity o = ModEntities.OBERON.get().create(level);
        o.moveTo(X + 0.5, y, 0.5, 0, 0);
        level.addFreshEntity(o);
        return o;
    }

    /** El jugador cerca, sin recibir daño (resistencia V). */
    void playerNear(double dz) {
        player.moveTo(X + 0.5, y, 0.5 + dz, 0, 0);
        // The effect lasts 100000 ticks, effectively the whole test, and cleanup removes it.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100000, 4));
    }

    /**
     * Ticks until the condition holds or max ticks pass, then returns one last check. The result
     * is true only if the condition holds at the end.
     */
    static boolean tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) TestGame.tick(1);
        return done.getAsBoolean();
    }

    /**
     * Renders the in-game GUI into a recording graphics object. The bar counts as drawn only if
     * there is both a blit of the oberon_boss_bar texture and some text in color 0xDF55FF.
     */
    static boolean purpleBarDrawn() {
        GuiGraphics g = new GuiGraphics(Minecraft.getInstance());
        Minecraft.getInstance().gui.render(g);
        return g.draws.stream().anyMatch(d -> d instanceof GuiGraphics.Blit b && b.texture().getPath().equals("textures/gui/oberon_boss_bar.png"))
                && g.draws.stream().anyMatch(d -> d instanceof GuiGraphics.Text t && t.color() == 0xDF55FF);
    }

    @AfterEach
    void cleanUp() {
        level.getEntities((Entity) null, new AABB(X - 100, -100, -100, X + 100, 100, 100), e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
        // Removes every non-air block in a 51 by 51 area, three layers from y to y + 2, which
        // clears any wool the tests placed.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(X - 25, y, -25), new BlockPos(X + 25, y + 2, 25))) if (!level.getBlockState(p).isAir()) level.removeBlock(p, false);
        // Removing effects while iterating the live collection would modify it mid-loop, so a copy
        // is iterated instead.
        new java.util.ArrayList<>(player.getActiveEffects()).forEach(e -> player.removeEffect(e.getEffect()));
        player.getInventory().clearContent();
        player.setHealth(player.getMaxHealth());
        player.setDeltaMovement(Vec3.ZERO);
        player.moveTo(home.x, home.y, home.z, 0, 0);
    }

    @Test
    void oberonIsImmuneBehindHisWoolAttacksAndShowsHisPurpleBar() {
        playerNear(6);
        OberonEntity oberon = spawn();
        // Green wool, the color of phase 1, placed 4 blocks east of Oberon inside his protection
        // box.
        BlockPos wool = new BlockPos(X + 4, y, 0);
        level.setBlockAndUpdate(wool, Blocks.GREEN_WOOL.defaultBlockState());

        // Waits until he targets the player and has lived at least 10 ticks, for at most 200
        // ticks.
        assertTrue(tickUntil(() -> oberon.getTarget() == player && oberon.tickCount >= 10, 200));
        assertTrue(purpleBarDrawn());
        // Fase 1: lentitud IV al jugador que tiene por objetivo.
        assertEquals(4, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        float hp = oberon.getHealth();
        player.attack(oberon);
        // With his wool intact the hit leaves his health unchanged.
        assertEquals(hp, oberon.getHealth());

        // Romper la lana de su fase la marca rota y le quita la inmunidad.
        assertTrue(player.gameMode.destroyBlock(wool));
        assertTrue(level.getBlockState(wool).isAir());
        assertTrue(oberon.isWoolBroken());
        // Ten ticks pass between breaking the wool and the next hit, which must now lower his
        // health.
        TestGame.tick(10);
        player.attack(oberon);
        assertTrue(oberon.getHealth() < hp);

        // Health at 70 percent of max falls in phase 2, and the phase change resets the
        // wool-broken flag.
        oberon.setHealth(oberon.getMaxHealth() * 0.7F);
        TestGame.tick(10);
        assertEquals(2, oberon.getCurrentPhase());
        assertFalse(oberon.isWoolBroken());
    }

    @Test
    void phaseBandsFollowHealthAndEachPhaseHasItsOwnWool() {
        OberonEntity oberon = spawn();
        float max = oberon.getMaxHealth();
        // Each row is a health fraction, the phase it must produce and that phase's wool. For
        // example 0.79 of max gives phase 2 and 0.59 gives phase 3, so the boundaries lie between
        // each pair of neighboring fractions.
        Object[][] bands = { { 0.81F, 1, Blocks.GREEN_WOOL }, { 0.79F, 2, Blocks.ORANGE_WOOL }, { 0.59F, 3, Blocks.YELLOW_WOOL },
                { 0.39F, 4, Blocks.WHITE_WOOL }, { 0.19F, 5, Blocks.BLUE_WOOL } };
        // About 20.5 blocks west and north of Oberon's position (X + 0.5, 0.5), still inside his
        // protection box.
        BlockPos pos = new BlockPos(X - 20, y, -20);
        for (Object[] band : bands) {
            oberon.setHealth(max * (Float) band[0]);
            TestGame.tick(10);
            assertEquals(band[1], oberon.getCurrentPhase());
            // Before the phase's own wool is placed he must be vulnerable, since the previous wool
            // has already been removed.
            assertFalse(oberon.isInvulnerable());
            // La lana de la fase anterior ya no lo protege; la suya sí, en la esquina -20 de su caja.
            level.setBlockAndUpdate(pos, ((Block) band[2]).defaultBlockState());
            TestGame.tick(10);
            assertTrue(oberon.isInvulnerable(), "fase " + band[1]);
            level.removeBlock(pos, false);
        }
        // La caja no está centrada: a +16 la lana queda fuera.
        level.setBlockAndUpdate(new BlockPos(X + 16, y, 0), Blocks.BLUE_WOOL.defaultBlockState());
        TestGame.tick(10);
        assertFalse(oberon.isInvulnerable());
    }

    @Test
    void eachPhaseAttacksTheTargetedPlayerInItsOwnWay() {
        // The player stands 1.5 blocks from Oberon, close enough to be reached by each phase's
        // attack.
        playerNear(1.5);
        OberonEntity oberon = spawn();
        float max = oberon.getMaxHealth();
        assertTrue(tickUntil(() -> oberon.getTarget() == player, 200));

        // Fase 2: calor; el metal en la mano cae al suelo.
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_INGOT));
        // 70 percent health means phase 2, whose heat must make the player drop the held iron
        // within 200 ticks and send the burning message.
        oberon.setHealth(max * 0.7F);
        assertTrue(tickUntil(() -> player.getMainHandItem().isEmpty(), 200));
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("¡El calor de Oberón te abrasa!")));

        // Fase 4: tres vórtices que arrastran al jugador girando, más rápido que cualquier golpe (0,4).
        oberon.setHealth(max * 0.3F);
        level.sentParticles.clear();
        assertTrue(tickUntil(() -> level.sentParticles.contains(ParticleTypes.CLOUD), 200));
        player.moveTo(oberon.getX(), oberon.getY(), oberon.getZ() + 1, 0, 0);
        // Placed one block from Oberon, the player must be moving horizontally faster than 1.0
        // within 2 ticks.
        assertTrue(tickUntil(() -> player.getDeltaMovement().horizontalDistance() > 1.0, 2));

        // Fase 3: no anda, salta hacia el jugador.
        oberon.setHealth(max * 0.5F);
        double ground = oberon.getY();
        assertTrue(tickUntil(() -> oberon.getY() > ground + 0.5, 200));
        assertEquals(0.0, oberon.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED).getBaseValue());

        // Fase 5: clones que desaparecen al primer golpe sin que el jefe pierda vida.
        oberon.setHealth(max * 0.1F);
        assertTrue(tickUntil(() -> level.getEntitiesOfClass(OberonEntity.class, oberon.getBoundingBox().inflate(10)).size() > 1, 300));
        OberonEntity clone = level.getEntitiesOfClass(OberonEntity.class, oberon.getBoundingBox().inflate(10), o -> o != oberon).get(0);
        float hp = oberon.getHealth();
        player.attack(clone);
        assertTrue(clone.isRemoved());
        // Hitting a clone removes it and leaves the real boss's health unchanged.
        assertEquals(hp, oberon.getHealth());
    }

    @Test
    void aRoyalPixieBoundToTheNearestPlayerMakesHimNeutral() {
        playerNear(6);
        OberonEntity oberon = spawn();
        RoyalPixieEntity pixie = ModEntities.ROYAL_PIXIE.get().create(level);
        pixie.moveTo(X + 0.5, y, 3.5, 0, 0);
        // The pixie is first bound to a second player with a random UUID, who is never added to
        // the level.
        pixie.setBoundPlayer(new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Otro")));
        level.addFreshEntity(pixie);
        // Atada a otro jugador: no cuenta.
        assertTrue(tickUntil(() -> oberon.getTarget() == player && oberon.tickCount >= 10, 200));
        assertFalse(oberon.isNeutral());

        pixie.setBoundPlayer(player);
        TestGame.tick(10);
        // Ten ticks after the pixie is rebound to the test player, Oberon is neutral, drops the
        // player as his target and no longer shows the purple bar.
        assertTrue(oberon.isNeutral());
        assertNotEquals(player, oberon.getTarget());
        assertFalse(purpleBarDrawn());
    }

    @Test
    void aSavedCloneReloadsAsAClone() {
        playerNear(3);
        OberonEntity clone = ModEntities.OBERON.get().create(level);
        clone.moveTo(X + 0.5, y, 0.5, 0, 0);
        // The clone is marked and saved before it is ever added to the level, so only the saved
        // tag carries the clone state.
        clone.setAsClone(true);
        CompoundTag saved = new CompoundTag();
        clone.save(saved);
        // Recargado (trozo descargado o mundo reabierto) sigue siendo un clon: se deshace al primer golpe.
        OberonEntity back = (OberonEntity) EntityType.create(saved, level).orElseThrow();
        // The entity rebuilt from the tag is added to the level, and a single hit must remove it,
        // as with any clone.
        level.addFreshEntity(back);
        player.attack(back);
        assertTrue(back.isRemoved());
    }
}
