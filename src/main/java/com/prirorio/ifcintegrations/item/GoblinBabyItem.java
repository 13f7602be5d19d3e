/*
 * Turns a named baby-goblin item into a spawned goblin once enough game time has passed since it
 * was named. Use on an unnamed stack opens a naming screen on the client. Once the stack has a
 * custom name, inventoryTick stamps CreationTime into its custom data on the server. isReady and
 * the tooltip both measure elapsed game time from that stamp, and useOn creates the entity from
 * getGoblinEntityType beside the clicked block and consumes one item. Subclasses only choose the
 * entity type.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.client.ClientSetup;
import com.prirorio.ifcintegrations.entity.GoblinEntity;

import java.util.List;

import net.conczin.mca.entity.VillagerEntityMCA;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Abstract item for Baby Goblins.
 * 20-minute growth logic (24000 ticks). Shows the parents' names from custom data.
 */
public abstract class GoblinBabyItem extends Item {

    /**
     * Compared in ticks against game time elapsed since CreationTime, both by isReady and by the
     * tooltip countdown.
     */
    private static final long BABY_GROWTH_TICKS = 20L * 60L * 20L;

    public GoblinBabyItem(Properties properties) {
        super(properties);
    }

    /**
     * Supplies the type that useOn creates; the created entity is cast to GoblinEntity there.
     */
    protected abstract EntityType<VillagerEntityMCA> getGoblinEntityType();

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotIndex, boolean isSelected) {
        // Only named stacks start growing, and only the server writes the stamp. Because the check
        // below keeps an existing key, the first stamp is not overwritten on later ticks.
        if (!level.isClientSide && stack.has(DataComponents.CUSTOM_NAME)) {
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data == null || !data.copyTag().contains("CreationTime")) {
                CustomData.update(
                        DataComponents.CUSTOM_DATA,
                        stack,
                        tag -> tag.putLong("CreationTime", level.getGameTime())
                );
            }
        }
    }

    /**
     * Returns false when there is no stamp, as for any stack never named and ticked in an
     * inventory; otherwise true once elapsed ticks reach BABY_GROWTH_TICKS.
     */
    private boolean isReady(ItemStack stack, Level level) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.copyTag().contains("CreationTime")) {
            long creationTime = data.copyTag().getLong("CreationTime");
            return (level.getGameTime() - creationTime) >= BABY_GROWTH_TICKS;
        }
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            tooltip.add(Component.translatable("tooltip.ifcintegrations.name_label")
                    .append(Component.literal(" §a" + stack.getHoverName().getString())));

            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data != null && data.copyTag().contains("CreationTime")) {
                long creationTime = data.copyTag().getLong("CreationTime");

                // When the context has no level, neither the ready line nor the age line is shown.
                Level level = context.level();
                if (level != null) {
                    long elapsed = level.getGameTime() - creationTime;

                    if (elapsed >= BABY_GROWTH_TICKS) {
                        tooltip.add(Component.translatable("tooltip.ifcintegrations.ready"));
                    } else {
                        // Converts ticks to mm:ss at 20 ticks per second: 13,500 elapsed ticks
                        // give 675 seconds, shown as 11:15.
                        int totalSeconds = (int) (elapsed / 20);
                        int min = totalSeconds / 60;
                        int sec = totalSeconds % 60;

                        tooltip.add(Component.translatable("tooltip.ifcintegrations.age_label")
                                .append(Component.literal(String.format(" %02d:%02d", min, sec)))
                                .withStyle(ChatFormatting.GRAY));
                    }
                }
            }
        }

        CustomData parentData = stack.get(DataComponents.CUSTOM_DATA);
        // Parent lines appear only when MotherName is present; FatherName has no check of its own,
        // so both lines are added together.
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
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);

        // An unnamed stack never spawns anything. The client opens the naming screen for the slot
        // holding the stack, and success is returned on both sides so the use counts as handled.
        if (!stack.has(DataComponents.CUSTOM_NAME)) {
            if (level.isClientSide) {
                // Opens the naming screen through the client-side wrapper
                // La ranura es la de la mano usada: la elegida de la barra o la de la mano secundaria.
                ClientSetup.openNameBeastBabyScreen(usedHand == InteractionHand.MAIN_HAND
                        ? player.getInventory().selected : Inventory.SLOT_OFFHAND);
            }
            return InteractionResultHolder.success(stack);
        }

        // Named but not grown: only the server sends the action-bar message, and the use fails.
        if (!isReady(stack, level)) {
            if (!level.isClientSide) player.displayClientMessage(Component.translatable("message.ifcintegrations.not_ready"), true);
            return InteractionResultHolder.fail(stack);
        }

        // A ready stack passes here; spawning happens only through useOn when a block face is
        // clicked.
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        Player player = context.getPlayer();

        if (stack.has(DataComponents.CUSTOM_NAME) && isReady(stack, level)) {
            if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
                // The spawn position is the block next to the clicked face, centered horizontally
                // by the 0.5 offsets below.
                BlockPos pos = context.getClickedPos().relative(context.getClickedFace());

                GoblinEntity baby = (GoblinEntity) getGoblinEntityType().create(serverLevel);
                // One item is consumed only when the entity was created, though SUCCESS is still
                // returned if creation gives null.
                if (baby != null) {
                    baby.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
                    baby.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos), MobSpawnType.SPAWN_EGG, null);
                    baby.setCustomName(stack.getHoverName());
                    // A negative age keeps the entity a baby; it also takes the stack's name and
                    // has no profession.
                    baby.setAge(-387000);
                    baby.setProfession(VillagerProfession.NONE);

                    serverLevel.addFreshEntity(baby);
                    stack.shrink(1);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // The server picks the hint to show: the anvil hint for an unnamed stack, otherwise the
        // not-ready message.
        if (!level.isClientSide && player != null) {
            String msg = !stack.has(DataComponents.CUSTOM_NAME) ? "message.ifcintegrations.anvil_hint" : "message.ifcintegrations.not_ready";
            player.displayClientMessage(Component.translatable(msg), true);
        }

        return InteractionResult.FAIL;
    }
}
