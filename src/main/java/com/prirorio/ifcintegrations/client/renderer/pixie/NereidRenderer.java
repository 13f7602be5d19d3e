/*
 * Draws a NereidEntity with a NereidModel baked from its registered layer, one texture, a
 * 0.2-block shadow and the held-item layer. It is shrunk to 0.26 of model size, with no offset for
 * posture.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.client.model.NereidModel;
import com.prirorio.ifcintegrations.entity.pixie.NereidEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class NereidRenderer extends MobRenderer<NereidEntity, NereidModel<NereidEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/pixie/nereid.png");

    public NereidRenderer(EntityRendererProvider.Context context) {
        // The model is baked here, so NereidModel.LAYER_LOCATION must be registered before this
        // renderer is built.
        super(context, new NereidModel<>(context.bakeLayer(NereidModel.LAYER_LOCATION)), 0.2F);
        // The vanilla held item layer draws whatever the entity holds in its hands.
        this.addLayer(new ItemInHandLayer(this, context.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(NereidEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(NereidEntity entity, PoseStack matrixStack, float partialTickTime) {
        // Layers draw after this step, so the same 0.26 factor also shrinks the held items.
        matrixStack.scale(0.26F, 0.26F, 0.26F);
    }
}
