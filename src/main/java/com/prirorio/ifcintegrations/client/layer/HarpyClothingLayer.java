/*
 * Draws an outfit texture over harpy-style beast men, using the shared HarpyHumanModel, with the
 * outfit chosen by gender and outfit index. Entities that are not a BeastManEntity get nothing
 * from this layer. The model is posed here before drawing, so its arms and head follow the limb
 * and head values the renderer passes in.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.HarpyHumanModel;
import com.prirorio.ifcintegrations.entity.BeastManEntity;

import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HarpyClothingLayer extends RenderLayer<LivingEntity, EntityModel<LivingEntity>> {
    /**
     * Held for the layer's lifetime and posed again on every render call.
     */
    private final HarpyHumanModel model;

    public HarpyClothingLayer(RenderLayerParent renderer, HarpyHumanModel model) {
        super(renderer);
        this.model = model;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {

        if (entity instanceof BeastManEntity beastMan) {

            // Determine Gender Path
            String genderStr = (beastMan.getGenetics().getGender() == Gender.FEMALE) ? "female" : "male";
            // The index goes into the file name as it is, with no bounds check here. For example,
            // a female with index 2 gives harpy_outfit_female_2.png.
            int index = beastMan.getOutfitIndex();

            // Build Texture Path
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/beast_man/harpy_outfit_" + genderStr + "_" + index + ".png"
            );

            // Setup Model Pose (So clothes move when arms move)
            model.setupAnim(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

            // Render
            VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
            // Drawn with no tint, in a cutout render type with no face culling, so back faces of
            // the outfit are drawn too.
            model.renderToBuffer(poseStack, consumer, light, OverlayTexture.NO_OVERLAY);
        }
    }
}
