/*
 * Reuses the inherited PixieEntityRenderer for the oceanide. It swaps in its own texture, keeps
 * only an item feature layer, and applies its own scale and sitting offset.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.render.entity.PixieEntityRenderer;
import com.iafenvoy.iceandfire.render.entity.feature.PixieItemFeatureRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.entity.pixie.OceanideEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class OceanideRenderer extends PixieEntityRenderer {

    private static final ResourceLocation OCEANIDE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/pixie/oceanide.png"
            );

    public OceanideRenderer(EntityRendererProvider.Context context) {
        super(context);
        // This drops every layer the parent constructor registered, so the item feature added next
        // is the only layer drawn over the model.
        layers.clear();
        addLayer(new PixieItemFeatureRenderer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PixieEntity entity) {
        // This texture is returned for any PixieEntity handed to this renderer, not only for
        // OceanideEntity.
        return OCEANIDE_TEXTURE;
    }

    @Override
    public void scale(PixieEntity entity, PoseStack matrixStack, float partialTickTime) {
        matrixStack.scale(0.55F, 0.55F, 0.55F);
        // Entities that are not OceanideEntity, or are not ordered to sit, get only the 0.55
        // scale. A sitting one is also shifted 0.5 scaled units, 0.275 blocks, along y.
        if (entity instanceof OceanideEntity oceanide && oceanide.isOrderedToSit()) {
            matrixStack.translate(0.0F, 0.5F, 0.0F);
        }
    }
}
