/*
 * Draws an MCA villager's genetic skin on the harpy model. The SKIN gene picks one of five skin
 * images, and the tint comes from melanin, hemoglobin and infection progress. After drawing, the
 * layer copies its arm rotations onto the parent MCA villager model, so the parent's arms carry
 * the pose computed here. Entities that are not MCA villagers are skipped.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.HarpyHumanModel;

import net.conczin.mca.MCA;
import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.client.resources.ColorPalette;
import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HarpySkinLayer extends RenderLayer<LivingEntity, EntityModel<LivingEntity>> {

    private final HarpyHumanModel model;

    public HarpySkinLayer(RenderLayerParent renderer, HarpyHumanModel model) {
        super(renderer);
        this.model = model;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {

        if (entity instanceof VillagerEntityMCA mca) {

            Genetics genetics = mca.getGenetics();

            // The SKIN gene is multiplied by 5, clamped to 0..4 and truncated. A gene of 0.99
            // gives 4.95, which truncates to 4; a gene of exactly 1.0 gives 5, which is clamped to
            // 4.
            int index = (int) Math.min(4, Math.max(0, genetics.getGene(Genetics.SKIN) * 5));

            ResourceLocation texture = MCA.locate(
                    "skins/skin/" + genetics.getGender().getDataName() + "/" + index + ".png"
            );

            // Handle Color & Albinism
            float albinism = mca.getTraits().hasTrait(Traits.ALBINISM) ? 0.1F : 1.0F;

            // Albinism scales melanin and hemoglobin to a tenth. Infection progress is passed
            // through unscaled.
            int color = ColorPalette.SKIN.getColor(
                    genetics.getGene(Genetics.MELANIN) * albinism,
                    genetics.getGene(Genetics.HEMOGLOBIN) * albinism,
                    mca.getInfectionProgress()
            );

            // The parent's shared state (attack time, riding, baby) comes first, so the skin is
            // posed and sized like the entity.
            this.getParentModel().copyPropertiesTo(model);
            model.setupAnim(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

            VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
            model.renderToBuffer(poseStack, consumer, light, OverlayTexture.NO_OVERLAY, color);

            // Copy this model's arm pose back onto the base model
            if (this.getParentModel() instanceof VillagerEntityModelMCA baseModel) {
                // Only xRot and zRot are copied; the parent's yRot and positions keep their
                // values. This runs after rendering, so it changes the parent model, not the skin
                // already drawn this frame.
                baseModel.leftArm.xRot = model.leftArm.xRot;
                baseModel.leftArm.zRot = model.leftArm.zRot;
                baseModel.rightArm.xRot = model.rightArm.xRot;
                baseModel.rightArm.zRot = model.rightArm.zRot;
            }
        }
    }
}
