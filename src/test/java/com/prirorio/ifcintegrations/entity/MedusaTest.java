/*
 * Checks Medusa in the Gorgon zone, using the helpers and the shared player `P` from
 * MCGorgonEntityTest. The redemption runs in steps. The trident needs a golden griffin feather,
 * and with one the gorgon is replaced by a named MCA gorgon with 20 hearts. The staff of life
 * needs 100 hearts and then an essence of warmth, and 1200 ticks later a human Medusa takes over
 * with the same UUID, name and hearts. Other tests cover the 8-block gaze limit, a wall blocking
 * the gaze, the blindfold, the human's bow, and fleeing when weak.
 */
package com.prirorio.ifcintegrations.entity;

import static com.prirorio.ifcintegrations.entity.MCGorgonEntityTest.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.entity.StoneStatueEntity;
import com.iafenvoy.iceandfire.registry.IafItems;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.*;
import net.conczin.mca.registry.ItemsMCA;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

/** J11: Medusa. */
class MedusaTest {
    @Test
    void elTridenteConPlumaYElBastonConCienCorazonesYEsenciaRedimenAMedusa() {
        var inv = P.getInventory();
        MCGorgonEntity g = en(ModEntities.MC_GORGON.get(), 3125.5, 0.5, 0);
        // De espaldas a la gorgona para no cruzar su mirada.
        P.moveTo(3125.5, Y, 2.5, 0, 0);
        try {
            // The trident goes in the selected slot. Without a feather, the attempt only leaves a
            // refusal as the player's last chat message.
            inv.setItem(inv.selected, new ItemStack(IafItems.TIDE_TRIDENT.get()));
            P.interactOn(g, MAIN_HAND);
            assertEquals("La Medusa requiere una Pluma de Grifo Dorada", ultimo());
            // Puts two feathers in slot 5, one of which is used. `limpiar` clears slots 5 and 6
            // afterwards.
            inv.setItem(5, new ItemStack(ModItems.GOLDEN_GRIFFIN_FEATHER.get(), 2));
            P.interactOn(g, MAIN_HAND);
            assertTrue(g.isRemoved() && inv.getItem(5).getCount() == 1);
            MCGorgonMCAEntity m = hay(MCGorgonMCAEntity.class, 3125).get(0);
            assertEquals("Medusa", m.getCustomName().getString());
            var corazones = m.getVillagerBrain().getMemoriesForPlayer(P);
            assertEquals(20, corazones.getHearts());
            inv.setItem(inv.selected, new ItemStack(ItemsMCA.STAFF_OF_LIFE.get()));
            // At 99 hearts, the staff only reports progress, with a message ending in "(99/100)".
            corazones.setHearts(99);
            P.interactOn(m, MAIN_HAND);
            assertTrue(ultimo().endsWith("(99/100)"));
            corazones.setHearts(100);
            P.interactOn(m, MAIN_HAND);
            assertEquals("Necesitas la Esencia de la Calidez", ultimo());
            inv.setItem(6, new ItemStack(ModItems.ESSENCE_OF_WARMTH.get(), 2));
            P.interactOn(m, MAIN_HAND);
            // A successful use takes the staff from the hand and one of the two essences.
            assertTrue(inv.getSelected().isEmpty() && inv.getItem(6).getCount() == 1);
            P.moveTo(3125.5, Y, 30.5, 0, 0);
            // After 1199 ticks the MCA gorgon is still there. The change happens on tick 1200.
            TestGame.tick(1199);
            assertFalse(m.isRemoved());
            TestGame.tick(1);
            // La humana ocupa su lugar con el mismo UUID y sus datos.
            MedusaHumanEntity h = (MedusaHumanEntity) L.getEntity(m.getUUID());
            // Looking up the old UUID returns the human. It is discarded at once, and its data is
            // still read below.
            h.discard();
            assertTrue(m.isRemoved());
            assertEquals("Medusa", h.getCustomName().getString());
            assertEquals(100, h.getVillagerBrain().getMemoriesForPlayer(P).getHearts());
        } finally {
            limpiar(3125);
        }
    }

    @Test
    void laGorgonaMCAPetrificaSoloLoQueLaMiraAMenosDe8Bloques() {
        en(ModEntities.GORGON_MCA.get(), 3160.5, 0.5, 0);
        // Yaw 180 faces negative z and yaw 0 faces positive z, so both cows look at the gorgon.
        // The near one is 7 blocks away and the far one 10, so only the near one is inside the
        // 8-block limit.
        Mob cerca = en(EntityType.COW, 3160.5, 7.5, 180), lejos = en(EntityType.COW, 3160.5, -9.5, 0);
        cerca.setNoAi(true);
        lejos.setNoAi(true);
        TestGame.tick(3);
        assertTrue(cerca.isRemoved() && !lejos.isRemoved());
        assertEquals(1, hay(StoneStatueEntity.class, 3160).size());
        limpiar(3160);
    }

    @Test
    void unMuroTapaLaMiradaDeLaGorgonaMCAYDeMedusa() {
        try {
            // The wall at z 4 stands between the gorgon at z 0.5 and the cow at z 6.5.
            en(ModEntities.GORGON_MCA.get(), 3265.5, 0.5, 0);
            muro(3265, net.minecraft.world.level.block.Blocks.STONE);
            Mob vaca = en(EntityType.COW, 3265.5, 6.5, 180);
            vaca.setNoAi(true);
            TestGame.tick(3);
            assertFalse(vaca.isRemoved());
            muro(3265, net.minecraft.world.level.block.Blocks.AIR);
            TestGame.tick(3);
            assertTrue(vaca.isRemoved());
            limpiar(3265);

            // Medusa humana, con su objetivo tras el muro
            MedusaHumanEntity h = en(ModEntities.MEDUSA_HUMAN.get(), 3265.5, 0.5, 0);
            // The human Medusa is given the zombie behind the wall as her target. The zombie must
            // survive until the wall is removed.
            muro(3265, net.minecraft.world.level.block.Blocks.STONE);
            Mob z = en(EntityType.ZOMBIE, 3265.5, 6.5, 180);
            z.setNoAi(true);
            h.setTarget(z);
            TestGame.tick(3);
            assertFalse(z.isRemoved());
            muro(3265, net.minecraft.world.level.block.Blocks.AIR);
            hasta(z::isRemoved);
            assertTrue(z.isRemoved());
        } finally {
            muro(3265, net.minecraft.world.level.block.Blocks.AIR);
            limpiar(3265);
        }
    }

    @Test
    void medusaHumanaPetrificaSalvoConVendaDisparaConArcoYHuyeDebil() {
        MedusaHumanEntity h = en(ModEntities.MEDUSA_HUMAN.get(), 3195.5, 0.5, 0);
        // The zombie stands 6 blocks away, facing her.
        Mob z = en(EntityType.ZOMBIE, 3195.5, 6.5, 180);
        z.setNoAi(true);
        try {
            hasta(z::isRemoved);
            assertTrue(z.isRemoved());
            // Con la venda de Ice and Fire no la petrifica: le dispara con el arco.
            Mob v = en(EntityType.ZOMBIE, 3195.5, 6.5, 180);
            v.setNoAi(true);
            v.setItemSlot(EquipmentSlot.HEAD, new ItemStack(IafItems.BLINDFOLD.get()));
            h.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
            // A one-element array lets the lambda remember whether an arrow was seen on any tick,
            // even if that arrow is gone by the end.
            boolean[] flecha = { false };
            hasta(() -> (flecha[0] |= !hay(AbstractArrow.class, 3195).isEmpty()) && v.getHealth() < v.getMaxHealth());
            assertTrue(flecha[0] && !v.isRemoved() && v.getHealth() < v.getMaxHealth());
            // The only statue is still the first zombie's.
            assertEquals(1, hay(StoneStatueEntity.class, 3195).size());
            // Con 20 de vida o menos huye de quien la hirió.
            h.setHealth(20);
            // Setting health to 20 and then hurting her makes `v` her attacker. Within 300 ticks
            // she must open up at least 4 more blocks from it.
            h.hurt(h.damageSources().mobAttack(v), 1);
            double d = h.distanceTo(v);
            hasta(() -> h.distanceTo(v) > d + 4);
            assertTrue(h.distanceTo(v) > d + 4);
        } finally {
            limpiar(3195);
        }
    }
}
