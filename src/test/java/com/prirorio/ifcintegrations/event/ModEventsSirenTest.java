/*
 * Tests how MCA babies whose mother is a drowned siren turn out. Before each test a fresh siren
 * mother and male villager are placed far from the player, and bebeMCA builds a baby-girl item
 * naming them as parents. One test places 40 grown babies and counts sirens against plain
 * villagers, then checks the first siren's age, gender, parents and name. The other fills 20
 * inventory slots and checks that some become siren baby items carrying the parents' names and the
 * owner. It also checks that the roll is not repeated later.
 */
package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.*;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;
import com.prirorio.ifcintegrations.registry.ModEntities;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.item.BabyItem;
import net.conczin.mca.item.components.BabyParentsComponent;
import net.conczin.mca.registry.DataComponentsMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.conczin.mca.registry.ItemsMCA;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModEventsSirenTest {
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player();
    /**
     * Both are recreated by padres before each test; the baby items point to their UUIDs, and the
     * inventory test compares their names.
     */
    private DrownedSirenEntity mother;
    private VillagerEntityMCA father;

    @BeforeEach
    void padres() {
        // Los padres lejos del jugador (a más de 32 bloques la madre no le canta).
        mother = ModEntities.DROWNED_SIREN.get().create(level);
        father = EntitiesMCA.MALE_VILLAGER.create(level);
        // Two blocks apart at x 2200, while the player stands 100 blocks away at 2100.
        mother.moveTo(2200, 4, 0, 0, 0);
        father.moveTo(2202, 4, 0, 0, 0);
        level.addFreshEntity(mother);
        level.addFreshEntity(father);
        player.moveTo(2100, 4, 0, 0, 0);
    }

    @AfterEach
    void limpiar() {
        // Sirens count as VillagerEntityMCA here, as the first test's subtraction shows, so the
        // mother and every baby placed go too, along with the father.
        level.getEntitiesOfClass(VillagerEntityMCA.class, new AABB(2000, -64, -200, 2500, 320, 200)).forEach(VillagerEntityMCA::discard);
        player.getInventory().clearContent();
    }

    private ItemStack bebeMCA() {
        ItemStack baby = new ItemStack(ItemsMCA.BABY_GIRL.get());
        // The father's UUID goes first and the mother's second; the born siren's family entry is
        // checked against both.
        baby.set(DataComponentsMCA.BABY_PARENTS, new BabyParentsComponent(father.getUUID(), mother.getUUID()));
        return baby;
    }

    @Test
    void bebeMCADeMadreSirenaNaceSirenaUnaDeCadaCuatro() {
        // A click on the top face of the block at y 3, so babies end up on the surface inside the
        // box searched below.
        BlockHitResult suelo = new BlockHitResult(new Vec3(2100.5, 4, 10.5), Direction.UP, new BlockPos(2100, 3, 10), false);
        // 40 uses; the bounds below only demand at least one siren and at least 20 plain
        // villagers, leaving room for chance around one in four.
        for (int i = 0; i < 40; i++) {
            ItemStack baby = bebeMCA();
            baby.set(DataComponentsMCA.BABY_AGE, BabyItem.GROW_TICKS);
            player.setItemInHand(InteractionHand.MAIN_HAND, baby);
            player.gameMode.useItemOn(player, level, baby, InteractionHand.MAIN_HAND, suelo);
        }
        AABB sitio = new AABB(2099, 3, 9, 2102, 6, 12);
        var sirens = level.getEntitiesOfClass(DrownedSirenEntity.class, sitio);
        // Sirens are also VillagerEntityMCA, so they are subtracted to count plain villagers only.
        int villagers = level.getEntitiesOfClass(VillagerEntityMCA.class, sitio).size() - sirens.size();
        // Each of the 40 uses must yield exactly one entity.
        assertEquals(40, sirens.size() + villagers);
        assertTrue(sirens.size() >= 1 && villagers >= 20, sirens.size() + " sirenas");
        DrownedSirenEntity s = sirens.get(0);
        assertEquals(-387000, s.getAge());
        assertEquals(Gender.FEMALE, s.getGenetics().getGender());
        assertEquals(mother.getUUID(), s.getRelationships().getFamilyEntry().mother());
        assertEquals(father.getUUID(), s.getRelationships().getFamilyEntry().father());
        assertTrue(s.hasCustomName());
        TestGame.tick(1);
        // A fresh siren at this age must read growth stage 0 once it has ticked.
        assertEquals(0, s.getGrowthStage(), "sirena bebé");
    }

    @Test
    void bebeEnElInventarioDeMadreSirenaSeVuelveItemDeSirenaLaMitad() {
        // Slots 0 to 19 each hold one baby, and the 10 ticks that follow give each one its roll.
        for (int i = 0; i < 20; i++) player.getInventory().setItem(i, bebeMCA());
        TestGame.tick(10);
        int sirenas = 0;
        for (int i = 0; i < 20; i++) {
            ItemStack st = player.getInventory().getItem(i);
            if (!st.is(ModItems.SIREN_BABY_ITEM.get())) continue;
            sirenas++;
            // The parents' display names and the player's UUID are read from a copy of the
            // CUSTOM_DATA tag.
            CompoundTag tag = st.get(DataComponents.CUSTOM_DATA).copyTag();
            assertEquals(mother.getName().getString(), tag.getString("MotherName"));
            assertEquals(father.getName().getString(), tag.getString("FatherName"));
            assertEquals(player.getUUID(), tag.getUUID("OwnerUUID"));
        }
        // With one roll per baby, the count must land between 2 and 18 of 20.
        assertTrue(sirenas >= 2 && sirenas <= 18, sirenas + " de 20");
        // La tirada es una sola por bebé: los que fallaron no vuelven a probar.
        TestGame.tick(40);
        int despues = 0;
        // The same count after 40 more ticks shows no later conversions.
        for (int i = 0; i < 20; i++) if (player.getInventory().getItem(i).is(ModItems.SIREN_BABY_ITEM.get())) despues++;
        assertEquals(sirenas, despues);
    }
}
