// Stand-in del juego (Minecraft 1.21.1): los fluidos vanilla.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * There are no flowing water or lava fluids here, unlike the game.
 */
public class Fluids {
    public static final Fluid EMPTY = register("empty", false, () -> Blocks.AIR.defaultBlockState());
    public static final Fluid WATER = register("water", true, () -> Blocks.WATER.defaultBlockState());
    public static final Fluid LAVA = register("lava", true, () -> Blocks.LAVA.defaultBlockState());

    private static Fluid register(String name, boolean source, Supplier<BlockState> legacy) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), new Fluid(source, legacy) { });
    }
}
