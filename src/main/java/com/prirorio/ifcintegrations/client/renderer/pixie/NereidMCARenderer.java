/*
 * Draws a NereidEntityMCA with a NereidModel baked from its registered layer, one texture, a
 * 0.2-block shadow and the held-item layer. Scaling shrinks it to 0.26, and a sleeping nereid is
 * shifted 0.2 scaled units, which is 0.2 × 0.26 = 0.052 blocks.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.client.model.NereidModel;
import com.prirorio.ifcintegrations.entity.pixie.NereidEntityMCA;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for MCA Nereid entities.
 */
public class NereidMCARenderer extends MobRenderer<NereidEntityMCA, NereidModel<NereidEntityMCA>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "ifcintegrations", "textures/entity/pixie/nereid.png");

    public NereidMCARenderer(EntityRendererProvider.Context context) {
        // The model is baked here, so NereidModel.LAYER_LOCATION must be registered before this
        // constructor runs.
        super(context, new NereidModel<>(context.bakeLayer(NereidModel.LAYER_LOCATION)), 0.2F);
        // The vanilla held item layer draws whatever the entity holds in its hands.
        this.addLayer(new ItemInHandLayer(this, context.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(NereidEntityMCA entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(NereidEntityMCA entity, PoseStack matrixStack, float partialTickTime) {
        matrixStack.scale(0.26F, 0.26F, 0.26F);
        if (entity.isSleeping()) {
            matrixStack.translate(0.0F, 0.2F, 0.0F);
        }
    }
}
