/*
 * Tests Chrysaor and the pegasus in the server level, reusing en, hasta, limpiar, L, P and Y
 * imported statically from MCGorgonEntityTest. Chrysaor must spawn armed, set a nearby zombie on
 * fire and slow it, bring a thunderstorm when given paper named Rain, and deal no damage at its
 * first growth stage. It must also target a player whose hearts reach -50. The pegasus must take a
 * saddle only as an adult and climb when ridden looking up. Each test clears its area in finally.
 */
package com.prirorio.ifcintegrations.entity;

import static com.prirorio.ifcintegrations.entity.MCGorgonEntityTest.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.registry.IafItems;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

/** J13: Crisaor y Pegaso. */
class ChrysaorEntityTest {
    /**
     * Disabling the zombie's AI keeps it from moving away or fighting back, so only Chrysaor's
     * effects act on it.
     */
    static Mob zombi(double x) {
        Mob z = en(EntityType.ZOMBIE, x, 3.5, 180);
        z.setNoAi(true);
        return z;
    }

    @Test
    void crisaorNaceArmadoQuemaYFrenaASusEnemigosYTraeLaTormenta() {
        ChrysaorEntity c = ModEntities.CHRYSAOR.get().spawn(L, new BlockPos(3265, Y, 0), MobSpawnType.MOB_SUMMONED);
        try {
            assertTrue(c.getItemBySlot(EquipmentSlot.CHEST).is(IafItems.ARMOR_RED_CHESTPLATE.get()));
            assertTrue(c.getMainHandItem().is(ModItems.CHRYSAOR_SWORD.get()));
            Mob z = zombi(3265.5);
            hasta(z::isOnFire);
            assertTrue(z.isOnFire());
            // The slowness effect on the burning zombie must have amplifier 4.
            assertEquals(4, z.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
            ItemStack papel = new ItemStack(Items.PAPER);
            papel.set(DataComponents.CUSTOM_NAME, Component.literal("Rain"));
            P.getInventory().setItem(P.getInventory().selected, papel);
            P.interactOn(c, MAIN_HAND);
            // Interacting with the named paper must use up the stack held in the selected slot.
            assertTrue(papel.isEmpty());
            TestGame.tick(100);
            assertTrue(L.isThundering());
        } finally {
            // Clears the weather and ticks so the storm does not carry into later tests.
            L.setWeatherParameters(0, 0, false, false);
            TestGame.tick(100);
            limpiar(3265);
        }
    }

    @Test
    void lasEtapasDeCrecimientoYLos50CorazonesNegativosDeCrisaor() {
        ChrysaorEntity c = en(ModEntities.CHRYSAOR.get(), 3300.5, 0.5, 0);
        // An age of -300000 holds Chrysaor at growth stage 0. At that stage the motionless zombie
        // must keep full health after 60 ticks.
        c.setAge(-300000);
        try {
            // En la etapa 0 no pega.
            Mob z = zombi(3300.5);
            TestGame.tick(60);
            assertEquals(0, c.getGrowthStage());
            assertEquals(z.getMaxHealth(), z.getHealth());
            z.discard();
            // At age -100000 the scale is 0.7. Hearts at -49 leave it without a target, and
            // lowering them to -50 makes the player its target.
            c.setAge(-100000);
            P.moveTo(3300.5, Y, 4.5, 0, 0);
            var corazones = c.getVillagerBrain().getMemoriesForPlayer(P);
            corazones.setHearts(-49);
            TestGame.tick(20);
            assertEquals(0.7F, c.getScale());
            assertNull(c.getTarget());
            corazones.setHearts(-50);
            hasta(() -> c.getTarget() != null);
            assertSame(P, c.getTarget());
        } finally {
            limpiar(3300);
        }
    }

    @Test
    void pegasoEnsilladoSeMontaYVuelaHaciaDondeMiraElJinete() {
        var inv = P.getInventory();
        PegasusEntity potro = ModEntities.PEGASUS.get().create(L);
        potro.setAge(-24000);
        potro.moveTo(3330.5, Y, 0.5, 0, 0);
        L.addFreshEntity(potro);
        PegasusEntity adulto = en(ModEntities.PEGASUS.get(), 3335.5, 0.5, 0);
        try {
            // A baby aged -24000 is 0.7 wide against the adult's 1.4, and the baby refuses the
            // saddle while the adult takes it from the selected slot.
            assertEquals(0.7F, potro.getBbWidth(), 1e-4);
            assertEquals(1.4F, adulto.getBbWidth(), 1e-4);
            inv.setItem(inv.selected, new ItemStack(Items.SADDLE));
            P.interactOn(potro, MAIN_HAND);
            assertFalse(potro.isSaddled());
            P.interactOn(adulto, MAIN_HAND);
            assertTrue(adulto.isSaddled() && inv.getSelected().isEmpty());
            P.interactOn(adulto, MAIN_HAND);
            assertSame(adulto, P.getVehicle());
            // Pitch -45 looks up and zza 1 pushes forward. After ten ticks both mount and rider
            // must be more than four blocks above Y.
            P.setXRot(-45);
            P.zza = 1;
            TestGame.tick(10);
            assertTrue(adulto.getY() > Y + 4 && P.getY() > Y + 4);
        } finally {
            limpiar(3335);
        }
    }
}
