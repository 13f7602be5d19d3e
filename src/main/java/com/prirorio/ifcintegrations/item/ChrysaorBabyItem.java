/*
 * Holds a baby Chrysaor that counts one in-game day before it can be placed as a living mob. On
 * the server, inventoryTick stamps a fixed custom name and a CreationTime game time into the
 * stack's CustomData, and isReady, the tooltip and both use handlers read that CreationTime back.
 * Until 24000 ticks have passed since the stamp, use and useOn refuse with a not-ready message.
 * After that, useOn spawns a ChrysaorEntity beside the clicked face and takes one item.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.entity.ChrysaorEntity;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ChrysaorBabyItem extends Item {

    public ChrysaorBabyItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (!level.isClientSide) {
            if (!stack.has(DataComponents.CUSTOM_NAME)) {
                stack.set(DataComponents.CUSTOM_NAME, Component.literal("Crisaor"));
            }
            // Registrar momento de creación usando CustomData
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            boolean hasTime = data != null && data.copyTag().contains("CreationTime");
            if (!hasTime) {
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag ->
                        tag.putLong("CreationTime", level.getGameTime()));
            }
        }
    }

    /**
     * A stack with no CreationTime, such as one never ticked in an inventory on the server, is
     * never ready. Example: stamped at tick 1000, it becomes ready at tick 25000 but not at 24999.
     */
    private boolean isReady(ItemStack stack, Level level) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null || !data.copyTag().contains("CreationTime")) return false;
        long creationTime = data.copyTag().getLong("CreationTime");
        long currentTime = level.getGameTime();
        // 24000 ticks = 1 día completo
        return (currentTime - creationTime) >= 24000;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.ifcintegrations.geryon_name_locked")
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal(" Crisaor").withStyle(ChatFormatting.AQUA)));

        // Mostrar edad en tiempo real
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.copyTag().contains("CreationTime")) {
            long creationTime = data.copyTag().getLong("CreationTime");
            // The context level can be null, and then no age line is added.
            Level level = context.level();
            if (level != null) {
                long elapsed = level.getGameTime() - creationTime;
                if (elapsed >= 24000) {
                    tooltip.add(Component.translatable("tooltip.ifcintegrations.ready").withStyle(ChatFormatting.GREEN));
                } else {
                    // Ticks become whole seconds at 20 per second and are shown as
                    // minutes:seconds, so 12345 ticks gives 617 s, shown as 10:17. This branch
                    // runs only below 24000 ticks, so the largest value shown is 19:59.
                    int totalSeconds = (int) (elapsed / 20);
                    int minutes = totalSeconds / 60;
                    int seconds = totalSeconds % 60;
                    String timeStr = String.format(" %02d:%02d", minutes, seconds);
                    tooltip.add(Component.translatable("tooltip.ifcintegrations.age_label")
                            .append(Component.literal(timeStr))
                            .withStyle(ChatFormatting.GRAY));
                }
            }
        }


        CustomData parentData = stack.get(DataComponents.CUSTOM_DATA);
        // Only MotherName is checked; FatherName is read from the same tag alongside it.
        if (parentData != null && parentData.copyTag().contains("MotherName")) {
            CompoundTag tag = parentData.copyTag();
            tooltip.add(Component.translatable("tooltip.ifcintegrations.mother_label")
                    .append(Component.literal(" " + tag.getString("MotherName")))
                    .withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("tooltip.ifcintegrations.father_label")
                    .append(Component.literal(" " + tag.getString("FatherName")))
                    .withStyle(ChatFormatting.GRAY));
        }
        super.appendHoverText(stack, context, tooltip, flag);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Used in the air, the item never spawns anything. An unready stack fails with an
        // action-bar message sent only from the server, and a ready one passes.
        if (!isReady(stack, level)) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable("message.ifcintegrations.not_ready"), true);
            }
            return InteractionResultHolder.fail(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        Player player = context.getPlayer();

        if (!isReady(stack, level)) {
            // The player can be null in a use context, and then the message is skipped.
            if (!level.isClientSide && player != null) {
                player.displayClientMessage(Component.translatable("message.ifcintegrations.not_ready"), true);
            }
            return InteractionResult.FAIL;
        }

        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            // The mob spawns in the neighbouring block on the clicked side, so clicking the top
            // face of a block at y=64 gives y=65.
            BlockPos spawnPos = context.getClickedPos().relative(context.getClickedFace());

            ChrysaorEntity babyCrisaor = ModEntities.CHRYSAOR.get().spawn(
                    serverLevel,
                    stack,
                    player,
                    spawnPos,
                    MobSpawnType.SPAWN_EGG,
                    true,
                    false
            );

            // A null result means no mob was spawned, so the stack is kept. On success, the fixed
            // name and the negative age are set after spawning and replace whatever the spawn call
            // applied.
            if (babyCrisaor != null) {
                babyCrisaor.setCustomName(Component.literal("Crisaor"));
                babyCrisaor.setAge(-387000);
                stack.shrink(1);
                return InteractionResult.SUCCESS;
            }
        }
        // Reached on the client and when the spawn fails; it still reports SUCCESS but consumes
        // nothing.
        return InteractionResult.SUCCESS;
    }
}
