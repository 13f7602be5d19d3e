/*
 * Checks the fairy_confusion chestplate enchantment and the birth of a fairy from a flower given
 * to an MCA baby. approach spawns a male pixie near the player, ticks until the pixie is confused
 * or has stolen, then discards it and returns it, so callers still read its effects and
 * stealCooldown. The birth tests use a per-player countdown in FairyBirthHandler: one runs the
 * full 24000 ticks and checks the chat and overlay messages, and the other sets the countdown map
 * to zero through reflection so births come each tick. The static player's messages are cleared in
 * finally so later checks see only new entries.
 */
package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.*;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafItems;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J23 (encantamiento fairy_confusion) y J24 (nacimiento de un hada). */
class FairyEventsTest {
    static final ServerLevel LEVEL = TestGame.level();
    static final ServerPlayer P = TestGame.player();

    /** El jugador, con o sin el encantamiento en el peto, y un hada macho a 2 bloques; ticks hasta que se la repele o roba. */
    static PixieEntity approach(double z, boolean enchanted, boolean tame) {
        ItemStack chest = new ItemStack(Items.LEATHER_CHESTPLATE);
        // Enchantment level 1 is looked up by the ModEvents.FAIRY_CONFUSION key; orElseThrow makes
        // the call fail at once if the key is not registered.
        if (enchanted) chest.enchant(LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(ModEvents.FAIRY_CONFUSION).orElseThrow(), 1);
        P.setItemSlot(EquipmentSlot.CHEST, chest);
        P.moveTo(4400.5, 4, z, 0, 0);
        // Four sugar in slot 0 is the theft marker: a count below 4 means the pixie stole.
        P.getInventory().setItem(0, new ItemStack(Items.SUGAR, 4));
        // The pixie spawns 2 blocks along x and 1 block up from the player. Each caller passes its
        // own z (-150.5, -120.5, -90.5), so the calls do not overlap.
        PixieEntity pixie = ModEntities.PIXIE_MALE.get().spawn(LEVEL, BlockPos.containing(4402.5, 5, z), MobSpawnType.SPAWN_EGG);
        if (tame) pixie.tame(P);
        // Ticking stops at confusion, at the first theft, or after 60 ticks.
        for (int t = 0; t < 60 && !pixie.hasEffect(MobEffects.CONFUSION) && P.getInventory().getItem(0).getCount() == 4; t++) TestGame.tick(1);
        // The pixie is discarded before it is returned, but the removed object still holds the
        // effects and stealCooldown that callers check.
        pixie.discard();
        P.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        return pixie;
    }

    @Test
    void laConfusionDeHadasRepeleAlHadaCercana() {
        PixieEntity pixie = approach(-150.5, true, false);
        assertTrue(pixie.hasEffect(MobEffects.CONFUSION) && pixie.hasEffect(IafItems.FROZEN));
        // A stealCooldown above 1190 shows that the repel set a long cooldown only a few ticks
        // before.
        assertTrue(pixie.stealCooldown > 1190, "enfriamiento " + pixie.stealCooldown);
        assertEquals(4, P.getInventory().getItem(0).getCount());
    }

    /** Sin el encantamiento el hada roba; domesticada no se la repele. */
    @Test
    void sinEncantamientoODomesticadaNoHayRechazo() {
        assertFalse(approach(-120.5, false, false).hasEffect(MobEffects.CONFUSION));
        // Without the enchantment one sugar was stolen, leaving 3. The next approach call puts 4
        // back in the slot before it runs.
        assertEquals(3, P.getInventory().getItem(0).getCount());
        assertFalse(approach(-90.5, true, true).hasEffect(MobEffects.CONFUSION));
        P.getInventory().clearContent();
    }

    @Test
    void unaFlorParaUnBebeMCATraeUnHadaAlCaboDe24000Ticks() {
        P.moveTo(4400.5, 4, 100.5, 0, 0);
        VillagerEntityMCA baby = EntitiesMCA.FEMALE_VILLAGER.spawn(LEVEL, new BlockPos(4402, 4, 100), MobSpawnType.SPAWN_EGG);
        VillagerEntityMCA other = EntitiesMCA.MALE_VILLAGER.spawn(LEVEL, new BlockPos(4402, 4, 102), MobSpawnType.SPAWN_EGG);
        // Age -24000 makes both villagers babies.
        baby.setAge(-24000);
        other.setAge(-24000);
        try {
            P.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.POPPY, 3));
            P.interactOn(baby, InteractionHand.MAIN_HAND);
            // One poppy is used up when the countdown starts, so 3 become 2.
            assertEquals(2, P.getMainHandItem().getCount());
            assertTrue(P.messages.contains(Component.translatable("chat.ifcintegrations.fairy_coming")));
            // Mientras espera: el mismo bebé ya no vale y no se empieza otra cuenta; no se gastan flores
            P.interactOn(baby, InteractionHand.MAIN_HAND);
            assertTrue(P.messages.contains(Component.translatable("chat.ifcintegrations.baby_already_used")));
            P.interactOn(other, InteractionHand.MAIN_HAND);
            assertTrue(P.messages.contains(Component.translatable("chat.ifcintegrations.already_waiting")));
            assertEquals(2, P.getMainHandItem().getCount());
            // After 20 of 24000 ticks, 23980 remain, which is 1199 seconds at 20 ticks a second
            // and shows as 19:59.
            TestGame.tick(20);
            assertTrue(P.messages.contains(Component.translatable("overlay.ifcintegrations.fairy_countdown", "19:59")));
            // The babies are removed before the birth, so the fairy does not depend on them still
            // being alive.
            baby.discard();
            other.discard();
            // 20 + 23981 = 24001 ticks, one more than the full countdown.
            TestGame.tick(23981);
            assertTrue(P.messages.contains(Component.translatable("chat.ifcintegrations.fairy_born")));
            // The fairy must appear within one block of the player, not near the baby.
            List<VillagerEntityMCA> born = LEVEL.getEntitiesOfClass(VillagerEntityMCA.class, new AABB(P.blockPosition()).inflate(1));
            assertEquals(1, born.size());
            VillagerEntityMCA fairy = born.get(0);
            assertTrue(fairy.isBaby() && fairy.getTraits().hasTrait(Traits.DWARFISM));
            // Only the male pixie form may be male; every other fairy kind must be female.
            assertEquals(fairy.getType() == ModEntities.PIXIE_MALE_MCA.get() ? Gender.MALE : Gender.FEMALE, fairy.getGenetics().getGender());
            fairy.discard();
        } finally {
            baby.discard();
            other.discard();
            P.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            P.messages.clear();
        }
    }

    /** El hada nace con su hogar donde nace: la hamadríade vive junto al roble y la náyade no se va. */
    @SuppressWarnings("unchecked")
    @Test
    void lasHadasNacidasGuardanSuHogarJuntoAlJugador() throws Exception {
        P.moveTo(4400.5, 4, 130.5, 0, 0);
        BlockPos roble = new BlockPos(4402, 4, 130);
        // The oak log stands 2 blocks from the player at foot height, the home a newborn hamadryad
        // is checked against.
        LEVEL.setBlockAndUpdate(roble, Blocks.OAK_LOG.defaultBlockState());
        // La cuenta atrás ya se prueba arriba: aquí se deja a cero para que nazcan hasta tener una de cada.
        Field f = FairyBirthHandler.class.getDeclaredField("countdowns");
        f.setAccessible(true);
        // The static map is keyed by player UUID and holds ticks left; writing 0 skips the wait.
        Map<UUID, Integer> countdowns = (Map<UUID, Integer>) f.get(null);
        AABB zona = new AABB(P.blockPosition()).inflate(1);
        Map<EntityType<?>, VillagerEntityMCA> hadas = new HashMap<>();
        try {
            // Up to 200 rounds run until one hamadryad and one naiad are kept.
            for (int i = 0; i < 200 && hadas.size() < 2; i++) {
                countdowns.put(P.getUUID(), 0);
                TestGame.tick(1);
                for (VillagerEntityMCA hada : LEVEL.getEntitiesOfClass(VillagerEntityMCA.class, zona)) {
                    if ((hada.getType() == ModEntities.HAMADRYAD_MCA.get() || hada.getType() == ModEntities.NAIAD_MCA.get())
                            && hadas.putIfAbsent(hada.getType(), hada) == null || hadas.containsValue(hada)) continue;
                    hada.discard();
                }
            }
            assertEquals(2, hadas.size());
            TestGame.tick(200);
            // After 200 more ticks each kept fairy must be alive and closer than 64 blocks
            // (squared distance below 4096).
            hadas.values().forEach(h -> assertTrue(h.isAlive() && h.distanceToSqr(P) < 64 * 64, h + " en " + h.position()));
        } finally {
            // A wide 2000-block sweep removes every MCA villager left by this class's tests.
            LEVEL.getEntitiesOfClass(VillagerEntityMCA.class, new AABB(roble).inflate(2000)).forEach(Entity::discard);
            LEVEL.setBlockAndUpdate(roble, Blocks.AIR.defaultBlockState());
            P.messages.clear();
        }
    }
}
