/*
 * Tests the contract item, which binds a wounded MCA villager to the player when an Ice and Fire
 * chain is present. herida spawns a female villager beside the player with a chosen health, gives
 * the player one contract, and records the villager so limpiar can discard it. The main test
 * binds, checks the pacifist trait, the full heal, the spent chain and the bound copy, then cycles
 * the move state, opens the villager's inventory and burns the contract. The other tests cover a
 * full inventory, where the bound contract drops to the ground, and the refusal messages.
 */
package com.prirorio.ifcintegrations.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.iafenvoy.iceandfire.registry.IafItems;
import com.prirorio.ifcintegrations.IFCConfig;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MemoryModuleTypeMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J33: el contrato ata a un aldeano MCA malherido con una cadena de Ice and Fire. */
class ContractItemTest {
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player();
    /**
     * Last villager spawned by herida, and limpiar discards it only when one was spawned.
     */
    private VillagerEntityMCA villager;

    private VillagerEntityMCA herida(float vida) {
        player.moveTo(8100, 4, 0, 0, 0);
        villager = EntitiesMCA.FEMALE_VILLAGER.create(level);
        villager.moveTo(8101, 4, 0, 0, 0);
        level.addFreshEntity(villager);
        // Health is set after the villager joins the level: 5 is accepted for binding, and 5.5 is
        // refused as not below five.
        villager.setHealth(vida);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CONTRACT.get()));
        return villager;
    }

    @AfterEach
    void limpiar() {
        if (villager != null) villager.discard();
        player.getInventory().clearContent();
        // Shift is released and any open menu is closed so that the shared player is not left
        // crouching or inside the villager's inventory.
        player.setShiftKeyDown(false);
        player.closeContainer();
    }

    @Test
    void contratoAtaSigueYSeQuema() {
        VillagerEntityMCA v = herida(5);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(IafItems.CHAIN.get()));
        // Here the chain is in the off hand while the contract is used from the main hand.
        assertEquals(InteractionResult.SUCCESS, player.interactOn(v, InteractionHand.MAIN_HAND));
        assertEquals(player.getUUID(), v.getPersistentData().getUUID("ContractOwner"));
        assertTrue(v.getTraits().hasTrait("pacifist"));
        // Binding restores the villager from 5 to full health.
        assertEquals(v.getMaxHealth(), v.getHealth());
        assertTrue(player.getOffhandItem().isEmpty(), "gasta la cadena");
        // La copia atada cae en la primera ranura libre: la de la mano que quedó vacía
        ItemStack atado = player.getMainHandItem().copy();
        assertEquals(v.getUUID(), atado.get(DataComponents.CUSTOM_DATA).copyTag().getUUID("BoundUUID"));
        assertEquals(Boolean.TRUE, atado.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));

        // Pacifista: olvida el golpe del jugador
        player.attack(v);
        assertFalse(v.getBrain().getMemory(MemoryModuleTypeMCA.HIT_BY_PLAYER).isPresent());

        // The next interaction needs an empty main hand, so the contract is removed first.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Agachado con la mano vacía: MOVE -> STAY -> FOLLOW; corazones a 50 y cadena mientras le sigue
        player.setShiftKeyDown(true);
        player.interactOn(v, InteractionHand.MAIN_HAND);
        player.interactOn(v, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        assertEquals(MoveState.FOLLOW, v.getVillagerBrain().getMoveState());
        assertTrue(v.getVillagerBrain().getMemoriesForPlayer(player).getHearts() >= 50);
        // The chain link is checked only after one tick, since it is read after the tick and not
        // right after the interaction.
        TestGame.tick(1);
        assertTrue(ChainData.get(v).isChainedTo(player.getUUID()));

        // Con el contrato atado en la mano, el dueño abre su inventario
        player.setItemInHand(InteractionHand.MAIN_HAND, atado);
        // The same interaction with the bound copy in hand now opens the villager's inventory as a
        // chest menu.
        assertEquals(InteractionResult.SUCCESS, player.interactOn(v, InteractionHand.MAIN_HAND));
        assertInstanceOf(ChestMenu.class, player.containerMenu);
        player.closeContainer();

        // Mechero en la otra mano: el contrato arde y ella queda libre
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.FLINT_AND_STEEL));
        // Using the contract with flint and steel in the other hand undoes every effect of
        // binding, uses up the contract and costs the lighter one point of durability.
        player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
        assertFalse(v.getPersistentData().contains("ContractOwner"));
        assertFalse(v.getTraits().hasTrait("pacifist"));
        assertFalse(ChainData.get(v).isChainedTo(player.getUUID()));
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals(1, player.getOffhandItem().getDamageValue());
    }

    @Test
    void conElInventarioLlenoElContratoAtadoCaeAlSuelo() {
        VillagerEntityMCA v = herida(5);
        // Two contracts leave one in the hand after binding, and the other 35 slots are filled
        // with paper, so the bound copy has no free slot and drops instead.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CONTRACT.get(), 2));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(IafItems.CHAIN.get()));
        for (int i = 0; i < 36; i++) {
            if (i != player.getInventory().selected) player.getInventory().setItem(i, new ItemStack(Items.PAPER, 64));
        }
        assertEquals(InteractionResult.SUCCESS, player.interactOn(v, InteractionHand.MAIN_HAND));
        List<ItemEntity> caidos = level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(3),
                e -> e.getItem().is(ModItems.CONTRACT.get()));
        assertEquals(1, caidos.size());
        assertEquals(v.getUUID(), caidos.get(0).getItem().get(DataComponents.CUSTOM_DATA).copyTag().getUUID("BoundUUID"));
        // The dropped contract is discarded so that it does not remain in the world after this
        // test.
        caidos.get(0).discard();
    }

    /** Interactúa y devuelve el último mensaje al jugador (el fallo del contrato no consume la acción). */
    private String usar(VillagerEntityMCA v) {
        player.interactOn(v, InteractionHand.MAIN_HAND);
        // Only the last message is read, so each check sees just the reply to this interaction.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void sinCadenaConMasDeCincoDeVidaOSinContratosNoAta() {
        VillagerEntityMCA v = herida(5.5f);
        // The chain sits in slot 9, away from the hands, and the health refusal must leave it
        // unspent.
        player.getInventory().setItem(9, new ItemStack(IafItems.CHAIN.get()));
        assertTrue(usar(v).contains("por debajo de 5"));
        assertEquals(1, player.getInventory().getItem(9).getCount(), "no gasta la cadena");
        v.setHealth(5);
        // The flag is switched off for a single call and restored in the finally block so other
        // tests see contracts enabled.
        IFCConfig.CONTRATOS_ENABLED.set(false);
        try {
            assertEquals("Los contratos están desactivados", usar(v));
        } finally {
            IFCConfig.CONTRATOS_ENABLED.set(true);
        }
        // With no chain anywhere, the refusal mentions the Ice and Fire chain and no owner is
        // recorded.
        player.getInventory().setItem(9, ItemStack.EMPTY);
        assertTrue(usar(v).contains("cadena de Ice and Fire"));
        assertFalse(v.getPersistentData().contains("ContractOwner"));
        // La cadena también vale desde el inventario
        player.getInventory().setItem(20, new ItemStack(IafItems.CHAIN.get()));
        assertTrue(usar(v).contains("Contrato sellado"));
        assertTrue(player.getInventory().getItem(20).isEmpty());
    }
}
