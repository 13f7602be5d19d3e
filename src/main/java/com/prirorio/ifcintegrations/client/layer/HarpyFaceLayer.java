/*
 * Paints an MCA-style face texture onto the harpy model for MCA villagers. The FACE gene picks one
 * of 22 face images, and blink or heterochromia variants can replace the plain one. Blink timing
 * comes from tickCount, offset for each villager by the HEMOGLOBIN gene, so villagers do not all
 * blink at the same moment. The face uses a translucent, culled render type, unlike the cutout
 * layers.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.HarpyHumanModel;

import net.conczin.mca.MCA;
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

public class HarpyFaceLayer extends RenderLayer<LivingEntity, EntityModel<LivingEntity>> {
    private final HarpyHumanModel model;
    public HarpyFaceLayer(RenderLayerParent renderer, HarpyHumanModel model) {
        super(renderer);
        this.model = model;
    }
    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {

        if (entity instanceof VillagerEntityMCA mca) {

            // The FACE gene is multiplied by 22, clamped to 0..21 and truncated. A gene of 0.5
            // gives 11, and a gene of 1.0 gives 22, which is clamped to 21.
            int index = (int) Math.min(21, Math.max(0, mca.getGenetics().getGene(Genetics.FACE) * 22));
            int time = entity.tickCount / 2 + (int)(mca.getGenetics().getGene(Genetics.HEMOGLOBIN) * 65536.0F);
            // The blink image shows when time mod 50 or time mod 57 equals 1. With a zero gene,
            // tickCount 100 gives time 50, and 50 % 50 is 0, so there is no blink; tickCount 102
            // gives time 51, which blinks. Sleeping or dying always closes the eyes.
            boolean blink = time % 50 == 1 || time % 57 == 1
                    || entity.isSleeping() || entity.isDeadOrDying();

            boolean hasHeterochromia = mca.getTraits().hasTrait(Traits.HETEROCHROMIA);
            String gender = mca.getGenetics().getGender().getDataName();
            // Blink takes priority over heterochromia, so a heterochromatic villager briefly shows
            // the plain blink image.
            String blinkTexture = blink ? "_blink" : hasHeterochromia ? "_hetero" : "";
            ResourceLocation texture = MCA.locate("skins/face/normal/" + gender + "/" + index + blinkTexture + ".png");
            model.setupAnim(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
            VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucentCull(texture));
            model.renderToBuffer(poseStack, consumer, light, OverlayTexture.NO_OVERLAY);
        }


    }
}
