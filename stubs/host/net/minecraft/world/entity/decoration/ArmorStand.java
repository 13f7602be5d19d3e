// Stand-in del juego (Minecraft 1.21.1): soporte para armaduras, la entidad viva más simple.
package net.minecraft.world.entity.decoration;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }

    @Override public Iterable<ItemStack> getArmorSlots() {
        return java.util.List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return items.getOrDefault(slot, ItemStack.EMPTY); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { items.put(slot, stack); }
    @Override public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
}
