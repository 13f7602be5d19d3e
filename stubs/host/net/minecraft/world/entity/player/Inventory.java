// Stand-in del juego (Minecraft 1.21.1): inventario del jugador: 36 ranuras, armadura y mano secundaria.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }


    /** Junta con pilas iguales y luego usa ranuras libres; devuelve si cupo todo. */
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot >= 0) {
            if (!items.get(slot).isEmpty()) return false;
            items.set(slot, stack.copy());
            stack.setCount(0);
            return true;
        }
        for (ItemStack s : items) {
            if (stack.isEmpty()) break;
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < getMaxStackSize(s)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(s) - s.getCount());
                s.grow(n);
                stack.shrink(n);
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) {
                if (!player.getAbilities().instabuild) return false;
                stack.setCount(0);
                break;
            }
            int n = Math.min(stack.getCount(), getMaxStackSize(stack));
            items.set(free, stack.split(n));
        }
        return true;
    }

    public void placeItemBackInInventory(ItemStack stack) { if (!add(stack)) player.drop(stack, false); }

    public boolean contains(ItemStack stack) {
        for (NonNullList<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }


    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot[0] < c.size()) return c;
            slot[0] -= c.size();
        }
        return null;
    }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public boolean isEmpty() { return compartments.stream().allMatch(c -> c.stream().allMatch(ItemStack::isEmpty)); }
    @Override public ItemStack getItem(int slot) { int[] s = {slot}; NonNullList<ItemStack> c = compartment(s); return c == null ? ItemStack.EMPTY : c.get(s[0]); }
    @Override public void setItem(int slot, ItemStack stack) { int[] s = {slot}; NonNullList<ItemStack> c = compartment(s); if (c != null) c.set(s[0], stack); }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack st = getItem(slot);
        return st.isEmpty() || amount <= 0 ? ItemStack.EMPTY : st.split(amount);
    }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack st = getItem(slot); setItem(slot, ItemStack.EMPTY); return st; }
    /**
     * Empty here, whereas the game's inventory increments a change counter on each call.
     */
    @Override public void setChanged() { }
    /**
     * Accepts only the owning, living player, whereas the game also accepts another player within
     * reach of the owner.
     */
    @Override public boolean stillValid(Player p) { return p == player && player.isAlive(); }
    @Override public void clearContent() { for (NonNullList<ItemStack> c : compartments) c.clear(); }
}
