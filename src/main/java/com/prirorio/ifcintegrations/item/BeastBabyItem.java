/*
 * Base item for a named baby that hatches into a beast-man entity after one in-game day. A player
 * first uses the unnamed item to open a naming screen. Once the stack carries a custom name,
 * inventoryTick stamps CreationTime once on the server, and isReady compares that stamp with the
 * game clock. useOn then spawns the subclass's entity type next to the clicked block, applies the
 * stored trait and the stack's name, and consumes one item. Tooltips show the name, the elapsed
 * time or readiness, and the parent names written by applyParentData.
 */
package com.prirorio.ifcintegrations.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class BeastBabyItem extends Item {
    public BeastBabyItem(Properties properties) {
        super(properties);
    }

    /**
     * Subclasses choose which beast-man entity type useOn creates.
     */
    protected abstract net.minecraft.world.entity.EntityType<com.prirorio.ifcintegrations.entity.BeastManEntity> getBeastEntityType();

    @Override
    public void inventoryTick(ItemStack stack, Level level, net.minecraft.world.entity.Entity entity, int slotId, boolean isSelected) {
        // Only the server writes the stamp, and only while the stack sits in an entity's
        // inventory. It is set at the first tick after naming. Later renames keep the original
        // stamp because an existing CreationTime is never overwritten.
        if (!level.isClientSide) {
            // Solo guardamos la marca de tiempo si ya han nombrado al bebé y aún no la tiene guardada
            if (stack.has(DataComponents.CUSTOM_NAME)) {
                net.minecraft.world.item.component.CustomData data = stack.get(DataComponents.CUSTOM_DATA);
                if (data == null || !data.copyTag().contains("CreationTime")) {
                    net.minecraft.world.item.component.CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                        tag.putLong("CreationTime", level.getGameTime());
                    });
                }
            }
        }
    }

    /**
     * Returns false while no stamp exists, so an unnamed stack is never ready. Example: a stack
     * stamped at tick 1000 becomes ready at tick 25000.
     */
    private boolean isReady(ItemStack stack, Level level) {
        net.minecraft.world.item.component.CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.copyTag().contains("CreationTime")) {
            long creationTime = data.copyTag().getLong("CreationTime");
            long currentTime = level.getGameTime();
            return (currentTime - creationTime) >= 24000L; // 24000 ticks = un día completo de Minecraft
        }
        return false;
    }

    /**
     * The trait is stored as a plain string and later passed to Traits.Trait.valueOf in useOn. It
     * must therefore be the exact name of an enum constant, or hatching throws
     * IllegalArgumentException before the baby is added.
     */
    public static void applyTrait(ItemStack stack, String traitName) {
        net.minecraft.world.item.component.CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString("BeastTrait", traitName);
        });
    }

    /**
     * Writes parent and owner identity in one update. The tooltip shows the mother and father
     * lines only once MotherName is present.
     */
    public static void applyParentData(ItemStack stack, java.util.UUID motherUUID, String motherName, java.util.UUID fatherUUID, String fatherName, java.util.UUID playerUUID, String ownerName) {
        net.minecraft.world.item.component.CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putUUID("MotherUUID", motherUUID);
            tag.putString("MotherName", motherName);
            tag.putUUID("FatherUUID", fatherUUID);
            tag.putString("FatherName", fatherName);
            tag.putUUID("OwnerUUID", playerUUID);
            tag.putString("OwnerName", ownerName);
        });
    }


    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, java.util.List<Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            tooltip.add(Component.translatable("tooltip.ifcintegrations.name_label").append(Component.literal(" §e" + stack.getHoverName().getString())));
            
            // Lógica de cronómetro
            net.minecraft.world.item.component.CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data != null && data.copyTag().contains("CreationTime")) {
                long creationTime = data.copyTag().getLong("CreationTime");
                Level level = context.level();
                if (level != null) {
                    // Elapsed time is counted from the stamp on the tooltip context's level clock,
                    // and without a level no timer line is shown.
                    long timeElapsed = level.getGameTime() - creationTime;
                    if (timeElapsed >= 24000L) {
                        tooltip.add(Component.translatable("tooltip.ifcintegrations.ready"));
                    } else {
                        // Example: 1250 ticks elapsed gives 62 seconds, shown as 01:02. The last
                        // value before readiness, 23999 ticks, shows 19:59.
                        int realSeconds = (int) (timeElapsed / 20L); // 20 ticks = 1 segundo Minecraft
                        int minutes = realSeconds / 60;
                        int seconds = realSeconds % 60;
                        // Mostramos el tiempo transcurrido como mm:ss.
                        String timeString = String.format(" %02d:%02d", minutes, seconds);
                        tooltip.add(Component.translatable("tooltip.ifcintegrations.age_label").append(Component.literal(timeString)).withStyle(net.minecraft.ChatFormatting.GRAY));
                    }
                }
            }
        }

        // Parent lines depend only on the stored names, so they appear even on an unnamed stack.
        net.minecraft.world.item.component.CustomData parentData = stack.get(DataComponents.CUSTOM_DATA);
        if (parentData != null && parentData.copyTag().contains("MotherName")) {
            net.minecraft.nbt.CompoundTag tag = parentData.copyTag();
            tooltip.add(Component.translatable("tooltip.ifcintegrations.mother_label").append(Component.literal(" " + tag.getString("MotherName"))).withStyle(net.minecraft.ChatFormatting.GRAY));
            tooltip.add(Component.translatable("tooltip.ifcintegrations.father_label").append(Component.literal(" " + tag.getString("FatherName"))).withStyle(net.minecraft.ChatFormatting.GRAY));
        }
        // The item's own lines come before anything the base class adds.
        super.appendHoverText(stack, context, tooltip, flag);
    }

    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> use(Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // An unnamed stack only opens the naming screen, and only on the client. Both sides return
        // success, so the use is consumed.
        if (!stack.has(DataComponents.CUSTOM_NAME)) {
            if (level.isClientSide) {
                openNameScreen(player, hand);
            }
            return net.minecraft.world.InteractionResultHolder.success(stack);
        }

        // A named stack that has not yet aged a full day fails, and the message is sent from the
        // server.
        if (!isReady(stack, level)) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable("message.ifcintegrations.not_ready"), true);
            }
            return net.minecraft.world.InteractionResultHolder.fail(stack);
        }

        // A ready stack passes here; hatching happens in useOn when a block is targeted.
        return net.minecraft.world.InteractionResultHolder.pass(stack);
    }

    private static void openNameScreen(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        // Guarded by the physical side so the dedicated server never loads the client screen
        // class. La ranura es la de la mano usada: la elegida de la barra o la de la mano
        // secundaria.
        if (net.neoforged.fml.loading.FMLEnvironment.dist == net.neoforged.api.distmarker.Dist.CLIENT) {
            com.prirorio.ifcintegrations.client.ClientSetup.openNameBeastBabyScreen(hand == net.minecraft.world.InteractionHand.MAIN_HAND
                    ? player.getInventory().selected : net.minecraft.world.entity.player.Inventory.SLOT_OFFHAND);
        }
    }

    @Override
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        net.minecraft.world.entity.player.Player player = context.getPlayer();

        // Only a named, ready stack hatches. Both conditions are checked again here because
        // clicking a block goes through useOn, not use.
        if (stack.has(DataComponents.CUSTOM_NAME) && isReady(stack, level)) {
            if (!level.isClientSide) {
                if (level instanceof ServerLevel serverLevel) {
                    // The baby spawns in the block space on the clicked face's side, centred
                    // horizontally.
                    net.minecraft.core.BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
                    com.prirorio.ifcintegrations.entity.BeastManEntity baby = getBeastEntityType().create(serverLevel);

                    if (baby != null) {
                        net.minecraft.world.item.component.CustomData data = stack.get(DataComponents.CUSTOM_DATA);
                        if (data != null && data.copyTag().contains("BeastTrait")) {
                            String traitName = data.copyTag().getString("BeastTrait");
                            baby.getTraits().addTrait(net.conczin.mca.entity.ai.Traits.Trait.valueOf(traitName));
                        }

                        baby.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
                        // Spawn setup runs with the spawn-egg reason before the name and age are
                        // set, so those two values replace anything finalizeSpawn assigned.
                        baby.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos), net.minecraft.world.entity.MobSpawnType.SPAWN_EGG, null);
                        
                        // Le damos su nombre y lo volvemos infante (negativo de crecimiento)
                        baby.setCustomName(stack.getHoverName());
                        baby.setAge(-387000);

                        // One item is consumed only when an entity was actually created and added.
                        serverLevel.addFreshEntity(baby);
                        stack.shrink(1);
                        return net.minecraft.world.InteractionResult.SUCCESS;
                    }
                }
            }
            // The client, and a server whose entity creation returned null, also report success
            // without consuming the item.
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        
        // With no player, no message is sent. An unnamed stack gets the anvil hint instead of the
        // not-ready message.
        if (!level.isClientSide && player != null) {
            String msg = "message.ifcintegrations.not_ready";
            if (!stack.has(DataComponents.CUSTOM_NAME)) {
                msg = "message.ifcintegrations.anvil_hint";
            }
            player.displayClientMessage(Component.translatable(msg), true);
        }
        
        return net.minecraft.world.InteractionResult.FAIL;
    }
}
