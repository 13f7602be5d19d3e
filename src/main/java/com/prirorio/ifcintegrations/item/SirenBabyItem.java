/*
 * Runs the same naming-and-growth cycle as the baby goblin items, but always produces a drowned
 * siren. Once the stack is named, the server stamps CreationTime during inventory ticks. isReady
 * and the tooltip compare game time against that stamp. After 24000 ticks, useOn spawns a baby
 * siren next to the clicked face and consumes one item.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.client.ClientSetup;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SirenBabyItem extends Item {
    public SirenBabyItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotIndex, boolean isSelected) {
        // Stamps the time once, on the server and only after naming; later ticks find the key and
        // leave it alone.
        if (!level.isClientSide && stack.has(DataComponents.CUSTOM_NAME)) {
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data == null || !data.copyTag().contains("CreationTime")) {
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                    tag.putLong("CreationTime", level.getGameTime());
                });
            }
        }
    }

    /**
     * Returns false with no stamp; otherwise true after 24000 ticks, which at 20 ticks per second
     * is 1,200 seconds, or 20 minutes.
     */
    private boolean isReady(ItemStack stack, Level level) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.copyTag().contains("CreationTime")) {
            long creationTime = data.copyTag().getLong("CreationTime");
            long currentTime = level.getGameTime();
            return (currentTime - creationTime) >= 24000;
        }
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            tooltip.add(Component.translatable("tooltip.ifcintegrations.name_label")
                    .append(Component.literal(" §b" + stack.getHoverName().getString())));

            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data != null && data.copyTag().contains("CreationTime")) {
                long creationTime = data.copyTag().getLong("CreationTime");
                Level level = context.level();
                // With no level in the tooltip context, the age line and the ready line are both
                // left out.
                if (level != null) {
                    long elapsed = level.getGameTime() - creationTime;
                    if (elapsed >= 24000) {
                        tooltip.add(Component.translatable("tooltip.ifcintegrations.ready"));
                    } else {
                        // Converts ticks to mm:ss. 1,000 ticks are 50 seconds, shown as 00:50. The
                        // largest age shown is 23,999 ticks, which is 1,199 seconds, or 19:59;
                        // from 24000 the ready line replaces it.
                        int totalSeconds = (int)(elapsed / 20);
                        String timeStr = String.format(" %02d:%02d", totalSeconds / 60, totalSeconds % 60);
                        tooltip.add(Component.translatable("tooltip.ifcintegrations.age_label")
                                .append(Component.literal(timeStr))
                                .withStyle(ChatFormatting.GRAY));
                    }
                }
            }
        }

        // Pedigree info (Using Keys)
        CustomData parentData = stack.get(DataComponents.CUSTOM_DATA);
        // Mother and father lines are added together whenever MotherName exists.
        if (parentData != null && parentData.copyTag().contains("MotherName")) {
            CompoundTag tag = parentData.copyTag();
            tooltip.add(Component.translatable("tooltip.ifcintegrations.mother_label")
                    .append(" " + tag.getString("MotherName")).withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("tooltip.ifcintegrations.father_label")
                    .append(" " + tag.getString("FatherName")).withStyle(ChatFormatting.GRAY));
        }
        super.appendHoverText(stack, context, tooltip, flag);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);

        // An unnamed stack only opens the naming screen on the client, for the selected hotbar
        // slot or the offhand slot, and reports success on both sides.
        if (!stack.has(DataComponents.CUSTOM_NAME)) {
            if (level.isClientSide) {
                // La ranura es la de la mano usada: la elegida de la barra o la de la mano secundaria.
                ClientSetup.openNameBeastBabyScreen(usedHand == InteractionHand.MAIN_HAND
                        ? player.getInventory().selected : Inventory.SLOT_OFFHAND);
            }
            return InteractionResultHolder.success(stack);
        }

        // Not yet grown: only the server shows the wait message, and the use fails.
        if (!isReady(stack, level)) {
            if (!level.isClientSide) player.displayClientMessage(Component.translatable("message.ifcintegrations.not_ready"), true);
            return InteractionResultHolder.fail(stack);
        }

        // A ready stack does nothing in the air; spawning needs a clicked block through useOn.
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        Player player = context.getPlayer();

        if (stack.has(DataComponents.CUSTOM_NAME) && isReady(stack, level)) {
            if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
                // EntityType.spawn creates, positions, finalizes and adds the entity in one call,
                // using the stack and player as context, at the block next to the clicked face.
                BlockPos pos = context.getClickedPos().relative(context.getClickedFace());

                // Spawn Drowned Siren
                DrownedSirenEntity babySiren = ModEntities.DROWNED_SIREN.get().spawn(
                        serverLevel,
                        stack,
                        player,
                        pos,
                        MobSpawnType.SPAWN_EGG,
                        true,
                        false
                );

                // If spawn returns null the item is kept, though SUCCESS is still returned. A
                // negative age keeps the siren a baby, and the stack's name carries over.
                if (babySiren != null) {
                    babySiren.setCustomName(stack.getHoverName());
                    babySiren.setAge(-387000);
                    stack.shrink(1);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // The server tells the player why nothing spawned: the anvil hint when the stack is
        // unnamed, the wait message when it is not grown.
        if (!level.isClientSide && player != null) {
            String msg = !stack.has(DataComponents.CUSTOM_NAME) ? "message.ifcintegrations.anvil_hint" : "message.ifcintegrations.not_ready";
            player.displayClientMessage(Component.translatable(msg), true);
        }
        return InteractionResult.FAIL;
    }
}
