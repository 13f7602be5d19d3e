// Stand-in del juego (Minecraft 1.21.1): bloque de un fluido (agua, lava).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    protected final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) { super(properties); this.fluid = fluid; }

    @Override protected MapCodec<? extends LiquidBlock> codec() { return MapCodec.unit(() -> this); }
    /**
     * Always the fluid's default state, ignoring the block state; the game's LiquidBlock picks the
     * fluid state from the block's level property.
     */
    @Override protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
}
