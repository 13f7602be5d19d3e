// Réplica de Ice and Fire: tipos de render propios (el translúcido de los fantasmas).
package com.iafenvoy.iceandfire.registry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class IafRenderLayers {
    public static RenderType getGhost(ResourceLocation texture) { return RenderType.entityTranslucent(texture); }
}
