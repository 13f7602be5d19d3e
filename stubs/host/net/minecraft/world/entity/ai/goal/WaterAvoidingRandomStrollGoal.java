// Stand-in del juego (Minecraft 1.21.1): paseo al azar que evita acabar en el agua.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    protected final float probability;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 0.001F); }
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed, float probability) { super(mob, speed); this.probability = probability; }

    @Override
    protected Vec3 getPosition() {
        // Never reads probability, unlike the game. It tries ten random points and returns null if
        // all are in water.
        for (int i = 0; i < 10; i++) {
            Vec3 p = super.getPosition();
            if (!mob.level().getFluidState(BlockPos.containing(p.x, p.y, p.z)).is(FluidTags.WATER)) return p;
        }
        return null;
    }
}
