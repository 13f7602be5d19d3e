/*
 * Tests that an MCA baby-boy item whose father is a tame goblin becomes a goblin baby item in the
 * inventory, or a goblin when it is born directly. parents spawns the goblin and a female villager
 * near x 7260, mcaBaby stores their UUIDs on a baby stack, and born finds goblins on the block
 * above GROUND. The first test converts, names through the client screen, waits a day and births;
 * the second births 100 aged babies and checks the gender and hobgoblin counts. goblin, spawn and
 * useOn come from GoblinEntityTest.
 */
package com.prirorio.ifcintegrations.item;

import static com.prirorio.ifcintegrations.entity.GoblinEntityTest.goblin;
import static com.prirorio.ifcintegrations.entity.GoblinEntityTest.spawn;
import static com.prirorio.ifcintegrations.entity.GoblinEntityTest.useOn;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.client.screen.NameBeastBabyScreen;
import com.prirorio.ifcintegrations.entity.GoblinEntity;

import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.item.BabyItem;
import net.conczin.mca.item.components.BabyParentsComponent;
import net.conczin.mca.registry.DataComponentsMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.conczin.mca.registry.ItemsMCA;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J29: el bebé MCA de un padre goblin es un bebé goblin, como ítem o como entidad. */
class GoblinBabyItemTest {
    /**
     * Floor block on which babies are used; newborns appear on the block above, where born
     * searches.
     */
    static final BlockPos GROUND = new BlockPos(7250, 3, 110);

    /** Padre goblin manso y madre aldeana. */
    static List<Entity> parents() {
        TestGame.player().moveTo(7250.5, 4, 100.5, 0, 0);
        // Order matters: mcaBaby reads index 0 as the father and index 1 as the mother, so the
        // goblin comes first.
        return List.of(goblin(7260.5, 100.5, null), spawn(EntitiesMCA.FEMALE_VILLAGER, 7262.5, 100.5));
    }

    static ItemStack mcaBaby(List<Entity> parents) {
        ItemStack stack = new ItemStack(ItemsMCA.BABY_BOY.get());
        stack.set(DataComponentsMCA.BABY_PARENTS, new BabyParentsComponent(parents.get(0).getUUID(), parents.get(1).getUUID()));
        return stack;
    }

    static List<GoblinEntity> born() {
        // The box is the block above GROUND, widened by 0.5 on each side.
        return TestGame.level().getEntitiesOfClass(GoblinEntity.class, new AABB(GROUND.above()).inflate(0.5));
    }

    @Test
    void inTheInventoryItBecomesAGoblinBabyToNameAgeAndSpawn() {
        ServerPlayer player = TestGame.player();
        List<Entity> parents = parents();
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, mcaBaby(parents));
        TestGame.tick(10);
        // The parents are discarded once the item has converted, and the naming and birth that
        // follow run without them.
        parents.forEach(Entity::discard);
        ItemStack baby = player.getInventory().getItem(0);
        assertTrue(baby.getItem() instanceof GoblinBabyItem);

        // Sin nombre, usarlo en el cliente abre la pantalla de nombre; "Hecho" lo manda al servidor.
        Minecraft mc = Minecraft.getInstance();
        mc.player.getInventory().selected = 0;
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, baby.copy());
        mc.player.getMainHandItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        Screen screen = mc.screen;
        assertTrue(screen instanceof NameBeastBabyScreen);
        for (char c : "Grok".toCharArray()) screen.charTyped(c, 0);
        screen.mouseClicked(screen.width / 2.0, screen.height / 2.0 + 30, 0);
        assertNull(mc.screen);
        // The client copy leaves the hand once naming is done, and the name is then read from the
        // server stack after a tick.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestGame.tick(1);
        assertEquals("Grok", baby.getHoverName().getString());

        // Crece 24000 ticks desde que tiene nombre; antes no nace.
        assertFalse(useOn(player, baby, GROUND));
        TestGame.tick(24000);
        assertTrue(useOn(player, baby, GROUND));
        assertTrue(baby.isEmpty());
        GoblinEntity goblin = born().get(0);
        assertEquals("Grok", goblin.getCustomName().getString());
        // The newborn is a baby and not wild, and it carries the name given on the screen.
        assertTrue(goblin.isBaby() && !goblin.isWild());
        goblin.discard();
    }

    @Test
    void aNewbornOfAGoblinParentIsAGoblinMostlyMaleSometimesAHobgoblin() {
        List<Entity> parents = parents();
        // With 100 births, each count is also a percentage: the check accepts 78 to 99 males and 3
        // to 30 hobgoblins.
        for (int i = 0; i < 100; i++) {
            // Un bebé MCA ya crecido, usado antes de que el inventario lo cambie.
            ItemStack stack = mcaBaby(parents);
            // BABY_AGE set to GROW_TICKS makes the stack grown already, so useOn succeeds on the
            // first try.
            stack.set(DataComponentsMCA.BABY_AGE, BabyItem.GROW_TICKS);
            assertTrue(useOn(TestGame.player(), stack, GROUND));
        }
        List<GoblinEntity> babies = born();
        assertEquals(100, babies.size());
        // No plain villager may appear on that spot: every birth must be a goblin even though the
        // mother is an MCA villager.
        assertTrue(TestGame.level().getEntitiesOfClass(Villager.class, new AABB(GROUND.above()), e -> !(e instanceof GoblinEntity)).isEmpty());
        long males = babies.stream().filter(b -> b.getGenetics().getGender() == Gender.MALE).count();
        long hobs = babies.stream().filter(b -> b.getGoblinVariant() == GoblinEntity.GoblinVariant.HOBGOBLIN).count();
        assertTrue(males >= 78 && males <= 99 && hobs >= 3 && hobs <= 30, males + " machos, " + hobs + " hobgoblins");
        assertTrue(babies.stream().allMatch(GoblinEntity::isBaby));
        babies.forEach(Entity::discard);
        parents.forEach(Entity::discard);
    }
}
