// Stand-in del juego (Minecraft 1.21.1): grupo de ranuras donde vale un modificador de atributo.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> slot.getType() == EquipmentSlot.Type.HAND;
            case ARMOR -> slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR;
            default -> slot.name().equals(name());
        };
    }

}
