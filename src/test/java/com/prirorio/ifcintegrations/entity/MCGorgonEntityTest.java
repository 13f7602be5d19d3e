package com.prirorio.ifcintegrations.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.BooleanSupplier;
import com.iafenvoy.iceandfire.entity.*;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;
import com.prirorio.ifcintegrations.registry.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.Test;

/** J9 y J10; sus ayudantes sirven a todas las pruebas de la zona x 3000-3500. */
public class MCGorgonEntityTest {
    /**
     * These statics are shared by every test that imports them. Y is the surface height at x 3000,
     * z 0 and is used for all spawns in the zone.
     */
    public static final ServerLevel L = TestGame.level();
    public static final ServerPlayer P = TestGame.player();
    public static final int Y = L.getHeight(Heightmap.Types.WORLD_SURFACE, 3000, 0);
    /**
     * This is the player's starting position, used by limpiar to put them back.
     */
    static final Vec3 CASA = P.position();
    static final List<String> MUERTES = new ArrayList<>();
    static {
        // Cancela la muerte del jugador compartido en la zona y apunta su causa.
        NeoForge.EVENT_BUS.addListener((LivingDeathEvent e) -> {
            if (e.getEntity() == P && P.getX() > 3000 && P.getX() < 3500) {
                MUERTES.add(e.getSource().getMsgId());
                e.setCanceled(true);
            }
        });
    }

    public static <T extends Entity> T en(EntityType<T> t, double x, double z, float yRot) {
        T e = t.create(L);
        e.moveTo(x, Y, z, yRot, 0);
        if (e instanceof LivingEntity l) l.setYHeadRot(yRot); // la cabeza mira adonde el cuerpo, como al aparecer
        L.addFreshEntity(e);
        return e;
    }

    /** Avanza el juego hasta que se cumpla (los objetivos se eligen al azar, 1 de cada 10 ticks). */
    public static void hasta(BooleanSupplier ok) {
        // At most 300 ticks. It returns without failing, so callers assert the condition
        // themselves.
        for (int i = 0; i < 300 && !ok.getAsBoolean(); i++) TestGame.tick(1);
    }

    public static <T extends Entity> List<T> hay(Class<T> c, int x) {
        // A box 30 blocks wide in x. Zones are 35 apart (3020, 3055, 3090, ...), so neighbouring
        // tests never see each other's entities.
        return L.getEntitiesOfClass(c, new AABB(x - 15, Y - 5, -30, x + 15, Y + 40, 40));
    }

    /**
     * There must be at least one message, or the index of -1 throws.
     */
    public static String ultimo() { return P.messages.get(P.messages.size() - 1).getString(); }

    /** Quita lo creado en la zona y deja al jugador como estaba. */
    public static void limpiar(int x) {
        hay(Entity.class, x).stream().filter(e -> e != P).forEach(Entity::discard);
        P.stopRiding();
        P.moveTo(CASA.x, CASA.y, CASA.z, 0, 0);
        P.zza = 0;
        P.setShiftKeyDown(false);
        P.setHealth(20);
        P.deathTime = 0;
        P.setRemainingFireTicks(0);
        MUERTES.clear();
        for (var ef : List.of(MobEffects.POISON, MobEffects.BLINDNESS, MobEffects.MOVEMENT_SLOWDOWN)) P.removeEffect(ef);
        // This empties the selected slot and slots 5, 6 and 10 to 13, the ones tests fill.
        for (int i : new int[] { P.getInventory().selected, 5, 6, 10, 11, 12, 13 }) P.getInventory().setItem(i, ItemStack.EMPTY);
    }

    /** Un muro de piedra (o de aire, para quitarlo) de 7 x 4 bloques en z = 4, entre z = 0.5 y z = 6.5. */
    public static void muro(int x, net.minecraft.world.level.block.Block b) {
        // dx from -3 to 3 gives 7 blocks of width and dy from 0 to 3 gives 4 of height, all at z =
        // 4. The wall sits between the gorgon at z 0.5 and the target at z 6.5.
        for (int dx = -3; dx <= 3; dx++)
            for (int dy = 0; dy < 4; dy++) L.setBlockAndUpdate(new net.minecraft.core.BlockPos(x + dx, Y + dy, 4), b.defaultBlockState());
    }

    @Test
    void unMuroTapaLaMiradaDeLaGorgona() {
        MCGorgonEntity g = en(ModEntities.MC_GORGON.get(), 3475.5, 0.5, 0);
        muro(3475, net.minecraft.world.level.block.Blocks.STONE);
        // A yaw of 180 faces -z, so the cow at z 6.5 looks straight at the gorgon.
        Mob vaca = en(EntityType.COW, 3475.5, 6.5, 180);
        vaca.setNoAi(true);
        try {
            // Su objetivo la mira desde detrás del muro: no cruzan la mirada.
            g.setTarget(vaca);
            // Three ticks behind the wall are not enough to petrify it. Removing the wall must
            // then be enough.
            TestGame.tick(3);
            assertFalse(vaca.isRemoved());
            muro(3475, net.minecraft.world.level.block.Blocks.AIR);
            hasta(vaca::isRemoved);
            assertTrue(vaca.isRemoved());
        } finally {
            muro(3475, net.minecraft.world.level.block.Blocks.AIR);
            limpiar(3475);
        }
    }

    @Test
    void laGorgonaPetrificaALaCriaturaQueLaMira() {
        // La gorgona de Ice and Fire que entra al mundo queda sustituida por la del mod.
        en(IafEntities.GORGON.get(), 3020.5, 0.5, 0);
        assertTrue(hay(GorgonEntity.class, 3020).isEmpty());
        assertEquals(1, hay(MCGorgonEntity.class, 3020).size());
        Entity vaca = en(EntityType.COW, 3020.5, 6.5, 180);
        hasta(vaca::isRemoved);
        assertEquals("minecraft:cow", hay(StoneStatueEntity.class, 3020).get(0).getTrappedEntityTypeString());
        // Su estatua no vuelve a ser presa: la siguiente es la gallina, aunque le dé la espalda (la obliga a mirarla).
        Entity gallina = en(EntityType.CHICKEN, 3018.5, 6.5, 0);
        hasta(gallina::isRemoved);
        assertEquals(Set.of("minecraft:cow", "minecraft:chicken"),
                hay(StoneStatueEntity.class, 3020).stream().map(StoneStatueEntity::getTrappedEntityTypeString).collect(java.util.stream.Collectors.toSet()));
        limpiar(3020);
    }

    @Test
    void laCegueraElEnfriamientoYElVenenoDeLaGorgona() {
        MCGorgonEntity g = en(ModEntities.MC_GORGON.get(), 3055.5, 0.5, 0);
        // At z 5.5 with a yaw of 180 the player faces the gorgon. Blindness lasts 400 ticks.
        P.moveTo(3055.5, Y, 5.5, 180, 0);
        P.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 400));
        try {
            // Cegado no cruza la mirada, pero el golpe cuerpo a cuerpo envenena.
            hasta(() -> P.hasEffect(MobEffects.POISON));
            assertTrue(P.hasEffect(MobEffects.POISON) && hay(StoneStatueEntity.class, 3055).isEmpty());
            P.removeEffect(MobEffects.BLINDNESS);
            hasta(() -> !MUERTES.isEmpty());
            // The gaze kills with the "magic" source. The listener cancels the death, so the
            // player stays in play.
            assertEquals(List.of("magic"), MUERTES);
            P.setHealth(20);
            // A cooldown of 80 ticks: one statue at tick 79 and a second at tick 80.
            assertEquals(80, g.saveWithoutId(new CompoundTag()).getInt("StatueCooldown"));
            TestGame.tick(79);
            assertEquals(1, hay(StoneStatueEntity.class, 3055).size());
            TestGame.tick(1);
            assertEquals(2, hay(StoneStatueEntity.class, 3055).size());
        } finally {
            limpiar(3055);
        }
    }

    @Test
    void alMorirUnaGorgonaAVecesNacenCrisaorOPegaso() {
        // 200 muertes: se esperan unas 40 criaturas (5% ambas, 10% una).
        for (int i = 0; i < 200; i++) {
            MCGorgonEntity g = en(ModEntities.MC_GORGON.get(), 3090.5, 0.5, 0);
            g.kill();
            // The body is discarded so only the spawned creatures remain to be counted.
            g.discard();
        }
        int c = hay(ChrysaorEntity.class, 3090).size();
        List<PegasusEntity> p = hay(PegasusEntity.class, 3090);
        // Bounds of 10 to 70 around the expected 40 leave room for chance.
        assertTrue(c > 0 && !p.isEmpty() && c + p.size() > 10 && c + p.size() < 70, c + "+" + p.size());
        assertFalse(p.get(0).isBaby());
        // Cada Crisaor sale con su nombre, su espada y su peto, como los demás.
        hay(ChrysaorEntity.class, 3090).forEach(cr -> assertTrue(cr.hasCustomName()
                && cr.getMainHandItem().is(ModItems.CHRYSAOR_SWORD.get()) && !cr.getItemBySlot(EquipmentSlot.CHEST).isEmpty()));
        limpiar(3090);
    }
}
