/*
 * Tests the siren baby item from creation to birth. The stack gets parent data through
 * BeastBabyItem.applyParentData and a custom name, and one tick in the player's hand sets its
 * CreationTime to the current game time. The tooltip helper joins the appendHoverText lines so the
 * checks can find the name, both parents, the elapsed time and the ready text. Uses before
 * CreationTime plus 24000 fail with a message; at exactly 24000 the use succeeds, empties the
 * stack and spawns a named drowned siren.
 */
package com.prirorio.ifcintegrations.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SirenBabyItemTest {
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player();

    private String tooltip(ItemStack st) {
        List<Component> lines = new ArrayList<>();
        st.getItem().appendHoverText(st, Item.TooltipContext.of(level), lines, TooltipFlag.Default.NORMAL);
        // Lines are joined with newlines so that one contains check can search all of them.
        return String.join("\n", lines.stream().map(Component::getString).toList());
    }

    @Test
    void itemNombradoEsperaUnDiaYLuegoNaceUnaSirenaJoven() {
        player.moveTo(2400, 4, 0, 0, 0);
        ItemStack baby = new ItemStack(ModItems.SIREN_BABY_ITEM.get());
        BeastBabyItem.applyParentData(baby, UUID.randomUUID(), "Tetis", UUID.randomUUID(), "Nereo", player.getUUID(), "Jugador");
        // Nombrado como en un yunque.
        baby.set(DataComponents.CUSTOM_NAME, Component.literal("Marina"));
        player.setItemInHand(InteractionHand.MAIN_HAND, baby);
        BlockHitResult suelo = new BlockHitResult(new Vec3(2402.5, 4, 0.5), Direction.UP, new BlockPos(2402, 3, 0), false);
        try {
            // The time is stamped while the stack is held during this tick, so the game time read
            // right after equals CreationTime.
            TestGame.tick(1);
            long nacido = level.getGameTime();
            assertEquals(nacido, baby.get(DataComponents.CUSTOM_DATA).copyTag().getLong("CreationTime"));
            // The tooltip then shows 03:00: 3600 ticks at 20 per second is 180 seconds, which is
            // three minutes.
            TestGame.tick(3600);
            String tip = tooltip(baby);
            assertTrue(tip.contains("Marina") && tip.contains("03:00") && tip.contains("Tetis") && tip.contains("Nereo"), tip);

            // Antes de 24000 ticks se niega, tanto al usarlo al aire como sobre un bloque.
            player.messages.clear();
            // Using in the air and on a block each add one refusal, which gives the two identical
            // messages checked next.
            baby.use(level, player, InteractionHand.MAIN_HAND);
            assertEquals(InteractionResult.FAIL, player.gameMode.useItemOn(player, level, baby, InteractionHand.MAIN_HAND, suelo));
            assertEquals(List.of("El bebé aún no está listo", "El bebé aún no está listo"), player.messages.stream().map(Component::getString).toList());
            assertEquals(1, baby.getCount());

            // A un tick de los 24000 aún se niega.
            TestGame.tick(24000 - 3600 - 1);
            assertEquals(InteractionResult.FAIL, player.gameMode.useItemOn(player, level, baby, InteractionHand.MAIN_HAND, suelo));
            TestGame.tick(1);
            assertTrue(tooltip(baby).contains("¡Listo para nacer!"));
            // At exactly 24000 ticks the same use on the block succeeds and consumes the stack.
            assertEquals(InteractionResult.SUCCESS, player.gameMode.useItemOn(player, level, baby, InteractionHand.MAIN_HAND, suelo));
            assertTrue(baby.isEmpty());
            List<DrownedSirenEntity> sirens = level.getEntitiesOfClass(DrownedSirenEntity.class, new AABB(2401, 3, -1, 2404, 6, 2));
            assertEquals(1, sirens.size());
            assertEquals("Marina", sirens.get(0).getCustomName().getString());
            // The born siren must have age -387000, the same value the Chrysaor newborn is checked
            // for.
            assertEquals(-387000, sirens.get(0).getAge());
        } finally {
            // Cleanup in finally covers a wide box, so any siren is removed even when a check
            // above fails.
            level.getEntitiesOfClass(DrownedSirenEntity.class, new AABB(2300, -64, -100, 2500, 320, 100)).forEach(DrownedSirenEntity::discard);
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }
}
