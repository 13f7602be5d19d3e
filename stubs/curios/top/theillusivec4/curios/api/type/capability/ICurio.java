// Réplica de Curios: el comportamiento de un ítem llevado en una ranura de Curios.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    ItemStack getStack();

    default boolean canEquip(SlotContext slotContext) { return true; }

    default void curioTick(SlotContext slotContext) { }
}
