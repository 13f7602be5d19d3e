// Stand-in del juego (Minecraft 1.21.1): sigue el centro de un bloque.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class BlockPosTracker implements PositionTracker {
    private final BlockPos pos;
    private final Vec3 center;

    public BlockPosTracker(BlockPos pos) { this.pos = pos.immutable(); this.center = Vec3.atCenterOf(pos); }
    @Override public Vec3 currentPosition() { return center; }
    @Override public BlockPos currentBlockPosition() { return pos; }
    @Override public boolean isVisibleBy(LivingEntity entity) { return true; }
}
