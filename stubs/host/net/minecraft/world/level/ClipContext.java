// Stand-in del juego (Minecraft 1.21.1): parámetros de un trazado de rayo contra bloques y fluidos.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    /** Si el rayo se para en esta celda (los bloques sin colisión solo cuentan para OUTLINE/VISUAL). */
    public boolean hits(BlockState state, FluidState fluidState) {
        // A waterlogged block stops the ray only through the fluid mode here; the game still hits
        // its shape.
        boolean solid = !state.isAir() && fluidState.isEmpty() && (block != Block.COLLIDER && block != Block.FALLDAMAGE_RESETTING || state.blocksMotion());
        return solid || fluid.canPick(fluidState);
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        public boolean canPick(FluidState s) {
            return switch (this) {
                case NONE -> false;
                case SOURCE_ONLY -> s.isSource();
                case ANY -> !s.isEmpty();
                case WATER -> s.is(net.minecraft.tags.FluidTags.WATER);
            };
        }
    }
}
