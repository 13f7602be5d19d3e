/*
 * Tests goblin leaders capturing MCA villagers. A female villager without a profession gets
 * chained to a nearby leader and dragged east. When both vanish, a missing-person board is left
 * where she was last seen. The first test then checks the board's rendered text, its dropped
 * item's tooltip, re-placing the board and a rescue order that turns it back into the villager
 * after 200 ticks. The second test checks that guards, archers and males are never captured and
 * that killing the leader frees his captive. Goblins are spawned through helpers from the goblin
 * entity test.
 */
package com.prirorio.ifcintegrations.entity.ai;

import static com.prirorio.ifcintegrations.entity.GoblinEntityTest.goblin;
import static com.prirorio.ifcintegrations.entity.GoblinEntityTest.sneakUse;
import static com.prirorio.ifcintegrations.entity.GoblinEntityTest.useOn;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.block.entity.MissingPersonBlockEntity;
import com.prirorio.ifcintegrations.entity.GoblinEntity;
import com.prirorio.ifcintegrations.registry.ModBlocks;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.conczin.mca.registry.ProfessionsMCA;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J28: un líder encadena a una aldeana, huye y deja un cartel; la orden de rescate la devuelve. */
class GoblinCaptureGoalTest {

    /**
     * Spawns a villager of the chosen gender at y 4 with a natural spawn type, then assigns the
     * profession.
     */
    static VillagerEntityMCA villager(boolean female, VillagerProfession job, double x, double z) {
        var v = (female ? EntitiesMCA.FEMALE_VILLAGER : EntitiesMCA.MALE_VILLAGER).spawn(TestGame.level(), BlockPos.containing(x, 4, z), MobSpawnType.NATURAL);
        v.setProfession(job);
        return v;
    }

    /**
     * Ticks one at a time, at most 100 ticks, until the villager is chained to this leader. It
     * then requires both the chain and the persistent "GoblinCaptured" flag.
     */
    static void tickUntilChained(VillagerEntityMCA v, GoblinEntity leader) {
        for (int i = 0; i < 100 && !ChainData.get(v).isChainedTo(leader.getUUID()); i++) TestGame.tick(1);
        assertTrue(ChainData.get(v).isChainedTo(leader.getUUID()) && v.getPersistentData().getBoolean("GoblinCaptured"));
    }

    @Test
    void aCapturedVillagerBecomesABoardThatARescueOrderTurnsBackIntoHer() {
        var level = TestGame.level();
        ServerPlayer player = TestGame.player();
        // The player waits far east at x 7450, away from the capture near x 7012.
        player.moveTo(7450.5, 4, -190.5, 0, 0);
        VillagerEntityMCA her = villager(true, VillagerProfession.NONE, 7012.5, -188.5);
        // Taking 6 generic damage leaves her below full health, so the later full-health check
        // shows the rescue restores it.
        her.hurt(level.damageSources().generic(), 6);
        // Agachado y con la mano vacía, el jugador le dice que se quede: solo la cadena la mueve.
        sneakUse(player, ItemStack.EMPTY, her);
        GoblinEntity leader = goblin(7016.5, -187.0, GoblinEntity.GOBLIN_LEADER);
        String name = her.getName().getString();
        tickUntilChained(her, leader);

        // Huye arrastrándola 1800 ticks; luego ambos desaparecen y un cartel ocupa su sitio.
        BlockPos spot = her.blockPosition();
        // Records her block position every tick while she still exists, so spot ends as her last
        // position before removal, which is where the board must appear.
        for (int i = 0; i < 1800 && !her.isRemoved(); i++, TestGame.tick(1)) spot = her.blockPosition();
        assertTrue(her.isRemoved() && leader.isRemoved());
        // She started near x 7012, so an x above 7300 means she was dragged more than about 287
        // blocks east.
        assertTrue(spot.getX() > 7300, "huyó hasta " + spot);
        var board = (MissingPersonBlockEntity) level.getBlockEntity(spot);
        assertEquals(her.getUUID(), board.getVillagerUUID());
        // The board must draw four lines in this order: her name, profession, gender and villager
        // type.
        String[] shown = { name, Component.translatable("entity.minecraft.villager.none").getString(),
                Component.translatable("gender.ifcintegrations.female").getString(), Component.translatable("entity.mca.female_villager").getString() };
        var buffers = new MultiBufferSource.BufferSource();
        // Renders the board into a fresh buffer source and compares the text of each recorded
        // draw, in order, with the expected lines.
        Minecraft.getInstance().getBlockEntityRenderDispatcher().render(board, 0, new PoseStack(), buffers);
        assertEquals(List.of(shown), buffers.draws.stream().map(d -> ((BufferBuilder) d.buffer()).text).toList());

        // Roto en supervivencia cae como ítem con ella (tooltip); colocado de nuevo la conserva.
        player.gameMode.destroyBlock(spot);
        // The broken board's item is taken from a one-block margin around the spot. The entity is
        // discarded but its stack is still read and reused below.
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(spot).inflate(1)).get(0);
        drop.discard();
        List<Component> tooltip = new ArrayList<>();
        drop.getItem().getItem().appendHoverText(drop.getItem(), Item.TooltipContext.of(level), tooltip, TooltipFlag.NORMAL);
        // The tooltip shows the name, then bullets in a different order from the board: gender,
        // profession, type.
        assertEquals(List.of(name, "• " + shown[2], "• " + shown[1], "• " + shown[3]), tooltip.stream().map(Component::getString).toList());
        // Re-placing the item on the block below puts the board back at the same spot.
        assertTrue(useOn(player, drop.getItem(), spot.below()));

        ItemStack order = new ItemStack(ModItems.RESCUE_ORDER.get());
        assertTrue(useOn(player, order, spot));
        // Using the rescue order on the board consumes the whole stack.
        assertTrue(order.isEmpty());
        TestGame.tick(199);
        // At 199 ticks the board is still there, and one tick later it is air, so the rescue takes
        // exactly 200 ticks.
        assertTrue(level.getBlockState(spot).is(ModBlocks.MISSING_PERSON.get()));
        TestGame.tick(1);
        assertTrue(level.getBlockState(spot).isAir());
        // She returns under her original UUID, at the board's position, with full health, no
        // chains and the capture flag cleared.
        var back = (VillagerEntityMCA) level.getEntity(her.getUUID());
        assertEquals(name, back.getName().getString());
        assertEquals(spot, back.blockPosition());
        assertEquals(back.getMaxHealth(), back.getHealth());
        assertTrue(ChainData.get(back).getChainedTo().isEmpty());
        assertFalse(back.getPersistentData().getBoolean("GoblinCaptured"));
        back.discard();
    }

    @Test
    void guardsArchersAndMenAreLeftAloneAndAKilledCaptorFreesHisCaptive() {
        TestGame.player().moveTo(7000.5, 4, 190.5, 0, 0);
        GoblinEntity leader = goblin(7100.5, 150.5, GoblinEntity.GOBLIN_LEADER);
        // A female guard, a female archer and a male without a profession, all placed 3 blocks
        // from the leader.
        var spared = List.of(villager(true, ProfessionsMCA.GUARD, 7103.5, 150.5),
                villager(true, ProfessionsMCA.ARCHER, 7100.5, 153.5), villager(false, VillagerProfession.NONE, 7097.5, 150.5));
        // They get the same 100 ticks a capture is given in the helper, and none may end up
        // chained or flagged.
        TestGame.tick(100);
        for (var v : spared) assertTrue(ChainData.get(v).getChainedTo().isEmpty() && !v.getPersistentData().getBoolean("GoblinCaptured"));
        // A female without a profession, 4 blocks east of the leader, is the control that does get
        // captured.
        VillagerEntityMCA her = villager(true, VillagerProfession.NONE, leader.getX() + 4, leader.getZ());
        tickUntilChained(her, leader);
        TestGame.tick(20);
        // A generic kill for 1000 damage must kill the leader outright, and his death clears her
        // chains and flag.
        leader.hurt(leader.level().damageSources().genericKill(), 1000);
        assertFalse(leader.isAlive());
        assertTrue(ChainData.get(her).getChainedTo().isEmpty());
        assertFalse(her.getPersistentData().getBoolean("GoblinCaptured"));
        spared.forEach(VillagerEntityMCA::discard);
        List.of(her, leader).forEach(Entity::discard);
    }
}
