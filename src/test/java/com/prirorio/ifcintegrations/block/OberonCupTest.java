/*
 * Drives the Oberon cup end to end in the running test game. The player places a cup, opens it
 * with a right-click, moves a speed potion into it with the menu's shift-click and types target
 * names on the client screen. The server and client are then ticked, and the tests check effects,
 * synced screen text, ownership rules and the three-potion queue. Each test places its cup at an x
 * offset from X, and cleanUp removes entities, cups, inventory and effects afterwards.
 */
package com.prirorio.ifcintegrations.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.block.entity.OberonCupBlockEntity;
import com.prirorio.ifcintegrations.client.screen.OberonCupScreen;
import com.prirorio.ifcintegrations.menu.OberonCupMenu;
import com.prirorio.ifcintegrations.network.CupNamesPacket;
import com.prirorio.ifcintegrations.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J20: la copa de Oberón, su menú, su pantalla y su cola de pociones. */
class OberonCupTest {
    /**
     * Every test works in columns X to X+30 at y 4. That range is what cleanUp clears.
     */
    static final int X = 5300;
    final ServerLevel level = TestGame.level();
    final ServerPlayer player = TestGame.player();
    /**
     * The player's starting position, restored after each test so the next test starts from the
     * same place.
     */
    final Vec3 home = player.position();

    InteractionResult use(ServerPlayer p, BlockPos pos) {
        // Simulates a right-click with the main hand on the top face of pos, using the held item.
        return p.gameMode.useItemOn(p, level, p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** El jugador pone la copa sobre el suelo en (x, 3, 0) y la devuelve. */
    OberonCupBlockEntity place(int x) {
        // Standing at x+0.5 and clicking the top of (x, 3, 0) places the cup one block higher, at
        // (x, 4, 0). That is where the block entity is read back.
        player.moveTo(x + 0.5, 4, 2.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.OBERON_CUP_ITEM.get()));
        use(player, new BlockPos(x, 3, 0));
        return (OberonCupBlockEntity) level.getBlockEntity(new BlockPos(x, 4, 0));
    }

    /** Mayús+clic: saca el frasco de la copa y mete la poción desde la barra rápida (ranura 28 del menú). */
    void insertPotion(OberonCupMenu menu) {
        // Index 0 is the cup slot, so this first moves out any glass bottle left from an earlier
        // potion. The inventory is then cleared.
        menu.quickMoveStack(player, 0);
        player.getInventory().clearContent();
        ItemStack potion = new ItemStack(Items.POTION);
        // A speed effect with amplifier 1 and a duration of 3600 ticks, carried as a custom effect
        // with no base potion.
        potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.empty(), Optional.empty(), List.of(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 3600, 1))));
        player.getInventory().setItem(0, potion);
        // In the menu, slot 0 is the cup, 1 to 27 are the main inventory and 28 to 36 the hotbar.
        // Hotbar slot 0 is therefore menu index 1 + 27 = 28, and shift-clicking it sends the
        // potion to the cup slot.
        menu.quickMoveStack(player, 28);
    }

    <T extends LivingEntity> T spawn(EntityType<T> type, String name, double x) {
        T e = type.create(level);
        e.moveTo(x, 4, 0.5, 0, 0);
        if (name != null) e.setCustomName(Component.literal(name));
        level.addFreshEntity(e);
        return e;
    }

    void mine(ServerPlayer p, BlockPos pos, int ticks) {
        // The break is split into a start and a stop, with ticks in between, so block damage
        // builds up as it does for a player holding the button.
        p.gameMode.handleBlockBreakAction(pos, Action.START_DESTROY_BLOCK, Direction.UP, 320, 0);
        TestGame.tick(ticks);
        p.gameMode.handleBlockBreakAction(pos, Action.STOP_DESTROY_BLOCK, Direction.UP, 320, 0);
    }

    @AfterEach
    void cleanUp() {
        player.closeContainer();
        Minecraft.getInstance().setScreen(null);
        // Discards everything near the test area except the player, including armor stands and
        // dropped items.
        level.getEntities((Entity) null, new AABB(X - 100, -10, -100, X + 200, 50, 100), e -> e != player).forEach(Entity::discard);
        // Removes every cup placed at x offsets 0 to 30 on y 4.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(X, 4, 0), new BlockPos(X + 30, 4, 0))) level.removeBlock(p, false);
        player.getInventory().clearContent();
        // The effects are copied into a new list first, because removing an effect changes the
        // collection being iterated.
        new java.util.ArrayList<>(player.getActiveEffects()).forEach(e -> player.removeEffect(e.getEffect()));
        player.moveTo(home.x, home.y, home.z, 0, 0);
    }

    @Test
    void theOwnerFillsTheCupAndItsPotionReachesTheEntityNamedOnTheScreen() {
        OberonCupBlockEntity cup = place(X);
        // Only the first stand carries a name; the other stands one block away and must stay
        // untouched.
        LivingEntity named = spawn(EntityType.ARMOR_STAND, "Blanco", X + 40.5), other = spawn(EntityType.ARMOR_STAND, null, X + 41.5);
        assertEquals("Jugador", cup.getOwnerName());

        assertEquals(InteractionResult.SUCCESS, use(player, cup.getBlockPos()));
        OberonCupMenu menu = (OberonCupMenu) player.containerMenu;
        OberonCupScreen screen = (OberonCupScreen) Minecraft.getInstance().screen;
        insertPotion(menu);
        EditBox field = (EditBox) screen.children().stream().filter(EditBox.class::isInstance).findFirst().get();
        // Clicking focuses the first name field, so the typed characters go into it.
        screen.mouseClicked(field.getX() + 1, field.getY() + 1, 0);
        "blanco".chars().forEach(c -> screen.charTyped((char) c, 0));
        // Typing on the client screen ends up in the cup's first name entry.
        assertEquals("blanco", cup.getNames()[0]);

        // After one tick the potion has been taken from the slot, leaving a glass bottle, and the
        // block shows as filled.
        TestGame.tick(1);
        assertTrue(cup.getItem(0).is(Items.GLASS_BOTTLE));
        assertTrue(level.getBlockState(cup.getBlockPos()).getValue(OberonCupBlock.FILLED));
        TestGame.tick(10);
        // The named stand has the potion's speed effect with amplifier 1. The unnamed stand next
        // to it has no effect.
        assertEquals(60, named.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());
        assertEquals(1, named.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertFalse(other.hasEffect(MobEffects.MOVEMENT_SPEED));

        GuiGraphics g = new GuiGraphics(Minecraft.getInstance());
        screen.render(g, 0, 0, 0);
        List<String> texts = g.draws.stream().filter(GuiGraphics.Text.class::isInstance).map(d -> ((GuiGraphics.Text) d).text()).toList();
        // The screen reads the values synced through the menu's two data slots. One potion is
        // active out of a cap of 3. Of 12000 ticks, 11 have run, and 11989 ticks at 20 per second
        // is 599.45 s, shown as 9:59.
        assertTrue(texts.contains("Pociones: 1/3"), texts::toString);
        assertTrue(texts.contains("Tiempo: 9:59"), texts::toString);
    }

    @Test
    void onlyTheOwnerOrACreativePlayerOpensItAndOnlyTheOwnerBreaksIt() {
        OberonCupBlockEntity cup = place(X + 10);
        BlockPos pos = cup.getBlockPos();
        // A second player with a random UUID, so they are not the owner.
        ServerPlayer stranger = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Extraño"));
        stranger.moveTo(X + 10.5, 4, 2.5, 0, 0);
        level.addNewPlayer(stranger);

        use(stranger, pos);
        assertEquals("Esta copa pertenece a Jugador", stranger.messages.get(0).getString());
        // The container menu is still the inventory menu, which shows that no cup menu was opened
        // for the stranger.
        assertSame(stranger.inventoryMenu, stranger.containerMenu);
        // Sin ser dueño el progreso de picado es cero: la copa sigue en pie.
        mine(stranger, pos, 200);
        assertTrue(level.getBlockState(pos).is(ModBlocks.OBERON_CUP_BLOCK.get()));
        stranger.setGameMode(GameType.CREATIVE);
        // In creative mode the same stranger does get the menu.
        assertEquals(InteractionResult.SUCCESS, use(stranger, pos));
        assertTrue(stranger.containerMenu instanceof OberonCupMenu);

        // El dueño con hacha de hierro: 6/3/30 por tick, en 10 ticks pasa de 0,7 y la copa cae como ítem.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_AXE));
        mine(player, pos, 10);
        assertTrue(level.getBlockState(pos).isAir());
        // Exactly one cup item drops, so breaking yields the block's own item once.
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), i -> i.getItem().is(ModBlocks.OBERON_CUP_ITEM.get())).size());
        stranger.discard();
    }

    @Test
    void otroJugadorConElNombreQueTuvoElDuenoNoLaAbreNiLaRompe() {
        OberonCupBlockEntity cup = place(X + 20);
        BlockPos pos = cup.getBlockPos();
        // Mismo nombre que el dueño, otra cuenta (otro UUID)
        ServerPlayer otro = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Jugador"));
        otro.moveTo(X + 20.5, 4, 2.5, 0, 0);
        level.addNewPlayer(otro);

        use(otro, pos);
        assertSame(otro.inventoryMenu, otro.containerMenu);
        mine(otro, pos, 200);
        assertTrue(level.getBlockState(pos).is(ModBlocks.OBERON_CUP_BLOCK.get()));
        otro.discard();
    }

    @Test
    void theQueueHoldsThreePotionsAndTheFrontOneLasts12000Ticks() {
        OberonCupBlockEntity cup = place(X + 10);
        use(player, cup.getBlockPos());
        OberonCupMenu menu = (OberonCupMenu) player.containerMenu;
        // Each insert is followed by one tick, so the cup takes each potion before the next one
        // arrives.
        for (int i = 0; i < 4; i++) {
            insertPotion(menu);
            TestGame.tick(1);
        }
        // La cuarta espera en la ranura; la primera lleva 3 ticks activa.
        assertEquals(3, cup.getActivePotionsCountServer());
        assertTrue(cup.getItem(0).is(Items.POTION));
        assertEquals(11997, cup.getPotionTimerServer());
        // After 11996 more ticks, 1 tick is left, and the fourth potion is still waiting.
        TestGame.tick(11996);
        assertTrue(cup.getItem(0).is(Items.POTION));
        // On the tick the front potion runs out, the waiting potion is taken at once. The count
        // stays at 3 and the timer shows 12000 for the new front.
        TestGame.tick(1);
        assertTrue(cup.getItem(0).is(Items.GLASS_BOTTLE));
        assertEquals(3, cup.getActivePotionsCountServer());
        assertEquals(12000, cup.getPotionTimerServer());
    }

    @Test
    void thePulseEvery300TicksReachesOnlyMatchingNamesWithin64Blocks() {
        OberonCupBlockEntity cup = place(X);
        // Seen from the cup at X+0.5, the zombie is 30 blocks away, the named stand 20 and the far
        // stand 70. Only the far stand lies beyond 64 blocks. The unnamed stand is close but
        // matches no name.
        LivingEntity zombie = spawn(EntityType.ZOMBIE, null, X + 30.5), blanco = spawn(EntityType.ARMOR_STAND, "Blanco", X + 20.5),
                far = spawn(EntityType.ARMOR_STAND, "Blanco", X + 70.5), unnamed = spawn(EntityType.ARMOR_STAND, null, X + 21.5);
        use(player, cup.getBlockPos());
        insertPotion((OberonCupMenu) player.containerMenu);
        // Nombre mostrado, id entero o solo su ruta; sin distinguir mayúsculas y sin espacios a los lados.
        PacketDistributor.sendToServer(new CupNamesPacket(cup.getBlockPos(), "minecraft:player", "ZOMBIE", " blanco "));
        TestGame.tick(11);
        for (LivingEntity e : List.of(player, zombie, blanco)) assertTrue(e.hasEffect(MobEffects.MOVEMENT_SPEED), e.toString());
        for (LivingEntity e : List.of(far, unnamed)) assertFalse(e.hasEffect(MobEffects.MOVEMENT_SPEED), e.toString());
        // After 299 more ticks the stand's effect has worn off. The next tick brings the second
        // pulse, 300 ticks after the first, which gives it the effect again.
        TestGame.tick(299);
        assertFalse(blanco.hasEffect(MobEffects.MOVEMENT_SPEED));
        TestGame.tick(1);
        assertTrue(blanco.hasEffect(MobEffects.MOVEMENT_SPEED));
    }
}
