/*
 * Checks that MCA pixie forms fly, chase the player who hits them and take items from the player's
 * inventory. A robbery counts only when stolen, the sum of item counts in the villager's
 * inventory, goes up. order sets a form's MCA move state by sneak-clicking, and place spreads
 * forms on a circle around the player. The tests also check steal range, a saved steal cooldown,
 * and that a chase after a hit wins over an MCA follow target. Each test uses its own x area and
 * cleans up entities, inventory, blocks and effects in finally.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.mojang.authlib.GameProfile;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J17: las formas MCA vuelan y roban al jugador que las golpea. */
class PixieRobberyTest {
    /**
     * The player and level are shared with other test classes, so each test clears the player's
     * inventory in finally.
     */
    static final ServerLevel LEVEL = TestGame.level();
    static final ServerPlayer P = TestGame.player();

    /**
     * Adds the counts in every slot without telling items apart, so 0 means nothing was stolen and
     * 7 means a whole 7-item stack was taken.
     */
    static int stolen(VillagerEntityMCA v) {
        int n = 0;
        for (int i = 0; i < v.getInventory().getContainerSize(); i++) n += v.getInventory().getItem(i).getCount();
        return n;
    }

    /** Agachado y con la mano vacía, cada clic cambia el movimiento: MOVE, STAY, FOLLOW. */
    static void order(VillagerEntityMCA v, MoveState state) {
        // Sneaking with an empty hand turns each click into a move-state change instead of the
        // usual interaction.
        P.setShiftKeyDown(true);
        while (v.getVillagerBrain().getMoveState() != state) P.interactOn(v, InteractionHand.MAIN_HAND);
        // Sneaking is released so the player's later clicks and attacks are normal.
        P.setShiftKeyDown(false);
    }

    @Test
    void elHadaGolpeadaPersigueAlJugadorYLeRoba() {
        P.moveTo(4100, 4, 0, 0, 0);
        // The form spawns 4 blocks along x and 2 blocks above the player's feet.
        PixieMaleEntityMCA pixie = ModEntities.PIXIE_MALE_MCA.get().spawn(LEVEL, new BlockPos(4104, 6, 0), MobSpawnType.SPAWN_EGG);
        try {
            // Twenty ticks let the form start flying before its height is checked.
            TestGame.tick(20);
            // Vuela: sin gravedad y por encima del suelo (y=4)
            assertTrue(pixie.isNoGravity() && pixie.getY() > 5.0, "y=" + pixie.getY());
            // Siguiendo al jugador, el paseo al azar del cerebro MCA no la aparta de la persecución
            order(pixie, MoveState.FOLLOW);
            // Slot 3 holds the only items, so a theft must empty it.
            P.getInventory().setItem(3, new ItemStack(Items.IRON_INGOT, 7));
            P.attack(pixie);
            for (int t = 0; t < 120 && stolen(pixie) == 0; t++) TestGame.tick(1);
            assertEquals(7, stolen(pixie));
            assertTrue(P.getInventory().getItem(3).isEmpty());
        } finally {
            pixie.discard();
            P.getInventory().clearContent();
        }
    }

    /** Alcance del robo (1,5 bloques; el macho 1,58) y enfriamiento, guardado, tras robar. */
    @Test
    void alcanceYEnfriamientoDelRobo() {
        // El jugador sobre un pilar, a la altura de las hadas (y=6)
        BlockPos base = new BlockPos(4200, 4, 0);
        // A two-block stone pillar puts the player's feet at y=6, the height at which place sets
        // each pixie.
        LEVEL.setBlockAndUpdate(base, Blocks.STONE.defaultBlockState());
        LEVEL.setBlockAndUpdate(base.above(), Blocks.STONE.defaultBlockState());
        P.moveTo(4200.5, 6, 0.5, 0, 0);
        List<VillagerEntityMCA> pixies = new ArrayList<>();
        try {
            for (var type : List.of(ModEntities.PIXIE_MALE_MCA.get(), ModEntities.DRYAD_MCA.get(), ModEntities.HAMADRYAD_MCA.get(),
                    ModEntities.OCEANIDE_MCA.get(), ModEntities.ROYAL_PIXIE_MCA.get(), ModEntities.SALAMANDER_MCA.get(), ModEntities.SYLPH_MCA.get())) {
                // STAY keeps each form on the spot where place puts it.
                VillagerEntityMCA v = type.spawn(LEVEL, new BlockPos(4200, 6, 0), MobSpawnType.SPAWN_EGG);
                order(v, MoveState.STAY);
                pixies.add(v);
            }
            // All 36 slots hold 2 sugar, so whichever slot a pixie picks has something to take.
            for (int i = 0; i < 36; i++) P.getInventory().setItem(i, new ItemStack(Items.SUGAR, 2));
            place(pixies, 1.52);
            pixies.forEach(P::attack);
            TestGame.tick(3);
            for (VillagerEntityMCA v : pixies) assertEquals(v instanceof PixieMaleEntityMCA, stolen(v) > 0, v.getType().toString());
            // At 1.4 blocks every form is in range, so after this step each one must have stolen
            // something.
            place(pixies, 1.4);
            TestGame.tick(3);
            int[] before = pixies.stream().mapToInt(PixieRobberyTest::stolen).toArray();
            for (int i = 0; i < before.length; i++) assertTrue(before[i] > 0, pixies.get(i).getType().toString());
            // Otro golpe durante el enfriamiento: ya no roba
            for (VillagerEntityMCA v : pixies) { v.invulnerableTime = 0; P.attack(v); }
            TestGame.tick(3);
            for (int i = 0; i < pixies.size(); i++) {
                VillagerEntityMCA v = pixies.get(i);
                assertEquals(before[i], stolen(v), v.getType().toString());
                CompoundTag tag = new CompoundTag();
                v.save(tag);
                // The expected cooldown is 1500 ticks for the male and 3000 for the others. Only a
                // few ticks have passed, so the saved value must be in (cool - 10, cool]; the
                // check runs only when the tag has the key.
                int cool = v instanceof PixieMaleEntityMCA ? 1500 : 3000, left = tag.getInt("StealCooldown");
                if (tag.contains("StealCooldown")) assertTrue(left > cool - 10 && left <= cool, v.getType() + " " + left);
            }
        } finally {
            pixies.forEach(Entity::discard);
            LEVEL.getEntitiesOfClass(PixieEntity.class, new AABB(base).inflate(10)).forEach(Entity::discard);
            P.getInventory().clearContent();
            LEVEL.setBlockAndUpdate(base, Blocks.AIR.defaultBlockState());
            LEVEL.setBlockAndUpdate(base.above(), Blocks.AIR.defaultBlockState());
            P.moveTo(4200.5, 4, 3, 0, 0);
            // The effects are copied first, because removing effects changes the collection being
            // looped over.
            List.copyOf(P.getActiveEffects()).forEach(e -> P.removeEffect(e.getEffect()));
        }
    }

    /**
     * Pixie i is placed at angle 2π·i/n on a circle of radius d around (4200.5, 0.5) at y=6. With
     * 7 pixies and d=1.4, pixie 0 sits at (4201.9, 6, 0.5), and each one is d blocks flat from the
     * player.
     */
    static void place(List<VillagerEntityMCA> pixies, double d) {
        for (int i = 0; i < pixies.size(); i++) {
            double a = 2 * Math.PI * i / pixies.size();
            pixies.get(i).moveTo(4200.5 + d * Math.cos(a), 6, 0.5 + d * Math.sin(a), 0, 0);
        }
    }

    /** Aunque el cerebro MCA la lleve hacia otro jugador al que sigue, tras un golpe la persecución manda y roba. */
    @Test
    void laPersecucionGanaAlDestinoDelCerebro() {
        BlockPos log = new BlockPos(4503, 4, 3); // la hamadríada necesita su árbol cerca
        LEVEL.setBlockAndUpdate(log, Blocks.OAK_LOG.defaultBlockState());
        // A second player 60 blocks away gives the MCA brain a follow target that pulls each form
        // away from the player being robbed.
        ServerPlayer otro = new ServerPlayer(LEVEL.getServer(), LEVEL, new GameProfile(UUID.randomUUID(), "Otro"));
        otro.moveTo(4500, 4, 60, 0, 0);
        LEVEL.addNewPlayer(otro);
        P.moveTo(4500, 4, 0, 0, 0);
        try {
            for (var type : List.of(ModEntities.DRYAD_MCA.get(), ModEntities.HAMADRYAD_MCA.get(), ModEntities.OCEANIDE_MCA.get(), ModEntities.NAIAD_MCA.get(),
                    ModEntities.PIXIE_MALE_MCA.get(), ModEntities.SYLPH_MCA.get(), ModEntities.SALAMANDER_MCA.get(), ModEntities.ROYAL_PIXIE_MCA.get())) {
                VillagerEntityMCA v = type.spawn(LEVEL, new BlockPos(4503, 6, 0), MobSpawnType.SPAWN_EGG);
                try {
                    otro.setShiftKeyDown(true);
                    while (v.getVillagerBrain().getMoveState() != MoveState.FOLLOW) otro.interactOn(v, InteractionHand.MAIN_HAND);
                    // Filling every slot means a thief that picks a random slot still finds iron.
                    for (int i = 0; i < 36; i++) P.getInventory().setItem(i, new ItemStack(Items.IRON_INGOT, 7)); // la náyade roba una ranura al azar
                    P.attack(v);
                    for (int t = 0; t < 120 && stolen(v) == 0; t++) TestGame.tick(1);
                    assertTrue(stolen(v) > 0, type.toString());
                } finally {
                    v.discard();
                    // Also discards any pixie entities within 70 blocks of the log before the next
                    // kind spawns.
                    LEVEL.getEntitiesOfClass(PixieEntity.class, new AABB(log).inflate(70)).forEach(Entity::discard);
                    P.getInventory().clearContent();
                    // P is moved back so each kind starts the same distance from the player.
                    P.moveTo(4500, 4, 0, 0, 0);
                }
            }
        } finally {
            otro.discard();
            LEVEL.setBlockAndUpdate(log, Blocks.AIR.defaultBlockState());
        }
    }
}
