/*
 * Checks ten pixie kinds against three parallel lists: expected color, the feeding that turns each
 * into an MCA villager, and the villager's class, gender, dwarfism trait and saved bound player.
 * TYPES, COLORS and FORMS are read by the same index i, so entry i in each list must describe the
 * same kind. spawn gives each kind its own x near the shared player, and feed clicks with the main
 * hand until the pixie is removed. The second test checks the saved feeding goal and progress
 * after a save and reload, and the third checks that a held stack is dropped whole on
 * transformation.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Supplier;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** J16: los tipos simples de hada guardan su color y, comiendo, pasan a su forma MCA. */
class PixieKindsTest {
    /**
     * The level and player are shared by every test, so each test sets the game mode it needs and
     * empties the main hand when it ends.
     */
    static final ServerLevel LEVEL = TestGame.level();
    static final ServerPlayer P = TestGame.player();
    /**
     * Holds ten suppliers, and this order is the index used by COLORS and FORMS.
     */
    static final List<Supplier<? extends EntityType<? extends PixieEntity>>> TYPES = List.of(ModEntities.DRYAD, ModEntities.HAMADRYAD,
            ModEntities.MELIAD, ModEntities.NAIAD, ModEntities.NEREID, ModEntities.OCEANIDE, ModEntities.PIXIE_MALE,
            ModEntities.ROYAL_PIXIE, ModEntities.SALAMANDER, ModEntities.SYLPH);
    /**
     * Gives the expected getColor() for each TYPES index; -1 skips the check, which applies only
     * to index 7 (ROYAL_PIXIE).
     */
    static final int[] COLORS = {3, 1, 3, 2, 2, 2, 4, -1, 0, 1};
    /**
     * Gives the exact MCA class each kind must become, compared with getClass(), so a subclass
     * would fail.
     */
    static final List<Class<?>> FORMS = List.of(DryadEntityMCA.class, HamadryadEntityMCA.class, MeliadEntityMCA.class,
            NaiadEntityMCA.class, NereidEntityMCA.class, OceanideEntityMCA.class, PixieMaleEntityMCA.class,
            RoyalPixieEntityMCA.class, SalamanderEntityMCA.class, SylphEntityMCA.class);

    /**
     * Kind i spawns at x = 4010 + 8 * i (i=0 at 4010, i=9 at 4082), and the player is moved to the
     * same z. Each kind's MCA form therefore appears apart from the others, and the small box
     * queries below find only one of them.
     */
    static PixieEntity spawn(int i, int z) {
        P.moveTo(4000, 4, z, 0, 0);
        return TYPES.get(i).get().spawn(LEVEL, new BlockPos(4010 + 8 * i, 5, z), MobSpawnType.SPAWN_EGG);
    }

    /** Da de comer con la mano principal hasta que el hada desaparece; devuelve cuántas veces comió. */
    static int feed(PixieEntity e, Item item) {
        // A fresh 64-item stack on each call lets callers compute the number eaten as 64 minus
        // what remains.
        P.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 64));
        int n = 0;
        // n counts clicks, including the click that removes the pixie, so removal on the first
        // click returns 1. The cap of 60 ends the loop when the pixie never accepts the item, and
        // in that case 60 is returned.
        for (; !e.isRemoved() && n < 60; n++) P.interactOn(e, InteractionHand.MAIN_HAND);
        return n;
    }

    @Test
    void cadaTipoGuardaSuColorYComiendoPasaASuFormaMCA() {
        P.setGameMode(GameType.SURVIVAL);
        for (int i = 0; i < TYPES.size(); i++) {
            PixieEntity e = spawn(i, 0);
            if (COLORS[i] >= 0) assertEquals(COLORS[i], e.getColor());
            if (e instanceof RoyalPixieEntity royal) royal.setBoundPlayer(P);
            // i % 3 rotates the food: i=0 sugar, i=1 cake, i=2 golden apple, i=3 sugar again, so
            // each food feeds several kinds.
            int fed = feed(e, List.of(Items.SUGAR, Items.CAKE, Items.GOLDEN_APPLE).get(i % 3));
            assertTrue(fed >= 10 && fed <= 50, "comidas: " + fed);
            // Each click must use exactly one item, so 23 feedings leave 41 in the stack.
            assertEquals(64 - fed, P.getMainHandItem().getCount());
            // The removed pixie keeps its last bounding box, so growing it by 0.5 finds the
            // villager that replaced it.
            List<VillagerEntityMCA> forms = LEVEL.getEntitiesOfClass(VillagerEntityMCA.class, e.getBoundingBox().inflate(0.5));
            assertEquals(1, forms.size());
            VillagerEntityMCA mca = forms.get(0);
            assertEquals(FORMS.get(i), mca.getClass());
            assertEquals(mca instanceof PixieMaleEntityMCA ? Gender.MALE : Gender.FEMALE, mca.getGenetics().getGender());
            assertTrue(mca.getTraits().hasTrait(Traits.DWARFISM));
            CompoundTag tag = new CompoundTag();
            mca.save(tag);
            if (mca instanceof RoyalPixieEntityMCA) assertEquals(P.getUUID(), tag.getUUID("BoundPlayer"));
            // The form is discarded so later kinds and tests do not count it.
            mca.discard();
        }
        P.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /** Otro ítem no cuenta; en creativo no se gasta; el objetivo sale en la primera comida y se guarda. */
    @Test
    void elObjetivoSeGuardaYCreativoNoGasta() {
        // The finally block restores survival mode and an empty hand even when an assertion fails
        // partway through the loop.
        try {
            for (int i = 0; i < TYPES.size(); i++) {
                PixieEntity e = spawn(i, 40);
                P.setGameMode(GameType.SURVIVAL);
                // Wheat is not an accepted food, so the click must leave all 5 items.
                P.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT, 5));
                P.interactOn(e, InteractionHand.MAIN_HAND);
                assertEquals(5, P.getMainHandItem().getCount());
                // In creative mode the enchanted golden apple counts as the first feeding, yet the
                // single item is not used up.
                P.setGameMode(GameType.CREATIVE);
                P.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
                P.interactOn(e, InteractionHand.MAIN_HAND);
                assertEquals(1, P.getMainHandItem().getCount());
                // The saved NBT must hold a goal of 10 to 50 feedings and a progress of 1 from the
                // creative feeding.
                CompoundTag tag = e.saveWithoutId(new CompoundTag());
                int needed = tag.getInt("ItemsNeeded");
                assertTrue(needed >= 10 && needed <= 50, "objetivo: " + needed);
                assertEquals(1, tag.getInt("TransformationProgress"));
                e.discard();
                // La misma hada recargada necesita exactamente lo que faltaba
                PixieEntity back = TYPES.get(i).get().create(LEVEL);
                back.load(tag);
                LEVEL.addFreshEntity(back);
                P.setGameMode(GameType.SURVIVAL);
                // The reloaded pixie needs only the remaining feedings: with ItemsNeeded 30 and
                // progress 1, it must vanish on the 29th sugar.
                assertEquals(needed - 1, feed(back, Items.SUGAR), back.getType().toString());
                LEVEL.getEntitiesOfClass(VillagerEntityMCA.class, back.getBoundingBox().inflate(1)).forEach(Entity::discard);
            }
        } finally {
            P.setGameMode(GameType.SURVIVAL);
            P.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    /** Lo que llevaba en la mano (recogido o robado) no se pierde al pasar a su forma MCA: cae al suelo. */
    @Test
    void alTransformarseSueltaLoQueLlevaEnLaMano() {
        P.setGameMode(GameType.SURVIVAL);
        for (int i = 0; i < TYPES.size(); i++) {
            // The meliad is skipped because its own bow would also be in its hand.
            if (TYPES.get(i) == ModEntities.MELIAD) continue; // su arco es suyo
            PixieEntity e = spawn(i, 80);
            if (e instanceof RoyalPixieEntity royal) royal.setBoundPlayer(P);
            // The stack is put straight into the pixie's hand, not given through a player
            // interaction.
            e.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NAUTILUS_SHELL, 2));
            feed(e, Items.SUGAR);
            assertTrue(e.isRemoved());
            // Exactly one nautilus stack of count 2 must lie within one block, so the held stack
            // drops whole and is not dropped twice.
            List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, e.getBoundingBox().inflate(1), d -> d.getItem().is(Items.NAUTILUS_SHELL));
            assertEquals(1, drops.size(), e.getType().toString());
            assertEquals(2, drops.get(0).getItem().getCount());
            drops.forEach(Entity::discard);
            LEVEL.getEntitiesOfClass(VillagerEntityMCA.class, e.getBoundingBox().inflate(1)).forEach(Entity::discard);
        }
        P.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }
}
