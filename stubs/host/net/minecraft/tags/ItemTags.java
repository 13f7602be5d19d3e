// Stand-in del juego (Minecraft 1.21.1): etiquetas de ítems, con su contenido vanilla.
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> SMALL_FLOWERS = create("small_flowers", "dandelion", "poppy", "blue_orchid", "allium",
            "azure_bluet", "red_tulip", "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley",
            "wither_rose", "torchflower");
    public static final TagKey<Item> TALL_FLOWERS = create("tall_flowers", "sunflower", "lilac", "peony", "rose_bush", "pitcher_plant");

    /**
     * Unlike the game, where data packs fill tags, this stub adds these ids at class load.
     */
    private static TagKey<Item> create(String name, String... ids) {
        TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
        for (String id : ids) BuiltInRegistries.ITEM.addToTag(tag, ResourceLocation.withDefaultNamespace(id));
        return tag;
    }
}
