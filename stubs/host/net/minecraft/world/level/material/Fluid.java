// Stand-in del juego (Minecraft 1.21.1): un fluido.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    /**
     * Each fluid has one state here, unlike the game's level-based states.
     */
    private final FluidState defaultState;
    private final Supplier<BlockState> legacyBlock;

    protected Fluid(boolean source, Supplier<BlockState> legacyBlock) {
        this.legacyBlock = legacyBlock;
        this.defaultState = new FluidState(this, source);
    }

    public FluidState defaultFluidState() { return defaultState; }
    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag); }
    protected BlockState createLegacyBlock(FluidState state) { return legacyBlock.get(); }
}
