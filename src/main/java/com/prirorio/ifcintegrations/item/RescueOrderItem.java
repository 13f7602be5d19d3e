/*
 * Starts a rescue when used on a block whose block entity is a MissingPersonBlockEntity holding a
 * villager. One order is used up on success unless the player is in creative mode.
 */
package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.block.entity.MissingPersonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

import org.jetbrains.annotations.NotNull;

public class RescueOrderItem extends Item {
    public RescueOrderItem(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResult useOn(@NotNull UseOnContext context) {
        // The client reports success without acting, and the server does the check and the rescue,
        // so the cast to ServerLevel below holds.
        if(context.getLevel().isClientSide()) return InteractionResult.SUCCESS;

        BlockPos pos = context.getClickedPos();
        ServerLevel level = (ServerLevel) context.getLevel();

        if (level.getBlockEntity(pos) instanceof MissingPersonBlockEntity blockEntity){
            // An empty holder, like any other block, returns PASS and leaves the click to other
            // handlers.
            if(!blockEntity.hasVillager()) return InteractionResult.PASS;

            boolean success = blockEntity.startRescue(level);

            // With no player in the context an item is still consumed; only a creative player
            // keeps it.
            if(success && (context.getPlayer() == null || !context.getPlayer().isCreative()))
                context.getItemInHand().shrink(1);

            return success ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }

        return InteractionResult.PASS;
    }
}
