// Stand-in del juego (Minecraft 1.21.1): destino de paseo guardado en la memoria del cerebro.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.behavior.*;
import net.minecraft.world.phys.Vec3;

public class WalkTarget {
    private final PositionTracker target;
    private final float speedModifier;
    /**
     * Stored but never read here, unlike the game, which exposes it through getCloseEnoughDist.
     */
    private final int closeEnoughDist;

    public WalkTarget(BlockPos pos, float speed, int closeEnough) { this(new BlockPosTracker(pos), speed, closeEnough); }
    public WalkTarget(Vec3 pos, float speed, int closeEnough) { this(new BlockPosTracker(BlockPos.containing(pos.x, pos.y, pos.z)), speed, closeEnough); }
    public WalkTarget(Entity entity, float speed, int closeEnough) { this(new EntityTracker(entity, false), speed, closeEnough); }
    public WalkTarget(PositionTracker target, float speed, int closeEnough) { this.target = target; this.speedModifier = speed; this.closeEnoughDist = closeEnough; }

    public PositionTracker getTarget() { return target; }
    public float getSpeedModifier() { return speedModifier; }
}
