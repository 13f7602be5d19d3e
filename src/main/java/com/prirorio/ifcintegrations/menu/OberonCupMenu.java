package com.prirorio.ifcintegrations.menu;

import com.prirorio.ifcintegrations.block.entity.OberonCupBlockEntity;
import com.prirorio.ifcintegrations.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menú de la Copa de Oberon: la ranura de la poción y el inventario del jugador. Sincroniza con el
 * cliente el número de pociones activas y el temporizador de la copa.
 */
public class OberonCupMenu extends AbstractContainerMenu {

    private final OberonCupBlockEntity blockEntity;

    /**
     * Lado cliente: el buffer trae la posición que escribe openMenu(provider, pos).
     */
    public OberonCupMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // Client-side constructor. The position is read from the buffer, and the cast assumes the
        // block entity there is an OberonCupBlockEntity.
        this(containerId, playerInventory, (OberonCupBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()));
    }

    public OberonCupMenu(int containerId, Inventory playerInventory, OberonCupBlockEntity blockEntity) {
        super(ModMenus.OBERON_CUP_MENU.get(), containerId);
        this.blockEntity = blockEntity;

        // Menu slot 0 is the cup's only slot. quickMoveStack treats index 0 as the cup and every
        // higher index as the player's inventory.
        this.addSlot(new Slot(blockEntity, 0, 80, 35));

        // Inventario del jugador (3 filas) y barra rápida.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 become menu slots 1 to 27. For example, row 2, col 8
                // is inventory 35, drawn at x 152, y 120.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar, inventory 0 to 8, becomes menu slots 28 to 36. The tests insert potions
            // from menu slot 28.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        // El servidor lee sus valores y el cliente los guarda en la caché de la copa.
        this.addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                // Any index other than 0 reads the timer, so get and set must keep the same index
                // order.
                return index == 0 ? blockEntity.getActivePotionsCountServer() : blockEntity.getPotionTimerServer();
            }

            @Override
            public void set(int index, int value) {
                if (index == 0) {
                    blockEntity.setClientActivePotions(value);
                } else {
                    blockEntity.setClientPotionTimer(value);
                }
            }

            @Override
            public int getCount() {
                // Must stay equal to the number of indices that get and set handle.
                return 2;
            }
        });
    }

    public OberonCupBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }

    public String[] getNames() {
        return blockEntity.getNames();
    }

    /**
     * Mayús+clic: de la copa al inventario, o del inventario a la ranura de la copa.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == 0) {
            // Reverse order fills the hotbar before the main inventory.
            if (!this.moveItemStackTo(stack, 1, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks the stack in place. An empty stack means all of it moved.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // A non-empty result tells the caller that something moved. EMPTY means nothing did.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return blockEntity.stillValid(player);
    }
}
