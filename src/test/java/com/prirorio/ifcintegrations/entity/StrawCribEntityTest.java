/*
 * Tests the straw crib entity: it is placed from its item, holds a baby item or a carried infant
 * villager, and can be broken only while empty. The helper places a crib by simulating an item use
 * on the block under a given x and returns the single crib found above it. The first test checks
 * that a stored baby ages each tick and keeps its age and parents through save and load. The other
 * two cover a full inventory and an infant villager, then check that fire and explosions remove
 * the crib without dropping it as an item. Every test runs in the shared test level and player,
 * and cleanup restores them.
 */
package com.prirorio.ifcintegrations.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.AgeState;
import net.conczin.mca.item.components.BabyParentsComponent;
import net.conczin.mca.registry.DataComponentsMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.conczin.mca.registry.ItemsMCA;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StrawCribEntityTest {
    /**
     * Region that holds every crib these tests place, at x 2430 to 2490. It bounds both the
     * dropped-item count and the cleanup discard.
     */
    private static final AABB ZONA = new AABB(2400, -64, -50, 2500, 320, 50);
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player();

    /** Coloca una cuna con el ítem registrado, sobre el suelo en x. */
    private StrawCribEntity cuna(int x) {
        // The player stands two blocks west of the target column, so the use targets the top face
        // of block (x, 3, 0) and the crib appears at y 4.
        player.moveTo(x - 2, 4, 0.5, 0, 0);
        ItemStack item = new ItemStack(ModItems.STRAW_CRIB.get(), 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, item);
        player.gameMode.useItemOn(player, level, item, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(x + 0.5, 4, 0.5), Direction.UP, new BlockPos(x, 3, 0), false));
        // Placing must consume exactly one of the two held items, leaving a count of 1.
        assertEquals(1, item.getCount());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Box covering the single block space above the clicked block, where the placed crib is
        // expected.
        List<StrawCribEntity> cribs = level.getEntitiesOfClass(StrawCribEntity.class, new AABB(x, 4, 0, x + 1, 5, 1));
        assertEquals(1, cribs.size());
        return cribs.get(0);
    }

    private List<ItemEntity> cunasSoltadas() {
        return level.getEntitiesOfClass(ItemEntity.class, ZONA, e -> e.getItem().is(ModItems.STRAW_CRIB.get()));
    }

    @AfterEach
    void limpiar() {
        // Discards every non-player entity in the zone, including cribs, villagers and dropped
        // items, so the next test's drop count starts at zero.
        level.getEntities((Entity) null, ZONA, e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
        player.getInventory().clearContent();
        player.setHealth(player.getMaxHealth());
        player.setDeltaMovement(Vec3.ZERO);
    }

    @Test
    void laCunaGuardaElBebeLoHaceCrecerYSoloSeRompeVacia() {
        StrawCribEntity crib = cuna(2450);
        ItemStack baby = new ItemStack(ItemsMCA.BABY_BOY.get());
        BabyParentsComponent padres = new BabyParentsComponent(UUID.randomUUID(), UUID.randomUUID());
        baby.set(DataComponentsMCA.BABY_PARENTS, padres);
        player.setItemInHand(InteractionHand.MAIN_HAND, baby);
        // Using the crib with a baby in hand moves the whole stack into the crib, leaving the held
        // stack empty.
        player.interactOn(crib, InteractionHand.MAIN_HAND);
        assertTrue(baby.isEmpty());
        assertTrue(crib.getBabyItem().is(ItemsMCA.BABY_BOY.get()));
        TestGame.tick(5);
        // After five ticks the stored age is 5, so the crib adds one age unit per tick.
        assertEquals(5, crib.getBabyItem().get(DataComponentsMCA.BABY_AGE));
        // Guardada y cargada, el bebé conserva su edad y sus padres.
        CompoundTag guardada = new CompoundTag();
        crib.save(guardada);
        // Rebuilds a fresh entity from the saved tag alone, so the assertions read only what was
        // serialized.
        ItemStack cargado = ((StrawCribEntity) EntityType.create(guardada, level).orElseThrow()).getBabyItem();
        assertEquals(5, cargado.get(DataComponentsMCA.BABY_AGE));
        assertEquals(padres, cargado.get(DataComponentsMCA.BABY_PARENTS));

        // Ocupada no se rompe: ni el golpe del jugador ni una explosión.
        player.attack(crib);
        // Explosion centered one block from the crib, with power 2 and no block damage.
        level.explode(null, crib.getX() + 1, crib.getY(), crib.getZ(), 2, Level.ExplosionInteraction.NONE);
        assertFalse(crib.isRemoved());

        // An empty-handed use takes the baby back out of the crib.
        player.interactOn(crib, InteractionHand.MAIN_HAND);
        assertTrue(crib.getBabyItem().isEmpty());
        // The returned baby must keep the age it reached in the crib, 5.
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(ItemsMCA.BABY_BOY.get()) && s.get(DataComponentsMCA.BABY_AGE) == 5));
        player.attack(crib);
        assertTrue(crib.isRemoved());
        // Once empty, a single hit breaks the crib and drops exactly one crib item in the zone.
        assertEquals(1, cunasSoltadas().size());
    }

    @Test
    void conElInventarioLlenoElBebeSeQuedaEnLaCuna() {
        StrawCribEntity crib = cuna(2430);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsMCA.BABY_GIRL.get()));
        player.interactOn(crib, InteractionHand.MAIN_HAND);
        // Every main inventory slot is filled with a full stack of 64 paper, so the baby has
        // nowhere to go.
        for (int i = 0; i < player.getInventory().items.size(); i++) player.getInventory().items.set(i, new ItemStack(net.minecraft.world.item.Items.PAPER, 64));
        player.interactOn(crib, InteractionHand.MAIN_HAND);
        assertTrue(crib.getBabyItem().is(ItemsMCA.BABY_GIRL.get()), "el bebé no cabe y sigue en la cuna");
        // Freeing only slot 3 lets the next use place the baby in exactly that slot.
        player.getInventory().items.set(3, ItemStack.EMPTY);
        player.interactOn(crib, InteractionHand.MAIN_HAND);
        assertTrue(crib.getBabyItem().isEmpty() && player.getInventory().items.get(3).is(ItemsMCA.BABY_GIRL.get()));
    }

    @Test
    void guardaAlBebeAldeanoEnBrazosYElFuegoOLaExplosionLaDestruyenSinSoltarla() {
        StrawCribEntity crib = cuna(2470);
        VillagerEntityMCA infant = EntitiesMCA.FEMALE_VILLAGER.create(level);
        infant.moveTo(player.getX(), 4, 0.5, 0, 0);
        // A negative age set to minus the maximum age makes the villager an infant.
        infant.setAge(-AgeState.MAX_AGE);
        level.addFreshEntity(infant);
        // The infant rides the player, and using the crib while carrying it transfers it to the
        // crib as its vehicle.
        infant.startRiding(player, true);
        player.interactOn(crib, InteractionHand.MAIN_HAND);
        assertSame(crib, infant.getVehicle());
        // While seated in the crib the infant is invulnerable, and an occupied crib survives the
        // player's hit.
        assertTrue(infant.isInvulnerable());
        player.attack(crib);
        assertFalse(crib.isRemoved());
        // A second use hands the infant back to the player and clears its invulnerability.
        player.interactOn(crib, InteractionHand.MAIN_HAND);
        assertSame(player, infant.getVehicle());
        assertFalse(infant.isInvulnerable());

        crib.igniteForSeconds(2);
        // Within 21 ticks of being set on fire for two seconds, the empty crib must be gone.
        TestGame.tick(21);
        assertTrue(crib.isRemoved(), "el fuego la destruye");
        // A second crib at x 2490 is needed because the first was removed by the fire.
        StrawCribEntity other = cuna(2490);
        level.explode(null, other.getX() + 1, other.getY(), other.getZ(), 2, Level.ExplosionInteraction.NONE);
        assertTrue(other.isRemoved(), "la explosión la destruye");
        // Neither the burnt crib nor the exploded one leaves a crib item anywhere in the zone.
        assertTrue(cunasSoltadas().isEmpty());
    }
}
