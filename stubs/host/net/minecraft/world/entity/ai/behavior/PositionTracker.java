// Stand-in del juego (Minecraft 1.21.1): una posición a seguir (bloque o entidad).
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public interface PositionTracker {
    Vec3 currentPosition();
    BlockPos currentBlockPosition();
    boolean isVisibleBy(LivingEntity entity);
}
