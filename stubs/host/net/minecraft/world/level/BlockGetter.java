// Stand-in del juego (Minecraft 1.21.1): lectura de bloques, fluidos y entidades de bloque.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    FluidState getFluidState(BlockPos pos);
    BlockHitResult clip(ClipContext context);

    default int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }
}
