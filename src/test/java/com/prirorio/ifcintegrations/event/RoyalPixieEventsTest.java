/*
 * Tests the royal pixie summoned by eating an enchanted golden apple. eat right-clicks the apple
 * and ticks through eating, and pixies lists royal pixies within 30 blocks of x. The first test
 * shows that Hero of the Village alone summons nothing, while adding Weakness makes a pixie bound
 * to the player appear and removes Hero. It then checks that a stranger is blinded and frozen
 * about 60 ticks later, and that an arrow moves the pixie without hurting it. The second test
 * checks that two strangers punished together both end up frozen.
 */
package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntity;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class RoyalPixieEventsTest {

    /** Come la manzana como en el juego: clic derecho y los ticks de comer. */
    static void eat(ServerPlayer p) {
        // Replaces whatever the main hand holds; the first test saves and restores it.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        // 40 ticks are enough for the eating to finish and for the apple's effect to run.
        TestGame.tick(40);
    }

    static List<RoyalPixieEntity> pixies(ServerLevel level, double x) {
        // A box 60 blocks wide on x and z around x, reaching from y -10 to 60.
        return level.getEntitiesOfClass(RoyalPixieEntity.class, new AABB(x - 30, -10, -30, x + 30, 60, 30));
    }

    @Test
    void manzanaConHeroeYDebilidadInvocaHadaRealQueCastigaExtranosYEsquivaFlechas() {
        ServerLevel level = TestGame.level();
        ServerPlayer p = TestGame.player();
        // The hand item, effects and position are saved so the finally block can restore the
        // shared player for later tests.
        ItemStack mano = p.getMainHandItem().copy();
        List<MobEffectInstance> efectos = new ArrayList<>();
        // Each effect is copied, so later changes to the live instances do not alter the saved
        // ones.
        p.getActiveEffects().forEach(e -> efectos.add(new MobEffectInstance(e)));
        Vec3 pos = p.position();
        // A second ServerPlayer with a random UUID, so it is never the player the pixie is bound
        // to.
        ServerPlayer extrano = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Extrano"));
        RoyalPixieEntity hada = null;
        try {
            // Sin Debilidad no pasa nada.
            p.moveTo(6100.5, 4, 0.5, 0, 0);
            p.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 2000));
            eat(p);
            assertTrue(pixies(level, 6100).isEmpty());
            // Hero remains, so without Weakness nothing was used up.
            assertTrue(p.hasEffect(MobEffects.HERO_OF_THE_VILLAGE));

            p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 2000));
            eat(p);
            List<RoyalPixieEntity> hadas = pixies(level, 6100);
            assertEquals(1, hadas.size());
            hada = hadas.get(0);
            assertEquals(p.getUUID(), hada.getBoundPlayerId());
            assertFalse(p.hasEffect(MobEffects.HERO_OF_THE_VILLAGE));
            // Weakness stays; only Hero is consumed.
            assertTrue(p.hasEffect(MobEffects.WEAKNESS));

            // El dueño no sufre castigo; un extraño junto al hada queda ciego y, 60 ticks después, congelado.
            extrano.moveTo(hada.getX() + 1, hada.getY(), hada.getZ(), 0, 0);
            level.addFreshEntity(extrano);
            // One tick is enough for the stranger's punishment to start.
            TestGame.tick(1);
            assertTrue(extrano.hasEffect(MobEffects.BLINDNESS));
            assertFalse(p.hasEffect(MobEffects.BLINDNESS) || p.hasEffect(MobEffects.LEVITATION));
            var frozen = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("iceandfire:frozen")).orElseThrow();
            // Ya lejos (si sigue cerca al acabar la levitación, el castigo vuelve a empezar).
            extrano.moveTo(hada.getX() + 30, hada.getY(), hada.getZ(), 0, 0);
            TestGame.tick(59);
            assertFalse(extrano.hasEffect(frozen));
            TestGame.tick(2);
            // 59 ticks and then 2 more: frozen is absent at 59 after the blinding and present by
            // 61, which brackets the 60-tick delay.
            assertTrue(extrano.hasEffect(frozen));
            assertFalse(p.hasEffect(frozen));

            // Una flecha no la daña: salta a otro sitio.
            // Quieta, para que la flecha la alcance aunque sea de noche y revolotee.
            hada.setNoAi(true);
            // El dueño, detrás de donde sale la flecha, para que no se cruce en su camino.
            p.moveTo(hada.getX() - 5, hada.getY(), hada.getZ(), 0, 0);
            float vida = hada.getHealth();
            Vec3 antes = hada.position();
            // The arrow starts 1.5 blocks on the -x side of the pixie and moves 2 blocks per tick
            // along +x, so it reaches her within the single tick below.
            Arrow flecha = new Arrow(level, hada.getX() - 1.5, hada.getY() + 0.3, hada.getZ(), new ItemStack(Items.ARROW), null);
            flecha.setDeltaMovement(2.0, 0, 0);
            level.addFreshEntity(flecha);
            TestGame.tick(1);
            // Unchanged health and a move of more than half a block show that the arrow was
            // dodged, not taken.
            assertEquals(vida, hada.getHealth());
            assertTrue(hada.position().distanceTo(antes) > 0.5);
            flecha.discard();
        } finally {
            extrano.discard();
            pixies(level, 6100).forEach(RoyalPixieEntity::discard);
            // Copied into a new list because removeEffect changes the collection being iterated.
            new ArrayList<>(p.getActiveEffects()).forEach(e -> p.removeEffect(e.getEffect()));
            efectos.forEach(p::addEffect);
            p.setItemInHand(InteractionHand.MAIN_HAND, mano);
            p.moveTo(pos.x, pos.y, pos.z, 0, 0);
        }
    }

    @Test
    void dosExtranosCastigadosALaVezQuedanCongeladosLosDos() {
        ServerLevel level = TestGame.level();
        // The pixie is created directly, without anyone eating the apple.
        RoyalPixieEntity hada = ModEntities.ROYAL_PIXIE.get().create(level);
        hada.moveTo(6300.5, 5, 0.5, 0, 0);
        level.addFreshEntity(hada);
        List<ServerPlayer> extranos = List.of(new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Uno")),
                new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Dos")));
        try {
            // Both strangers stand at the same spot one block from the pixie.
            extranos.forEach(e -> { e.moveTo(6301.5, 4, 0.5, 0, 0); level.addFreshEntity(e); });
            TestGame.tick(1);
            extranos.forEach(e -> assertTrue(e.hasEffect(MobEffects.BLINDNESS)));
            // They are moved 30 blocks away so the punishment does not restart, as in the first
            // test.
            extranos.forEach(e -> e.moveTo(6330.5, 4, 0.5, 0, 0));
            // 61 ticks, just past the 60-tick delay seen in the first test.
            TestGame.tick(61);
            var frozen = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("iceandfire:frozen")).orElseThrow();
            extranos.forEach(e -> assertTrue(e.hasEffect(frozen), e.getGameProfile().getName()));
        } finally {
            // Strangers and pixie are discarded even when an assertion fails.
            extranos.forEach(ServerPlayer::discard);
            hada.discard();
        }
    }
}
