/*
 * Tests how MCA baby items whose father is a beast man become beast baby items, or beast-man
 * newborns, and what those keep from the father. padres spawns a cervid beast-man father and an
 * MCA mother near x 8200 and returns their UUIDs as a parents component, bebeMCA puts that
 * component on a baby-girl stack, and usarEnSuelo has the player use the held item on a floor
 * block. The first test fills the inventory, lets ticks convert the items, names one through the
 * client screen, waits a day and births it. The second test births aged MCA babies directly, and
 * limpiar resets world and client state after each test.
 */
package com.prirorio.ifcintegrations.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.BeastManEntity;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.item.components.BabyParentsComponent;
import net.conczin.mca.registry.DataComponentsMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.conczin.mca.registry.ItemsMCA;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J32: los bebés de un progenitor bestia (ítem o entidad), con nombre, edad y rasgo. */
class BeastBabyItemTest {
    /**
     * limpiar discards every MCA villager inside this box, which spans x 8150 to 8250 and covers
     * both parents and all use positions.
     */
    private static final AABB ZONA = new AABB(8150, -10, -50, 8250, 50, 50);
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player();

    /** Padre bestia cérvido y madre MCA, cargados en el nivel. */
    private BabyParentsComponent padres() {
        player.moveTo(8200, 4, 0, 0, 0);
        BeastManEntity padre = ModEntities.BEAST_MAN_MALE.get().create(level);
        // The father carries the "cervid" trait, and the tests then require that same trait on
        // every beast baby item and every newborn.
        padre.getTraits().addTrait(Traits.Trait.valueOf("cervid"));
        padre.moveTo(8205, 4, 5, 0, 0);
        level.addFreshEntity(padre);
        VillagerEntityMCA madre = EntitiesMCA.FEMALE_VILLAGER.create(level);
        madre.moveTo(8205, 4, -5, 0, 0);
        level.addFreshEntity(madre);
        // Both parents are added to the level before the component is built, and the component
        // holds only their UUIDs.
        return new BabyParentsComponent(padre.getUUID(), madre.getUUID());
    }

    private ItemStack bebeMCA(BabyParentsComponent padres) {
        ItemStack s = new ItemStack(ItemsMCA.BABY_GIRL.get());
        s.set(DataComponentsMCA.BABY_PARENTS, padres);
        return s;
    }

    /** El jugador usa lo que tiene en la mano sobre el suelo en (x, 0). */
    private void usarEnSuelo(int x) {
        // The clicked block is at y 3 with the UP face, so a newborn appears on top of it, and the
        // search boxes below span y 3 to 6 for that reason.
        BlockPos suelo = new BlockPos(x, 3, 0);
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(suelo), Direction.UP, suelo, false));
    }

    @AfterEach
    void limpiar() {
        level.getEntitiesOfClass(VillagerEntityMCA.class, ZONA).forEach(VillagerEntityMCA::discard);
        player.getInventory().clearContent();
        // The client side is reset as well, because the first test puts a copy of the baby in the
        // client player's hand and opens the naming screen there.
        Minecraft.getInstance().player.getInventory().clearContent();
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void bebeBestiaEnElInventarioSeNombraCreceYNaceConSuRasgo() {
        BabyParentsComponent padres = padres();
        // All 36 main inventory slots get the same baby so the random conversion has enough
        // samples: at 60 %, about 21.6 of 36 would convert, and the check accepts 10 to 33.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, bebeMCA(padres));
        // The conversion happens during ticks, so the inventory is read only after ten of them.
        TestGame.tick(10);
        List<ItemStack> bestias = player.getInventory().items.stream().filter(s -> s.getItem() instanceof BeastBabyItem).toList();
        // Un 60 % pasa a bebé bestia, macho o hembra, con el rasgo del padre
        assertTrue(bestias.size() >= 10 && bestias.size() <= 33, "convertidos: " + bestias.size());
        assertTrue(bestias.stream().anyMatch(s -> s.getItem() instanceof BeastBabyMaleItem));
        assertTrue(bestias.stream().anyMatch(s -> s.getItem() instanceof BeastBabyFemaleItem));
        // The father's trait is copied into each converted stack's custom data under BeastTrait.
        bestias.forEach(s -> assertEquals("cervid", s.get(DataComponents.CUSTOM_DATA).copyTag().getString("BeastTrait")));

        // The copy is taken before the inventory is cleared, and this same object then goes into
        // the main hand, so server changes to the held stack can be read through bebe.
        ItemStack bebe = bestias.get(0).copy();
        player.getInventory().clearContent();
        player.getInventory().selected = 0;
        player.setItemInHand(InteractionHand.MAIN_HAND, bebe);
        // En el cliente, usarlo sin nombre abre la pantalla; el nombre viaja al servidor
        Minecraft mc = Minecraft.getInstance();
        mc.player.getInventory().selected = 0;
        // The client player gets its own copy, so the server stack learns the name only from what
        // the screen sends, which is seen after one tick.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, bebe.copy());
        mc.player.getMainHandItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        "Bambi".chars().forEach(c -> mc.screen.charTyped((char) c, 0));
        // Clicks 30 pixels below the screen centre, on the confirm button; a null screen
        // afterwards shows that the click closed it.
        mc.screen.mouseClicked(mc.screen.width / 2.0, mc.screen.height / 2.0 + 30, 0);
        assertNull(mc.screen);
        TestGame.tick(1);
        assertEquals("Bambi", bebe.getHoverName().getString());

        // Used before a day has passed, the item stays in the hand with its count still at 1.
        usarEnSuelo(8210);
        assertEquals(1, bebe.getCount(), "aún no ha crecido");
        // After 24000 ticks the same use consumes the stack and places one baby beast man on the
        // block at x 8210.
        TestGame.tick(24000);
        usarEnSuelo(8210);
        assertTrue(bebe.isEmpty());
        List<BeastManEntity> nacidos = level.getEntitiesOfClass(BeastManEntity.class, new AABB(8210, 3, -1, 8211, 6, 1));
        assertEquals(1, nacidos.size());
        BeastManEntity nacido = nacidos.get(0);
        assertTrue(nacido.isCervid());
        assertTrue(nacido.isBaby());
        assertEquals("Bambi", nacido.getName().getString());
    }

    @Test
    void bebeMCAConPadreBestiaNaceBestiaSeisDeCadaDiez() {
        BabyParentsComponent padres = padres();
        // Particles logged by the test level are cleared so that only the hearts from these 30
        // births are counted.
        level.sentParticles.clear();
        int n = 30;
        for (int i = 0; i < n; i++) {
            ItemStack s = bebeMCA(padres);
            // BABY_AGE 24000 marks the stack as already grown, so it is born on its first use
            // without waiting in the inventory.
            s.set(DataComponentsMCA.BABY_AGE, 24000);
            player.setItemInHand(InteractionHand.MAIN_HAND, s);
            // Each baby is used on its own x from 8170 to 8199, so that each birth has its own
            // spot.
            usarEnSuelo(8170 + i);
        }
        List<BeastManEntity> bestias = level.getEntitiesOfClass(BeastManEntity.class, new AABB(8170, 3, -1, 8200, 6, 1));
        // 60 % of 30 gives 18 beast babies on average, and the check accepts anything from 8 to
        // 28.
        assertTrue(bestias.size() >= 8 && bestias.size() <= 28, "bestias: " + bestias.size());
        bestias.forEach(b -> assertTrue(b.isCervid() && b.isBaby()));
        // Un corazón por bebé bestia: el que sustituye al recién nacido no se vuelve a tirar.
        assertEquals(bestias.size(), level.sentParticles.stream().filter(p -> p == ParticleTypes.HEART).count());
    }
}
