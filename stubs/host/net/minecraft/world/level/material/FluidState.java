// Stand-in del juego (Minecraft 1.21.1): el fluido que hay en una posición.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    private final boolean source;

    FluidState(Fluid fluid, boolean source) { this.fluid = fluid; this.source = source; }

    public Fluid getType() { return fluid; }
    public boolean isSource() { return source; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
    public boolean is(Fluid other) { return fluid == other; }
    public BlockState createLegacyBlock() { return fluid.createLegacyBlock(this); }
}
