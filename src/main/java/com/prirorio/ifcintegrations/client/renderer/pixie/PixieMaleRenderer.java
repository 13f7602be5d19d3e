/*
 * Reuses the inherited PixieEntityRenderer for the male pixie. It supplies its own texture, keeps
 * only an item feature layer, and applies its own scale and sitting offset.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.render.entity.PixieEntityRenderer;
import com.iafenvoy.iceandfire.render.entity.feature.PixieItemFeatureRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.entity.pixie.PixieMaleEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class PixieMaleRenderer extends PixieEntityRenderer {

    private static final ResourceLocation PIXIE_MALE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/pixie/pixie_male.png"
            );

    public PixieMaleRenderer(EntityRendererProvider.Context context) {
        super(context);
        // This removes all layers the parent constructor added, leaving the item feature added
        // next as the only layer on the model.
        layers.clear();
        addLayer(new PixieItemFeatureRenderer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PixieEntity entity) {
        // Returned for any PixieEntity routed to this renderer, not only for PixieMaleEntity.
        return PIXIE_MALE_TEXTURE;
    }

    @Override
    public void scale(PixieEntity entity, PoseStack matrixStack, float partialTickTime) {
        matrixStack.scale(0.55F, 0.55F, 0.55F);
        // Other pixie types, or a male not ordered to sit, get only the 0.55 scale. A sitting male
        // also moves 0.5 scaled units, 0.275 blocks, along y.
        if (entity instanceof PixieMaleEntity male && male.isOrderedToSit()) {
            matrixStack.translate(0f, 0.5F, 0);
        }
    }
}
