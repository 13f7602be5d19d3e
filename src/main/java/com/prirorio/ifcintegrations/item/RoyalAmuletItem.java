package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntity;
import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntityMCA;
import com.prirorio.ifcintegrations.integration.CuriosCompat;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.ModList;

public class RoyalAmuletItem extends ArmorItem {

    // Invisible material
    private static final Holder<ArmorMaterial> INVISIBLE_MATERIAL = Holder.direct(new ArmorMaterial(
            Map.of(ArmorItem.Type.CHESTPLATE, 0),
            0,
            SoundEvents.ARMOR_EQUIP_ELYTRA,
            () -> Ingredient.EMPTY,
            List.of(),
            0.0F,
            0.0F
    ));

    public RoyalAmuletItem(Properties properties) {
        // This item sits in the chest slot. Invisible due to empty stats.
        super(INVISIBLE_MATERIAL, Type.CHESTPLATE, properties.stacksTo(1));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Left as the plain inherited tick; the amulet has no per-tick behaviour of its own.
        super.inventoryTick(stack, level, entity, slotId, isSelected);
    }

    // --- HELPER METHODS ---

    public static boolean hasAmuletEquipped(Player player) {
        // Check chest slot
        ItemStack chestItem = player.getItemBySlot(EquipmentSlot.CHEST);
        // The chest slot is checked first, so Curios is only asked when the chest does not hold
        // the amulet.
        if (!chestItem.isEmpty() && chestItem.getItem() instanceof RoyalAmuletItem) {
            return true;
        }

        // Check Curios
        if (ModList.get().isLoaded("curios")) {
            return CuriosCompat.isAmuletInCurios(player, ItemStack.EMPTY);
        }
        return false;
    }

    // Eligible when a pixie bound to the player is nearby
    public static boolean isPlayerEligible(Player player) {
        // Always false on the client; only the server can decide eligibility.
        if (player.level().isClientSide()) return false;

        // Scan 40 blocks around the player for BOTH Pixie types
        AABB area = player.getBoundingBox().inflate(40.0);

        // 1. Check for Vanilla Entity
        List<RoyalPixieEntity> pixies =
                player.level().getEntitiesOfClass(
                        RoyalPixieEntity.class,
                        area
                );

        for (RoyalPixieEntity pixie : pixies) {
            // The player's UUID is the receiver of equals, so a pixie with no bound player just
            // fails the match.
            if (player.getUUID().equals(pixie.getBoundPlayerId())) {
                return true; // Found bonded Vanilla Pixie
            }
        }

        // 2. Check for MCA Entity
        List<RoyalPixieEntityMCA> mcaPixies =
                player.level().getEntitiesOfClass(
                        RoyalPixieEntityMCA.class,
                        area
                );

        for (RoyalPixieEntityMCA mcaPixie : mcaPixies) {
            // MCA pixies keep the bound player's UUID in their persistent data
            if (mcaPixie.getPersistentData().hasUUID("BoundPlayer")
                    && player.getUUID().equals(mcaPixie.getPersistentData().getUUID("BoundPlayer"))) {
                return true;
            }
        }

        // Either pixie kind counts; a bonded pixie of one kind is enough.
        return false; // No bonded pixie found nearby
    }
}
