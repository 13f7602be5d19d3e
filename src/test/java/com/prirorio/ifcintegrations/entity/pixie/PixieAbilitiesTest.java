package com.prirorio.ifcintegrations.entity.pixie;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J18: las habilidades de cada tipo, en sus dos formas cuando el código las da. */
class PixieAbilitiesTest {
    static final ServerLevel LEVEL = TestGame.level();
    static final ServerPlayer P = TestGame.player();

    /** Prueba cada forma con el jugador en (x, 4, z) y el hada a 3 bloques; limpia después. */
    static void both(double x, double z, List<EntityType<? extends Mob>> types, Consumer<Mob> check) {
        for (EntityType<? extends Mob> type : types) {
            P.moveTo(x, 4, z, 0, 0);
            Mob m = type.spawn(LEVEL, BlockPos.containing(x + 3, 6, z), MobSpawnType.SPAWN_EGG);
            try {
                check.accept(m);
            } finally {
                P.getInventory().clearContent();
                P.messages.clear();
                // The effects are copied before removal because removing them changes the
                // collection.
                List.copyOf(P.getActiveEffects()).forEach(e -> P.removeEffect(e.getEffect()));
                P.setDeltaMovement(0, 0, 0);
                // Pitch is reset because the naiad checks change it.
                P.setXRot(0);
                LEVEL.getEntities((Entity) null, new AABB(x - 40, -64, z - 40, x + 40, 300, z + 40), e -> !(e instanceof ServerPlayer))
                        .forEach(Entity::discard);
            }
        }
    }

    @Test
    void driadaSeRegeneraYLosAnimalesAtacanASuAgresor() {
        both(4300, -150, List.of(ModEntities.DRYAD.get(), ModEntities.DRYAD_MCA.get()), d -> {
            // The cow stands 10 blocks east of the player and 7 from the dryad.
            Mob cow = EntityType.COW.spawn(LEVEL, new BlockPos(4310, 4, -150), MobSpawnType.SPAWN_EGG);
            TestGame.tick(21);
            assertTrue(d.hasEffect(MobEffects.REGENERATION));
            P.attack(d);
            assertSame(P, cow.getTarget());
            // La regeneración cura de verdad el golpe.
            float hp = d.getHealth();
            TestGame.tick(60);
            assertTrue(d.getHealth() > hp, "vida " + hp + " -> " + d.getHealth());
        });
    }

    @Test
    void hamadriadaMuereSinArbolCercaDeSuOrigen() {
        BlockPos log = new BlockPos(4300, 5, -120);
        both(4300, -120, List.of(ModEntities.HAMADRYAD.get(), ModEntities.HAMADRYAD_MCA.get()), h -> {
            // The log goes at the player's head height at x 4300, 3 blocks west of where the
            // hamadryad spawns.
            LEVEL.setBlockAndUpdate(log, Blocks.OAK_LOG.defaultBlockState());
            TestGame.tick(41);
            assertTrue(h.isAlive());
            float hp = h.getHealth(); // los golpes no le hacen daño
            P.attack(h);
            assertEquals(hp, h.getHealth());
            LEVEL.setBlockAndUpdate(log, Blocks.AIR.defaultBlockState());
            // Without the log she must be dead within 40 ticks.
            TestGame.tick(40);
            assertFalse(h.isAlive());
        });
    }

    @Test
    void meliadaDisparaFlechasYTejeUnAnilloDeEspinas() {
        both(4300, -90, List.of(ModEntities.MELIAD.get(), ModEntities.MELIAD_MCA.get()), m -> {
            P.attack(m);
            for (int t = 0; t < 200 && !P.hasEffect(MobEffects.MOVEMENT_SLOWDOWN); t++) TestGame.tick(1);
            // El anillo de espinas ralentiza (III) al blanco del disparo; la flecha vuela o ya le dio
            assertEquals(2, P.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
            // Either the meliad already hurt the player, or an arrow is still within 20 blocks of
            // her.
            assertTrue(P.getLastHurtByMob() == m || !LEVEL.getEntitiesOfClass(AbstractArrow.class, m.getBoundingBox().inflate(20)).isEmpty());
        });
    }

    @Test
    void nayadePlacaAlQueMiraElAguaYLeRobaElCubo() {
        // Yaw 0 faces +z, towards this block. Pitch 45 looks down at the water and pitch −30 looks
        // up away from it.
        BlockPos water = new BlockPos(4300, 4, -58);
        LEVEL.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        try {
            both(4300.5, -59.5, List.of(ModEntities.NAIAD.get(), ModEntities.NAIAD_MCA.get()), n -> {
                // Con el cubo lleno, al apartar la vista del agua se lo roba
                P.setXRot(45);
                P.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
                // One tick registers the player looking at the water with a full bucket before
                // looking away.
                TestGame.tick(1);
                P.setXRot(-30);
                TestGame.tick(3);
                assertTrue(P.getMainHandItem().isEmpty());
                assertTrue(P.messages.contains(Component.translatable("entity.ifcintegrations.naiad.steal_message")));
                // Con un cubo vacío mirando al agua: la náyade lo empuja hacia atrás
                P.setXRot(45);
                P.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
                TestGame.tick(1);
                // The push is towards −z, away from the water, faster than 1.4 per tick.
                assertTrue(P.getDeltaMovement().z < -1.4);
            });
        } finally {
            LEVEL.setBlockAndUpdate(water, Blocks.AIR.defaultBlockState());
        }
    }

    /** En el agua la nereida roba al jugador (la forma MCA solo allí, tras un golpe) y luego huye nadando. */
    @Test
    void nereidaRobaEnElAguaYHuye() {
        // A 21×21 pool two blocks deep around the player, so the nereid is in water.
        Iterable<BlockPos> pool = BlockPos.betweenClosed(new BlockPos(4290, 4, -40), new BlockPos(4310, 5, -20));
        pool.forEach(b -> LEVEL.setBlockAndUpdate(b, Blocks.WATER.defaultBlockState()));
        try {
            both(4300.5, -30.5, List.of(ModEntities.NEREID.get(), ModEntities.NEREID_MCA.get()), n -> {
                // The nereid is moved one block east of the player, inside the pool.
                n.moveTo(4301.5, 4, -30.5, 0, 0);
                rob(n);
                double d = n.distanceTo(P);
                TestGame.tick(20);
                // After 20 ticks she must be more than 2 blocks further away than at the theft.
                assertTrue(n.distanceTo(P) > d + 2, d + " -> " + n.distanceTo(P));
            });
        } finally {
            pool.forEach(b -> LEVEL.setBlockAndUpdate(b, Blocks.AIR.defaultBlockState()));
        }
    }

    /** La forma salvaje roba con el goal de Ice and Fire; la MCA, al jugador que la golpea. */
    static void rob(Mob m) {
        // A theft is detected only by slot 5 dropping below 3 sugar.
        P.getInventory().setItem(5, new ItemStack(Items.SUGAR, 3));
        if (m instanceof VillagerEntityMCA v) {
            PixieRobberyTest.order(v, MoveState.FOLLOW);
            P.attack(v);
        }
        // Waits at most 100 ticks for a theft.
        for (int t = 0; t < 100 && P.getInventory().getItem(5).getCount() == 3; t++) TestGame.tick(1);
        assertTrue(P.getInventory().getItem(5).getCount() < 3, "sin robo");
    }

    @Test
    void oceanideDejaTresSenuelosAlRobar() {
        both(4300.5, 0.5, List.of(ModEntities.OCEANIDE_MCA.get()), o -> {
            rob(o);
            // The count covers every OceanideEntity within 5 blocks of the oceanide.
            List<OceanideEntity> clones = LEVEL.getEntitiesOfClass(OceanideEntity.class, o.getBoundingBox().inflate(5));
            assertEquals(3, clones.size());
            clones.forEach(c -> assertFalse(c.getMainHandItem().isEmpty()));
            // Un señuelo se deshace al primer golpe
            P.attack(clones.get(0));
            assertTrue(clones.get(0).isRemoved());
        });
    }

    @Test
    void salamandraCalientaAlJugadorYLeHaceSoltarElMetal() {
        both(4300.5, 30.5, List.of(ModEntities.SALAMANDER.get(), ModEntities.SALAMANDER_MCA.get()), s -> {
            rob(s);
            // The ingot goes in the off hand after the theft. Two ticks are enough for the heat to
            // drop it.
            P.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.IRON_INGOT));
            TestGame.tick(2);
            assertTrue(P.messages.contains(Component.translatable("entity.ifcintegrations.salamander.heat_overload")));
            assertTrue(P.getOffhandItem().isEmpty());
            // The ingot must end up as an item within 3 blocks of the player.
            assertFalse(LEVEL.getEntitiesOfClass(ItemEntity.class, P.getBoundingBox().inflate(3), e -> e.getItem().is(Items.IRON_INGOT)).isEmpty());
        });
    }

    @Test
    void silfideLevantaTornadosTrasRobar() {
        both(4300.5, 60.5, List.of(ModEntities.SYLPH.get(), ModEntities.SYLPH_MCA.get()), s -> {
            rob(s);
            // 18 ticks after the theft gives the tornadoes time to form before the player is moved
            // in.
            TestGame.tick(18);
            // El jugador, en el aire donde nacen los tornados, sale despedido hacia arriba
            P.moveTo(s.getX(), s.getY(), s.getZ(), 0, 0);
            P.setDeltaMovement(0, 0, 0);
            TestGame.tick(1);
            assertTrue(P.getDeltaMovement().y > 0.2, "v=" + P.getDeltaMovement());
        });
    }

    /** Acabada la persecución sin robo (su blanco muere), la nereida MCA vuelve a nadar a su aire. */
    @Test
    void nereidaSinBlancoVuelveANadar() {
        Iterable<BlockPos> pool = BlockPos.betweenClosed(new BlockPos(4390, 4, 90), new BlockPos(4410, 5, 110));
        pool.forEach(b -> LEVEL.setBlockAndUpdate(b, Blocks.WATER.defaultBlockState()));
        // A second player, separate from P, attacks the nereid and is then killed. This ends the
        // pursuit without a theft.
        ServerPlayer extrano = new ServerPlayer(LEVEL.getServer(), LEVEL, new GameProfile(UUID.randomUUID(), "Extrano"));
        try {
            both(4391.5, 91.5, List.of(ModEntities.NEREID_MCA.get()), n -> {
                n.moveTo(4400.5, 4, 100.5, 0, 0);
                PixieRobberyTest.order((VillagerEntityMCA) n, MoveState.STAY);
                extrano.moveTo(4406.5, 4, 100.5, 0, 0);
                LEVEL.addFreshEntity(extrano);
                extrano.attack(n);
                TestGame.tick(5);
                extrano.kill();
                // Quieta por orden, solo el nado a su aire la mueve de lado: se suma lo que recorre en horizontal.
                double recorrido = 0;
                // Sums horizontal movement over 100 ticks; more than 0.1 in total means she swims.
                for (int t = 0; t < 100; t++) {
                    var antes = n.position();
                    TestGame.tick(1);
                    recorrido += n.position().subtract(antes).horizontalDistance();
                }
                assertTrue(recorrido > 0.1, "recorrido " + recorrido);
            });
        } finally {
            extrano.discard();
            pool.forEach(b -> LEVEL.setBlockAndUpdate(b, Blocks.AIR.defaultBlockState()));
        }
    }

    /** Si el jugador vierte el cubo antes de que la náyade MCA llegue a robárselo, ella lo olvida y vuelve a empujar. */
    @Test
    void nayadeMCAOlvidaAlQueYaNoLlevaAgua() {
        BlockPos water = new BlockPos(4300, 4, 92);
        LEVEL.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        try {
            both(4300.5, 90.5, List.of(ModEntities.NAIAD_MCA.get()), n -> {
                P.setXRot(45);
                P.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
                TestGame.tick(1);
                P.setXRot(-30);
                TestGame.tick(1);
                // The full bucket is swapped for an empty one before she can take it. Looking back
                // at the water must bring the push back.
                P.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
                TestGame.tick(1);
                P.setXRot(45);
                TestGame.tick(1);
                assertTrue(P.getDeltaMovement().z < -1.4, "v=" + P.getDeltaMovement());
            });
        } finally {
            LEVEL.setBlockAndUpdate(water, Blocks.AIR.defaultBlockState());
        }
    }
}
