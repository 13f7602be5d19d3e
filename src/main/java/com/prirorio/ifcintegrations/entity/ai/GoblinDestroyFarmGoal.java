/*
 * Sends a goblin to wreck farms. Every 40 ticks it scans around itself for a crop or farmland
 * block, walks to it, and on arrival breaks the crop with drops or turns farmland into dirt. The
 * goal ends after each block is handled, when that block changes into something else, or as soon
 * as the goblin has an attack target.
 */
package com.prirorio.ifcintegrations.entity.ai;

import com.prirorio.ifcintegrations.entity.GoblinEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class GoblinDestroyFarmGoal extends Goal {
    private final GoblinEntity goblin;
    private BlockPos targetCrop;
    private static final int SEARCH_RANGE = 16;

    public GoblinDestroyFarmGoal(GoblinEntity goblin) {
        this.goblin = goblin;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Limits the block search to one tick in every 40 of the goblin's life.
        if (goblin.tickCount % 40 != 0)
            return false;

        targetCrop = findCrop();
        return targetCrop != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (goblin.getTarget() != null)
            return false;
        if (targetCrop == null)
            return false;

        BlockState state = goblin.level().getBlockState(targetCrop);
        return state.getBlock() instanceof CropBlock || state.is(Blocks.FARMLAND);
    }

    @Override
    public void tick() {
        if (targetCrop == null)
            return;

        goblin.getNavigation().moveTo(targetCrop.getX() + 0.5, targetCrop.getY(),
                targetCrop.getZ() + 0.5, 1.0);

        // Within a squared distance of 2, about 1.41 blocks from the block's center, the block is
        // altered. Clearing targetCrop then makes canContinueToUse fail, and the farmland left
        // under a broken crop can be found by a later scan.
        if (goblin.distanceToSqr(targetCrop.getX() + 0.5, targetCrop.getY(),
                targetCrop.getZ() + 0.5) < 2.0) {
            if (goblin.level() instanceof ServerLevel sl) {
                BlockState state = sl.getBlockState(targetCrop);
                if (state.getBlock() instanceof CropBlock) {
                    sl.destroyBlock(targetCrop, true);
                } else if (state.is(Blocks.FARMLAND)) {
                    sl.setBlock(targetCrop, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            targetCrop = null;
        }
    }

    @Override
    public void stop() {
        goblin.getNavigation().stop();
        targetCrop = null;
    }

    /**
     * Scans a 33 by 5 by 33 box, 5445 positions, and returns the first match in iteration order
     * rather than the nearest. immutable is needed because betweenClosed reuses one mutable
     * position.
     */
    private BlockPos findCrop() {
        BlockPos origin = goblin.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-SEARCH_RANGE, -2, -SEARCH_RANGE),
                origin.offset(SEARCH_RANGE, 2, SEARCH_RANGE))) {
            BlockState state = goblin.level().getBlockState(pos);
            if (state.getBlock() instanceof CropBlock || state.is(Blocks.FARMLAND)) {
                return pos.immutable();
            }
        }
        return null;
    }
}
