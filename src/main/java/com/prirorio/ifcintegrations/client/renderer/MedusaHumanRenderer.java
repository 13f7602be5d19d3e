/*
 * Renders the human form of Medusa with a single fixed texture and four layers added in order:
 * clothing, glowing eyes, held items and armor. The armor layer uses the player's inner and outer
 * armor models. The eyes layer decides its glow from the entity's aggression and target each
 * frame, independent of the texture.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.layer.MedusaClothingLayer;
import com.prirorio.ifcintegrations.client.model.MedusaHumanModel;
import com.prirorio.ifcintegrations.entity.MedusaHumanEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class MedusaHumanRenderer extends MobRenderer<MedusaHumanEntity, EntityModel<MedusaHumanEntity>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/medusa_human.png");

    private static final ResourceLocation EYES_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/gorgon/medusa_human_eyes.png");

    /**
     * Raw types let the layers be built although the model is declared only as EntityModel, while
     * ItemInHandLayer needs an arm-capable model and HumanoidArmorLayer a HumanoidModel; the baked
     * MedusaHumanModel must really be of those types or their calls fail at runtime.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public MedusaHumanRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new MedusaHumanModel(ctx.bakeLayer(MedusaHumanModel.LAYER_LOCATION)), 0.5f);
        this.addLayer(new MedusaClothingLayer(this));
        this.addLayer(new MedusaEyesLayer(this));
        this.addLayer(new ItemInHandLayer(this, ctx.getItemInHandRenderer()));
        this.addLayer(new HumanoidArmorLayer(this,
                new HumanoidModel(ctx.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                new HumanoidModel(ctx.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
                ctx.getModelManager()));
    }

    @Override
    public ResourceLocation getTextureLocation(MedusaHumanEntity entity) {
        // Same texture in every state; aggression shows only through the eyes layer.
        return TEXTURE;
    }

    private static class MedusaEyesLayer extends RenderLayer<MedusaHumanEntity, EntityModel<MedusaHumanEntity>> {
        /**
         * Accepts any parent with this model type rather than this renderer alone.
         */
        public MedusaEyesLayer(RenderLayerParent<MedusaHumanEntity, EntityModel<MedusaHumanEntity>> parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, MedusaHumanEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            // Either flag is enough: an entity with a target glows even when not marked
            // aggressive, and an aggressive one glows with no target.
            if (entity.isAggressive() || entity.getTarget() != null) {
                VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.eyes(EYES_TEXTURE));
                // Redraws the full parent model with the eyes texture at FULL_SKY light; opaque
                // white color leaves texel colors as they are.
                this.getParentModel().renderToBuffer(poseStack, vertexConsumer, LightTexture.FULL_SKY, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            }
        }
    }

}
