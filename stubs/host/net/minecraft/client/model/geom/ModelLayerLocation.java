// Stand-in del juego (Minecraft 1.21.1): id de una capa de modelo.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
