/*
 * Renders the pegasus with one fixed texture, a size set by age, and a saddle layer that draws
 * only on saddled entities. scale shrinks babies to half and enlarges adults by a fifth before the
 * parent's own scaling. The saddle layer redraws the already posed parent model with a second
 * texture under the entity's normal lighting.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.PegasusModel;
import com.prirorio.ifcintegrations.entity.PegasusEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PegasusRenderer extends MobRenderer<PegasusEntity, PegasusModel<PegasusEntity>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/pegasus/pegasus.png");
            
    private static final ResourceLocation SADDLE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/pegasus/pegasus_saddle.png");

    public PegasusRenderer(EntityRendererProvider.Context context) {
        super(
                context,
                new PegasusModel<>(context.bakeLayer(PegasusModel.LAYER_LOCATION)),
                0.75f // shadow radius
        );
        
        // Add saddle layer
        this.addLayer(new PegasusSaddleLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PegasusEntity entity) {
        return TEXTURE;
    }
    
    @Override
    protected void scale(PegasusEntity entity, PoseStack poseStack, float partialTickTime) {
        // Factors are relative to the baked model: a baby draws at 0.5 and an adult at 1.2, so an
        // adult is 2.4 times a baby's size.
        if (entity.isBaby()) {
            poseStack.scale(0.5f, 0.5f, 0.5f);
        } else {
            // Adults render larger than the base model
            poseStack.scale(1.2f, 1.2f, 1.2f);
        }
        // Runs after the local scale, so any scaling from the parent multiplies onto it rather
        // than replacing it.
        super.scale(entity, poseStack, partialTickTime);
    }

    // --- SADDLE LAYER ---
    private static class PegasusSaddleLayer extends RenderLayer<PegasusEntity, PegasusModel<PegasusEntity>> {
        
        public PegasusSaddleLayer(RenderLayerParent<PegasusEntity, PegasusModel<PegasusEntity>> parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, PegasusEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            // Unsaddled entities get nothing extra drawn.
            if (entity.isSaddled()) {
                // entityCutoutNoCull discards transparent texels and keeps back faces, so only the
                // saddle's painted pixels cover the body; packedLight is passed through, so the
                // saddle is lit like the body.
                VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(SADDLE_TEXTURE));
                // The whole model is redrawn with the saddle texture, so that image must follow
                // the same UV layout as the base texture.
                this.getParentModel().renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
            }
        }
    }
}
