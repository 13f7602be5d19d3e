/*
 * Reuses the inherited PixieEntityRenderer for the salamander. It swaps in its own texture, keeps
 * a single item feature layer, and applies a 0.55 scale with a sitting offset.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.render.entity.PixieEntityRenderer;
import com.iafenvoy.iceandfire.render.entity.feature.PixieItemFeatureRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.entity.pixie.SalamanderEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class SalamanderRenderer extends PixieEntityRenderer {

    private static final ResourceLocation SALAMANDER_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/pixie/salamander.png"
            );

    public SalamanderRenderer(EntityRendererProvider.Context context) {
        super(context);
        // This discards all layers the parent constructor set up, so the model carries only the
        // item feature added next.
        layers.clear();
        addLayer(new PixieItemFeatureRenderer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PixieEntity entity) {
        // Given for any PixieEntity passed to this renderer, not only for SalamanderEntity.
        return SALAMANDER_TEXTURE;
    }

    @Override
    public void scale(PixieEntity entity, PoseStack matrixStack, float partialTickTime) {
        matrixStack.scale(0.55F, 0.55F, 0.55F);
        // A non-salamander, or a salamander not ordered to sit, gets only the 0.55 scale. A
        // sitting salamander also moves 0.5 scaled units, 0.275 blocks, along y.
        if (entity instanceof SalamanderEntity salamander && salamander.isOrderedToSit()) {
            matrixStack.translate(0.0F, 0.5F, 0.0F);
        }
    }
}
