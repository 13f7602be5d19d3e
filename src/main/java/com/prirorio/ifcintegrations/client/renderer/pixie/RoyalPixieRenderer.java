/*
 * Reuses the inherited PixieEntityRenderer for the royal pixie. It sets its own texture, keeps
 * only an item feature layer, and scales the model larger than the other pixie renderers here,
 * with a sitting offset.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.render.entity.PixieEntityRenderer;
import com.iafenvoy.iceandfire.render.entity.feature.PixieItemFeatureRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class RoyalPixieRenderer extends PixieEntityRenderer {

    private static final ResourceLocation ROYAL_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/pixie/royal_pixie.png"
            );

    public RoyalPixieRenderer(EntityRendererProvider.Context context) {
        super(context);
        // This clears every layer the parent constructor registered, so the item feature added
        // next is the only one drawn.
        layers.clear();
        addLayer(new PixieItemFeatureRenderer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PixieEntity entity) {
        // Used for any PixieEntity this renderer receives, not only for RoyalPixieEntity.
        return ROYAL_TEXTURE;
    }

    @Override
    public void scale(PixieEntity entity, PoseStack matrixStack, float partialTickTime) {
        matrixStack.scale(0.65F, 0.65F, 0.65F);
        // Anything that is not a sitting RoyalPixieEntity gets only the 0.65 scale. A sitting one
        // is also moved 0.5 scaled units, 0.325 blocks, along y.
        if (entity instanceof RoyalPixieEntity royal && royal.isOrderedToSit()) {
            matrixStack.translate(0.0F, 0.5F, 0.0F);
        }
    }
}
