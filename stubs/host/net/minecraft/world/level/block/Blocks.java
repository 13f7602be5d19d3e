// Stand-in del juego (Minecraft 1.21.1): bloques vanilla que usan el mod y el suelo plano.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Far fewer blocks than the game, with fewer settings: no sounds, random ticks or other properties
 * beyond those shown.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block VOID_AIR = register("void_air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    /**
     * Air, grass, sand, logs, hay, magma, fire and structure blocks are plain Block here, while
     * the game gives each its own class and behavior.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.6F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F)));
    public static final Block SAND = register("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F)));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).noCollission().strength(100.0F).liquid().replaceable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).noCollission().strength(100.0F).liquid().replaceable().lightLevel(s -> 15)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak()));
    public static final Block HAY_BLOCK = register("hay_block", new Block(Properties.of().mapColor(MapColor.COLOR_YELLOW).strength(0.5F)));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().mapColor(MapColor.NETHER).strength(0.5F).requiresCorrectToolForDrops().lightLevel(s -> 3)));
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).noCollission().instabreak().replaceable().lightLevel(s -> 15)));
    public static final Block STRUCTURE_BLOCK = register("structure_block", new Block(Properties.of().mapColor(MapColor.COLOR_LIGHT_GRAY).strength(-1.0F, 3600000.0F)));
    public static final Block WHITE_WOOL = wool("white_wool", MapColor.SNOW);
    public static final Block ORANGE_WOOL = wool("orange_wool", MapColor.COLOR_ORANGE);
    public static final Block YELLOW_WOOL = wool("yellow_wool", MapColor.COLOR_YELLOW);
    public static final Block GREEN_WOOL = wool("green_wool", MapColor.COLOR_GREEN);
    public static final Block BLUE_WOOL = wool("blue_wool", MapColor.COLOR_BLUE);

    private static Block wool(String name, MapColor color) { return register(name, new Block(Properties.of().mapColor(color).strength(0.8F))); }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
