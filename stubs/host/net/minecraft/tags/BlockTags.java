// Stand-in del juego (Minecraft 1.21.1): etiquetas de bloques, con su contenido vanilla.
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> BASE_STONE_NETHER = create("base_stone_nether", "netherrack", "basalt", "blackstone");
    public static final TagKey<Block> INCORRECT_FOR_WOODEN_TOOL = create("incorrect_for_wooden_tool");
    public static final TagKey<Block> INCORRECT_FOR_STONE_TOOL = create("incorrect_for_stone_tool");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = create("incorrect_for_iron_tool");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = create("incorrect_for_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_GOLD_TOOL = create("incorrect_for_gold_tool");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = create("incorrect_for_netherite_tool");
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe", "oak_log", "hay_block");
    public static final TagKey<Block> LEAVES = create("leaves", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves",
            "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves");
    public static final TagKey<Block> LOGS = create("logs", "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log",
            "dark_oak_log", "mangrove_log", "cherry_log", "oak_wood", "spruce_wood", "birch_wood", "jungle_wood");
    public static final TagKey<Block> SAND = create("sand", "sand", "red_sand", "suspicious_sand");

    /**
     * Unlike the game, where data packs fill tags after load, this stub fills each tag at class
     * load from the given ids, and its lists are shorter than vanilla's.
     */
    private static TagKey<Block> create(String name, String... ids) {
        TagKey<Block> tag = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
        for (String id : ids) BuiltInRegistries.BLOCK.addToTag(tag, ResourceLocation.withDefaultNamespace(id));
        return tag;
    }
}
