/*
 * Reuses the imported pixie renderer for naiads with one fixed texture, and replaces the parent's
 * layers with a single held-item feature. Scaling shrinks the model to 0.55 and, for a NaiadEntity
 * ordered to sit, also shifts it 0.5 scaled units.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.render.entity.PixieEntityRenderer;
import com.iafenvoy.iceandfire.render.entity.feature.PixieItemFeatureRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.entity.pixie.NaiadEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class NaiadRenderer extends PixieEntityRenderer {
    private static final ResourceLocation NAIAD_TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/pixie/naiad.png");

    public NaiadRenderer(EntityRendererProvider.Context context) {
        // Any layers the parent constructor registered are discarded below, so the clear must
        // follow this call.
        super(context);
        // Replace the default layers with the held item layer
        this.layers.clear();
        // Clearing first means this is the only layer drawn.
        this.addLayer(new PixieItemFeatureRenderer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PixieEntity entity) {
        return NAIAD_TEXTURE;
    }

    @Override
    public void scale(PixieEntity entity, PoseStack matrixStack, float partialTickTime) {
        matrixStack.scale(0.55F, 0.55F, 0.55F);
        // Other PixieEntity types fail the pattern match and get only the shrink.
        if (entity instanceof NaiadEntity naiad && naiad.isOrderedToSit()) {
            matrixStack.translate(0.0F, 0.5F, 0.0F);
        }
    }
}
