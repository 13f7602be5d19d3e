// Stand-in del juego (Minecraft 1.21.1): menú con ranuras, datos sincronizados y clics.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public Slot getSlot(int index) { return slots.get(index); }
    public void addSlotListener(ContainerListener l) { if (!listeners.contains(l)) { listeners.add(l); broadcastChanges(); } }

    /** El cliente recibe un dato del servidor. */
    public void setData(int id, int value) { dataSlots.get(id).set(value); }

    /** Avisa a los oyentes de las ranuras y datos que cambiaron desde la última vez. */
    public void broadcastChanges() {
        // Only the listeners learn of changes here. The game's version also sends slots, the
        // carried item and data slots through its remote synchronizer.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                lastSlots.set(i, now.copy());
                for (ContainerListener l : listeners) l.slotChanged(this, i, now);
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot d = dataSlots.get(i);
            if (d.checkAndClearUpdateFlag()) for (ContainerListener l : listeners) l.dataChanged(this, i, d.get());
        }
    }

    /**
     * This does nothing here. In the game, the server player gets back any item still carried on
     * the cursor, and it is dropped if it does not fit.
     */
    public void removed(Player player) { }

    /** Mueve la pila a las ranuras [start, end): primero junta con pilas iguales, luego usa huecos vacíos. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int max = slot.getMaxStackSize(here);
                    int total = here.getCount() + stack.getCount();
                    if (total <= max) { stack.setCount(0); here.setCount(total); slot.setChanged(); moved = true; }
                    else if (here.getCount() < max) { stack.shrink(max - here.getCount()); here.setCount(max); slot.setChanged(); moved = true; }
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int max = slot.getMaxStackSize(stack);
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
