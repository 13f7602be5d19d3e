/*
 * Tests the Aegis shield and the Chrysaor sword, using the shared player, level and helpers
 * imported from MCGorgonEntityTest. usar uses the selected item once and returns the newest chat
 * message, or null when none was sent. The Aegis test checks that petrifying needs sneaking and a
 * target that isn't blind. It also checks that the shield then recharges for 6000 ticks. The sword
 * test checks that a hit sets fire, deals damage and applies Slowness V.
 */
package com.prirorio.ifcintegrations.item;

import static com.prirorio.ifcintegrations.entity.MCGorgonEntityTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.entity.StoneStatueEntity;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J15: la Égida y la espada de Crisaor. */
class AegisShieldItemTest {
    static String usar() {
        // The message count before the use; if it is unchanged afterwards, the use said nothing.
        int n = P.messages.size();
        P.getInventory().getSelected().use(L, P, InteractionHand.MAIN_HAND);
        // Ends the use at once so the next call starts fresh.
        P.stopUsingItem();
        return P.messages.size() == n ? null : ultimo();
    }

    static Mob vaca() {
        Mob c = en(EntityType.COW, 3405.5, 15.5, 0);
        // With no AI the cow stays where it was placed, in the player's view.
        c.setNoAi(true);
        return c;
    }

    @Test
    void laEgidaPetrificaLoQueMiraElJugadorAgachadoYSeRecargaEn6000Ticks() {
        // Mira a 15 bloques, algo hacia abajo para dar en la vaca.
        P.moveTo(3405.5, Y, 0.5, 0, 4);
        P.getInventory().setItem(P.getInventory().selected, new ItemStack(ModItems.AEGIS_SHIELD.get()));
        try {
            Mob ciega = vaca();
            ciega.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 1000));
            // Un tiempo guardado de 0 cuenta como "nunca usada": el reloj debe haber echado a andar.
            TestGame.tick(1);
            P.setShiftKeyDown(true);
            assertEquals("No hay ninguna criatura a la vista", usar());
            ciega.discard();
            Mob c = vaca();
            P.setShiftKeyDown(false);
            // Without sneaking, the use sends no message at all.
            assertNull(usar());
            P.setShiftKeyDown(true);
            assertEquals("¡La criatura se ha convertido en piedra!", usar());
            assertTrue(c.isRemoved() && hay(StoneStatueEntity.class, 3405).size() == 1);
            Mob otra = vaca();
            // 5999 ticks after the last petrification, the shield still reports recharging; one
            // more tick and it works again.
            TestGame.tick(5999);
            assertEquals("La Égida se recarga: 0 s", usar());
            TestGame.tick(1);
            assertFalse(otra.isRemoved());
            assertEquals("¡La criatura se ha convertido en piedra!", usar());
            assertTrue(otra.isRemoved());
        } finally {
            limpiar(3405);
        }
    }

    @Test
    void laEspadaDeCrisaorQuemaYDaLentitudV() {
        Mob z = en(EntityType.ZOMBIE, 3440.5, 0.5, 0);
        P.getInventory().setItem(P.getInventory().selected, new ItemStack(ModItems.CHRYSAOR_SWORD.get()));
        P.attack(z);
        limpiar(3440);
        assertTrue(z.isOnFire() && z.getHealth() < z.getMaxHealth());
        // Amplifier 4 is Slowness V, since levels count up from amplifier 0.
        assertEquals(4, z.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
    }
}
