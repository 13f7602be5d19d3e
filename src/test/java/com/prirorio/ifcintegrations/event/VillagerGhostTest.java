/*
 * Tests MCA villagers returning as ghosts after a player kills them. kill spawns a villager at x
 * and can save it to a tag. It drops the villager's health to 0.5, reseeds level.random to fix the
 * 20% roll and lets the shared player attack, then returns the ghosts in a small box around the
 * spot. The tests check that the ghost copies the villager's identity and home and leaves when the
 * villager rejoins. They also check that zombies won't target ghosts, that talking needs ghostly
 * possession, and that only plain villagers on a passing roll leave a ghost.
 */
package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.GhostMCAEntity;
import com.prirorio.ifcintegrations.registry.ModEffects;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J5: el aldeano MCA muerto a manos de un jugador puede volver como fantasma. */
public class VillagerGhostTest {
    // La tirada del 20% es el primer nextFloat del nivel: 0,16 con LOW y 0,37 con HIGH
    public static final long LOW = 8000024L, HIGH = 1000003L;

    /** Un aldeano en x que el jugador mata con la semilla dada; devuelve los fantasmas que deja. */
    public static List<GhostMCAEntity> kill(EntityType<? extends VillagerEntityMCA> type, double x, long seed, CompoundTag saved) {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player();
        VillagerEntityMCA villager = type.create(level);
        villager.moveTo(x, 4, 10, 0, 0);
        // Finalized as a natural spawn before joining the level.
        villager.finalizeSpawn(level, level.getCurrentDifficultyAt(villager.blockPosition()), MobSpawnType.NATURAL, null);
        level.addFreshEntity(villager);
        // Saved before the kill, so the tag holds the living villager's UUID, genetics and name
        // for the first test to compare and to rebuild the villager from.
        if (saved != null) villager.save(saved);
        // At 0.5 health, one player hit kills it.
        villager.setHealth(0.5F);
        // Seeded just before the attack, so the roll is the first nextFloat after seeding, as the
        // constants' comment states.
        level.random.setSeed(seed);
        player.attack(villager);
        assertFalse(villager.isAlive());
        // Discarded so the body does not remain in the shared level.
        villager.discard();
        // The box is 4 by 8 by 4 around the villager's spot at z 10.
        return level.getEntitiesOfClass(GhostMCAEntity.class, new AABB(x - 2, 0, 8, x + 2, 8, 12));
    }

    @Test
    void aKilledVillagerBecomesAGhostThatLeavesWhenItRejoins() {
        ServerLevel level = TestGame.level();
        CompoundTag saved = new CompoundTag();
        List<GhostMCAEntity> ghosts = kill(EntitiesMCA.FEMALE_VILLAGER, 1100.5, LOW, saved);
        assertEquals(1, ghosts.size());
        GhostMCAEntity ghost = ghosts.get(0);
        assertEquals(saved.getUUID("UUID"), ghost.getOriginalVillagerUUID());
        assertEquals(TestGame.player().getUUID(), ghost.getKillerPlayerUUID());
        assertEquals(saved.getCompound("Genetics"), ghost.getGenetics().save());
        assertEquals(saved.getString("VillagerName"), ghost.getName().getString());
        // The ghost keeps the villager's x and z as its home in persistent data.
        assertEquals(1100.5, ghost.getPersistentData().getDouble("GhostHomeX"));
        assertEquals(10, ghost.getPersistentData().getDouble("GhostHomeZ"));

        // El aldeano vuelve (cargado de su guardado): su fantasma se va
        Entity back = EntityType.create(saved, level).orElseThrow();
        assertTrue(level.addFreshEntity(back));
        assertTrue(ghost.isRemoved());
        back.discard();
    }

    @Test
    void monstersIgnoreGhostsAndPlayersNeedPossessionToTalkToThem() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player();
        GhostMCAEntity ghost = ModEntities.GHOST_MCA.get().create(level);
        ghost.moveTo(1120.5, 5, 10.5, 0, 0);
        level.addFreshEntity(ghost);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(1122.5, 4, 10.5, 0, 0);
        level.addFreshEntity(zombie);
        // The ghost is refused as a target while the player is accepted, so the refusal is
        // specific to ghosts.
        zombie.setTarget(ghost);
        assertNull(zombie.getTarget());
        zombie.setTarget(player);
        assertEquals(player, zombie.getTarget());
        zombie.discard();

        // Later reads from this memories object reflect the interactions below, which the asserts
        // rely on.
        var hearts = ghost.getVillagerBrain().getMemoriesForPlayer(player);
        int before = hearts.getHearts();
        player.interactOn(ghost, InteractionHand.MAIN_HAND);
        // Without possession, the interaction leaves hearts unchanged.
        assertEquals(before, hearts.getHearts());
        player.addEffect(new MobEffectInstance(ModEffects.GHOSTLY_POSSESSION, 100));
        try {
            player.interactOn(ghost, InteractionHand.MAIN_HAND);
            assertEquals(before + 1, hearts.getHearts());
        } finally {
            // finally removes possession so the shared player does not keep it in other tests.
            player.removeEffect(ModEffects.GHOSTLY_POSSESSION);
            ghost.discard();
        }
    }

    @Test
    void onlyPlainVillagersBecomeGhostsOnOneRollInFive() {
        // With HIGH the roll fails, so even a plain villager leaves no ghost.
        assertTrue(kill(EntitiesMCA.MALE_VILLAGER, 1140.5, HIGH, null).isEmpty());
        // LOW passes, yet a beast man still leaves none, so the villager type is checked too.
        assertTrue(kill(ModEntities.BEAST_MAN_MALE.get(), 1145.5, LOW, null).isEmpty());
        List<GhostMCAEntity> ghosts = kill(EntitiesMCA.MALE_VILLAGER, 1150.5, LOW, null);
        assertEquals(1, ghosts.size());
        ghosts.forEach(Entity::discard);
    }
}
