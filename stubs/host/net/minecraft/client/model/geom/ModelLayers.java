// Stand-in del juego (Minecraft 1.21.1): ids de las capas de modelo vanilla que se usan.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER_INNER_ARMOR = create("player", "inner_armor");
    public static final ModelLayerLocation PLAYER_OUTER_ARMOR = create("player", "outer_armor");

    private static ModelLayerLocation create(String path, String layer) { return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(path), layer); }
}
