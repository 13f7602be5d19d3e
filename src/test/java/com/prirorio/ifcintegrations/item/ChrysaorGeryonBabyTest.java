/*
 * Tests what happens to MCA baby-boy items whose parents are a Medusa and a Chrysaor. en, hay,
 * ultimo, limpiar, P, L and Y come from MCGorgonEntityTest through the static import. Four babies
 * go into slots 10 to 13, and ticking turns the first of each parent pair into a Chrysaor or
 * Geryon baby and spawns one baby Pegasus. The Chrysaor baby is then refused until one tick before
 * CreationTime plus 24000 and is born on the next tick. limpiar runs in the finally block so the
 * area at x 3230 is cleared even when an assertion fails.
 */
package com.prirorio.ifcintegrations.item;

import static com.prirorio.ifcintegrations.entity.MCGorgonEntityTest.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.*;
import com.prirorio.ifcintegrations.registry.*;
import net.conczin.mca.item.components.BabyParentsComponent;
import net.conczin.mca.registry.*;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

/** J12: los hijos de Medusa y de Crisaor. */
class ChrysaorGeryonBabyTest {
    /**
     * Each call builds a new baby-boy stack whose parents component holds the two given UUIDs.
     */
    static ItemStack bebe(UUID padre, UUID madre) {
        ItemStack s = new ItemStack(ItemsMCA.BABY_BOY.get());
        s.set(DataComponentsMCA.BABY_PARENTS, new BabyParentsComponent(padre, madre));
        return s;
    }

    @Test
    void medusaDaUnCrisaorYUnPegasoYCrisaorUnGerionUnaVezYCrecenEnUnDia() {
        var inv = P.getInventory();
        UUID medusa = en(ModEntities.MEDUSA_HUMAN.get(), 3230.5, 0.5, 0).getUUID();
        UUID crisaor = en(ModEntities.CHRYSAOR.get(), 3234.5, 0.5, 0).getUUID();
        try {
            // Slots 10 and 11 share the same parents, so the second stack shows that a parent
            // converts only one baby.
            inv.setItem(10, bebe(crisaor, medusa));
            inv.setItem(11, bebe(crisaor, medusa));
            // Slots 12 and 13 pair Chrysaor with a random UUID that matches no spawned entity.
            inv.setItem(12, bebe(crisaor, UUID.randomUUID()));
            inv.setItem(13, bebe(crisaor, UUID.randomUUID()));
            TestGame.tick(11);
            // Cada progenitor da su criatura una sola vez: el segundo bebé sigue siendo de MCA.
            assertTrue(inv.getItem(10).is(ModItems.CHRYSAOR_BABY.get()) && inv.getItem(11).is(ItemsMCA.BABY_BOY.get()));
            assertTrue(inv.getItem(12).is(ModItems.GERYON_BABY.get()) && inv.getItem(13).is(ItemsMCA.BABY_BOY.get()));
            List<PegasusEntity> potros = hay(PegasusEntity.class, 3230);
            assertTrue(potros.size() == 1 && potros.get(0).isBaby());
            assertEquals("Crisaor", inv.getItem(10).getHoverName().getString());
            assertEquals("Gerión", inv.getItem(12).getHoverName().getString());
            // Every entity that hay returns here except the player is discarded, including the
            // Pegasus and both parents, before the birth is tried.
            hay(net.minecraft.world.entity.Entity.class, 3230).stream().filter(e -> e != P).forEach(e -> e.discard());

            // The Chrysaor baby is moved into the selected hotbar slot so that use and useItemOn
            // act on it.
            inv.setItem(inv.selected, inv.getItem(10));
            inv.getSelected().use(L, P, MAIN_HAND);
            assertEquals("El bebé aún no está listo", ultimo());
            var suelo = new BlockHitResult(new Vec3(3230.5, Y, 5.5), Direction.UP, new BlockPos(3230, Y - 1, 5), false);
            long nacido = inv.getSelected().get(DataComponents.CUSTOM_DATA).copyTag().getLong("CreationTime");
            // Ticks to one tick short of CreationTime + 24000: with CreationTime 1000 and game
            // time 1500, it runs 23499 ticks and stops at 24999.
            TestGame.tick((int) (nacido + 23999 - L.getGameTime()));
            P.gameMode.useItemOn(P, L, inv.getSelected(), MAIN_HAND, suelo);
            assertTrue(hay(ChrysaorEntity.class, 3230).isEmpty());
            TestGame.tick(1);
            P.gameMode.useItemOn(P, L, inv.getSelected(), MAIN_HAND, suelo);
            List<ChrysaorEntity> hijos = hay(ChrysaorEntity.class, 3230);
            // The newborn must have age -387000, the same value the siren test checks, and the
            // stack must be used up.
            assertTrue(hijos.size() == 1 && hijos.get(0).getAge() == -387000 && inv.getSelected().isEmpty());
        } finally {
            limpiar(3230);
        }
    }
}
