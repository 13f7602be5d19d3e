/*
 * Renders a villager-like entity on an MCA villager base model with its wear parts hidden. Four
 * layers (skin, face, clothing, hair) share one separately baked HarpyHumanModel, and a fifth
 * layer gets its own HarpyFeaturesModel. Each frame, render first poses the shared human model
 * from the entity's walk animation, age and head angles. It then copies that model's leg pitch
 * onto the base model and only after that hands off to the parent renderer, which draws the body
 * and then its layers.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.client.layer.HarpyClothingLayer;
import com.prirorio.ifcintegrations.client.layer.HarpyFaceLayer;
import com.prirorio.ifcintegrations.client.layer.HarpyFeaturesLayer;
import com.prirorio.ifcintegrations.client.layer.HarpyHairLayer;
import com.prirorio.ifcintegrations.client.layer.HarpySkinLayer;
import com.prirorio.ifcintegrations.client.model.HarpyFeaturesModel;
import com.prirorio.ifcintegrations.client.model.HarpyHumanModel;

import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.client.render.VillagerLikeEntityMCARenderer;
import net.conczin.mca.entity.VillagerLike;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.LivingEntity;

public class HarpyRenderer extends VillagerLikeEntityMCARenderer {

    /**
     * Baked once in the constructor and handed to all four core layers, so the pose set on it in
     * render is the state of that same instance when those layers draw.
     */
    private final HarpyHumanModel humanModel;

    public HarpyRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, createMCAModel(VillagerEntityModelMCA.bodyData(CubeDeformation.NONE)).hideWears());

        // Initialize human model
        this.humanModel = new HarpyHumanModel<>(HarpyHumanModel.createBodyLayer().bakeRoot());

        // Add core layers
        addLayer(new HarpySkinLayer(this, humanModel));
        // Layers run in the order they are added, after the base model, so skin, face, clothing
        // and hair are drawn in that sequence.
        addLayer(new HarpyFaceLayer(this, humanModel));
        addLayer(new HarpyClothingLayer(this, humanModel));
        addLayer(new HarpyHairLayer(this, humanModel));

        addLayer(new HarpyFeaturesLayer(this, new HarpyFeaturesModel<>(HarpyFeaturesModel.createBodyLayer().bakeRoot())));
    }

    @Override
    public void render(LivingEntity entity, float yaw, float tickDelta, PoseStack poseStack, MultiBufferSource buffer, int light) {
        float scale = 0.2f + ((VillagerLike<?>) entity).getRawVerticalScaleFactor();

        // Head yaw is given relative to the body (head rotation minus body rotation), and age adds
        // tickDelta so motion is smoothed between ticks instead of stepping once per tick.
        humanModel.setupAnim(
                entity,
                entity.walkAnimation.position(),
                entity.walkAnimation.speed(),
                entity.tickCount + tickDelta,
                entity.getYHeadRot() - entity.yBodyRot,
                entity.getXRot()
        );

        // Copy the leg swing from the human model onto the MCA base model
        if (model instanceof VillagerEntityModelMCA baseModel) {
            // Only pitch is copied, so the base legs swing in step with the human model; this has
            // to follow setupAnim above, which produces these angles, and precede super.render,
            // which draws the base model.
            baseModel.leftLeg.xRot = humanModel.leftLeg.xRot;
            baseModel.rightLeg.xRot = humanModel.rightLeg.xRot;
        }

        super.render(entity, yaw, tickDelta, poseStack, buffer, light);
    }

    private static VillagerEntityModelMCA createMCAModel(MeshDefinition data) {
        // Bakes the mesh against a 64 by 64 texture size, which fixes how the model's UVs map onto
        // the skin images.
        return new VillagerEntityModelMCA(LayerDefinition.create(data, 64, 64).bakeRoot());
    }
}
