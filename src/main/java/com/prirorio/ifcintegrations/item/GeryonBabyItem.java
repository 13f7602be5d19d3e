/*
 * Holds a baby Geryon that must wait one in-game day before it can be placed as a mob. On the
 * server, inventoryTick writes a fixed custom name and a CreationTime game time into CustomData
 * once. isReady, the tooltip and the use handlers all measure age from that stamp. Below 24000
 * elapsed ticks, use and useOn fail with a not-ready message; once ready, useOn spawns a
 * GeryonEntity on the clicked face's side and consumes one item.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.entity.GeryonEntity;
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

public class GeryonBabyItem extends Item {

    public GeryonBabyItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (!level.isClientSide) {
            if (!stack.has(DataComponents.CUSTOM_NAME)) {
                stack.set(DataComponents.CUSTOM_NAME, Component.literal("Gerión"));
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
     * A missing CreationTime, as on a stack that has never ticked in an inventory on the server,
     * means never ready. Example: a stamp at tick 500 makes the stack ready from tick 24500 on,
     * but not at 24499.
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
                .append(Component.literal(" Gerión").withStyle(ChatFormatting.AQUA)));

        // Mostrar edad en tiempo real
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.copyTag().contains("CreationTime")) {
            long creationTime = data.copyTag().getLong("CreationTime");
            // A null context level skips the age line entirely.
            Level level = context.level();
            if (level != null) {
                long elapsed = level.getGameTime() - creationTime;
                if (elapsed >= 24000) {
                    tooltip.add(Component.translatable("tooltip.ifcintegrations.ready").withStyle(ChatFormatting.GREEN));
                } else {
                    // Age shows as whole seconds at 20 ticks each, formatted minutes:seconds. For
                    // example, 6000 ticks is 300 s, shown as 05:00. Only ages under 24000 ticks
                    // reach here, so the top value is 19:59.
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
        // FatherName is shown whenever MotherName exists, without a check of its own.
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
        // Air use never spawns. An unready stack fails and shows the action-bar message from the
        // server only, and a ready stack passes.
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
            // useOn may have no player, and then the message is omitted.
            if (!level.isClientSide && player != null) {
                player.displayClientMessage(Component.translatable("message.ifcintegrations.not_ready"), true);
            }
            return InteractionResult.FAIL;
        }

        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            // Spawns one block out from the clicked face; clicking the north face of a block at
            // z=10 gives z=9.
            BlockPos spawnPos = context.getClickedPos().relative(context.getClickedFace());

            GeryonEntity babyGeryon = ModEntities.GERYON.get().spawn(
                    serverLevel,
                    stack,
                    player,
                    spawnPos,
                    MobSpawnType.SPAWN_EGG,
                    true,
                    false
            );

            // A null spawn result leaves the stack untouched. On success, the name and fixed
            // negative age set after spawning override what the spawn call applied, and one item
            // is used.
            if (babyGeryon != null) {
                babyGeryon.setCustomName(Component.literal("Gerión"));
                babyGeryon.setAge(-387000);
                stack.shrink(1);
                return InteractionResult.SUCCESS;
            }
        }
        // Reached on the client and after a failed spawn; it reports SUCCESS without consuming
        // anything.
        return InteractionResult.SUCCESS;
    }
}
