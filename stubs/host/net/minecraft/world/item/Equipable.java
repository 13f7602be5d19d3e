// Stand-in del juego (Minecraft 1.21.1): ítem que se equipa en una ranura (armadura, escudo).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    /** Intercambia el ítem de la mano con el de su ranura. */
    default InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        EquipmentSlot slot = player.getEquipmentSlotForItem(held);
        ItemStack worn = player.getItemBySlot(slot);
        // Skips the game's binding-curse check, which stops a cursed worn item being swapped out
        // outside creative.
        if (ItemStack.matches(held, worn)) return InteractionResultHolder.fail(held);
        player.setItemSlot(slot, held.copy());
        ItemStack back = !worn.isEmpty() ? worn.copy() : player.isCreative() ? held : ItemStack.EMPTY;
        return InteractionResultHolder.sidedSuccess(back, level.isClientSide());
    }

    static Equipable get(ItemStack stack) { return stack.getItem() instanceof Equipable e ? e : null; }
}
