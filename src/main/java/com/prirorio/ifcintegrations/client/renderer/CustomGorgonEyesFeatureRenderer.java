/*
 * A render layer for the iceandfire gorgon that redraws the parent gorgon model with a glowing eye
 * texture. It takes its buffer from an eyes render type and draws at full sky light, so the eyes
 * stay bright whatever the light around the gorgon, and it draws nothing once the gorgon has
 * started dying.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.iafenvoy.iceandfire.entity.GorgonEntity;
import com.iafenvoy.iceandfire.render.model.GorgonModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class CustomGorgonEyesFeatureRenderer extends RenderLayer<GorgonEntity, GorgonModel> {

    /**
     * Built once at class load; each frame reuses this render type to fetch its buffer.
     */
    private static final RenderType EYES_TEXTURE = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath("iceandfire", "textures/entity/gorgon/gorgon_eyes.png"));

    public CustomGorgonEyesFeatureRenderer(RenderLayerParent<GorgonEntity, GorgonModel> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack matrixStack, MultiBufferSource bufferSource, int packedLight, GorgonEntity gorgon, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // deathTime stays zero while the gorgon is alive and counts up once it dies, so the eyes
        // vanish for the whole death animation.
        if (gorgon.deathTime <= 0) {
            VertexConsumer vertexconsumer = bufferSource.getBuffer(EYES_TEXTURE);
            // LightTexture.FULL_SKY is the packed light of sky 15, block 0, and -1 draws with
            // an untinted white colour.
            this.getParentModel().renderToBuffer(matrixStack, vertexconsumer, LightTexture.FULL_SKY, OverlayTexture.NO_OVERLAY, -1);
        }
    }
}
