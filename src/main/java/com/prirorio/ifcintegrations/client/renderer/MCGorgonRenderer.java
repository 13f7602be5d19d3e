/*
 * Renders the gorgon mob, choosing among passive, active and decapitated textures from its state
 * each frame. One extra layer draws glowing eyes by rendering the same posed model a second time
 * with an eyes texture. Both the texture choice and that layer test isDeadOrDying and isAngry, so
 * the glow matches the active texture.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.MCGorgonModel;
import com.prirorio.ifcintegrations.entity.MCGorgonEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class MCGorgonRenderer extends MobRenderer<MCGorgonEntity, MCGorgonModel> {

    private static final ResourceLocation PASSIVE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/gorgon_passive.png");

    private static final ResourceLocation ACTIVE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/gorgon_active.png");

    private static final ResourceLocation DECAPITATED_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/gorgon_decapitated.png");

    /**
     * Drawn only by the eyes layer, never as the base texture.
     */
    private static final ResourceLocation EYES_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/gorgon_eyes.png");

    public MCGorgonRenderer(EntityRendererProvider.Context context) {
        // The baked model comes from MCGorgonModel.LAYER_LOCATION, which must be registered before
        // this renderer is built; 0.5 is the shadow radius.
        super(context, new MCGorgonModel(context.bakeLayer(MCGorgonModel.LAYER_LOCATION)), 0.5f);

        this.addLayer(new GorgonEyesLayer(this));
    }

    /**
     * Death takes priority over anger: an angry gorgon that is dying returns DECAPITATED_TEXTURE,
     * an angry living one ACTIVE_TEXTURE, any other PASSIVE_TEXTURE.
     */
    @Override
    public ResourceLocation getTextureLocation(MCGorgonEntity entity) {
        if (entity.isDeadOrDying()) {
            return DECAPITATED_TEXTURE;
        }
        
        if (entity.isAngry()) {
            return ACTIVE_TEXTURE;
        }
        
        return PASSIVE_TEXTURE;
    }

    // --- EYES LAYER ---
    private static class GorgonEyesLayer extends RenderLayer<MCGorgonEntity, MCGorgonModel> {
        public GorgonEyesLayer(MCGorgonRenderer parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, MCGorgonEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            // Only render eyes if ACTIVE and ALIVE
            if (!entity.isAngry() || entity.isDeadOrDying()) {
                // Returning here covers both the calm case and the dying case, which keeps glowing
                // eyes off the passive and decapitated textures.
                return;
            }

            // Render eyes with "eyes" layer (glowing effect)
            VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.eyes(EYES_TEXTURE));
            
            // Re-render the model with full brightness and the eyes texture
            this.getParentModel().renderToBuffer(poseStack, vertexConsumer, LightTexture.FULL_SKY, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        }
    }
}
