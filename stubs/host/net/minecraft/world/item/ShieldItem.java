// Stand-in del juego (Minecraft 1.21.1): escudo; usarlo lo levanta (bloquear) mientras se mantiene.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's shield, this has no banner-colour name and no repair material.
 */
public class ShieldItem extends Item implements Equipable {
    public ShieldItem(Properties properties) { super(properties); }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override public EquipmentSlot getEquipmentSlot() { return EquipmentSlot.OFFHAND; }
}
