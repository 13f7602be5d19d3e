// Stand-in del juego (Minecraft 1.21.1): etiquetas de bloques.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = TagKey.create(Registries.BLOCK,
            ResourceLocation.withDefaultNamespace("incorrect_for_netherite_tool"));
}
