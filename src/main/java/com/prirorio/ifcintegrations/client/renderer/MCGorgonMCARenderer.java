/*
 * Draws the gorgon mob with a texture picked each frame from its state, plus a glowing-eyes pass
 * and the item it holds. getTextureLocation and the eyes layer read the same two flags,
 * isDeadOrDying and isAngry, so the glow appears exactly when the active texture is chosen. The
 * eyes layer owns no model and redraws the parent's already posed model with a second texture.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.MCGorgonMCAModel;
import com.prirorio.ifcintegrations.entity.MCGorgonMCAEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class MCGorgonMCARenderer extends
        MobRenderer<MCGorgonMCAEntity, MCGorgonMCAModel<MCGorgonMCAEntity>> {

    private static final ResourceLocation PASSIVE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/gorgon_passive.png");

    private static final ResourceLocation ACTIVE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/gorgon_active.png");

    private static final ResourceLocation DECAPITATED_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/gorgon_decapitated.png");

    /**
     * Used only by the eyes layer, never returned as the base texture.
     */
    private static final ResourceLocation EYES_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/gorgon_eyes.png");

    /**
     * The 0.5 passed to MobRenderer is the shadow radius.
     */
    public MCGorgonMCARenderer(EntityRendererProvider.Context context) {
        super(
                context,
                new MCGorgonMCAModel<>(context.bakeLayer(MCGorgonMCAModel.LAYER_LOCATION)),
                0.5f
        );

        // The eyes layer is added before the held-item layer, so the glow pass runs first and the
        // item is drawn afterwards.
        this.addLayer(new GorgonEyesLayer(this));
        this.addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
    }

    /**
     * Dying is checked first, so it outranks anger: dying and angry gives DECAPITATED_TEXTURE,
     * alive and angry gives ACTIVE_TEXTURE, and alive and calm gives PASSIVE_TEXTURE.
     */
    @Override
    public ResourceLocation getTextureLocation(MCGorgonMCAEntity entity) {
        if (entity.isDeadOrDying()) {
            return DECAPITATED_TEXTURE;
        }
        if (entity.isAngry()) {
            return ACTIVE_TEXTURE;
        }
        return PASSIVE_TEXTURE;
    }

    // ------------------------------------------------------------------
    // EYES LAYER (ACTIVE ONLY)
    // ------------------------------------------------------------------

    private static class GorgonEyesLayer
            extends RenderLayer<MCGorgonMCAEntity, MCGorgonMCAModel<MCGorgonMCAEntity>> {

        public GorgonEyesLayer(MCGorgonMCARenderer parent) {
            super(parent);
        }

        @Override
        public void render(
                PoseStack poseStack,
                MultiBufferSource buffer,
                int packedLight,
                MCGorgonMCAEntity entity,
                float limbSwing,
                float limbSwingAmount,
                float partialTicks,
                float ageInTicks,
                float netHeadYaw,
                float headPitch
        ) {
            // Mirrors the texture choice, so a calm gorgon or one on its decapitated texture never
            // shows glowing eyes.
            if (!entity.isAngry() || entity.isDeadOrDying()) {
                return;
            }

            // RenderType.eyes is the additive, unlit pass used for glowing parts, so bright texels
            // add onto the body drawn beneath.
            VertexConsumer vertexConsumer =
                    buffer.getBuffer(RenderType.eyes(EYES_TEXTURE));

            // The whole parent model is drawn again at FULL_SKY light so the eyes stay bright in
            // darkness; NO_OVERLAY skips the hurt tint, and the opaque white color leaves texel
            // colors unchanged.
            this.getParentModel().renderToBuffer(
                    poseStack,
                    vertexConsumer,
                    LightTexture.FULL_SKY,
                    OverlayTexture.NO_OVERLAY,
                    0xFFFFFFFF
            );
        }
    }
}
