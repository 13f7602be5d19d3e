package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.render.entity.PixieEntityRenderer;
import com.iafenvoy.iceandfire.render.entity.feature.PixieItemFeatureRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.entity.pixie.SylphEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Reuses the Ice and Fire pixie renderer with the sylph texture and only the held item layer.
 */
public class SylphRenderer extends PixieEntityRenderer {

    private static final ResourceLocation SYLPH_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/pixie/sylph.png"
            );

    public SylphRenderer(EntityRendererProvider.Context context) {
        // The parent constructor adds its layers here, and they are cleared right after.
        super(context);
        // Removes every layer the parent added, so only the item layer below is kept.
        layers.clear();
        // This layer is added after the clear, so it is the only one drawn.
        addLayer(new PixieItemFeatureRenderer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PixieEntity entity) {
        // Every pixie this renderer draws gets the sylph texture, whatever its color.
        return SYLPH_TEXTURE;
    }

    @Override
    public void scale(PixieEntity entity, PoseStack matrixStack, float partialTickTime) {
        // Same 0.55 scale as SylphMCARenderer.
        matrixStack.scale(0.55F, 0.55F, 0.55F);
        // Only a sylph ordered to sit is raised, by 0.5 scaled units or about 0.275 blocks.
        if (entity instanceof SylphEntity sylph && sylph.isOrderedToSit()) {
            matrixStack.translate(0.0F, 0.5F, 0.0F);
        }
    }
}
