/*
 * Humanoid mesh typed to OberonEntity, with a crown box on the head and two wing planes on the
 * body. The constructor caches the wings. setupAnim applies the humanoid pose and then overwrites
 * only the wing yaw. Compared with GenericPixieModel, the wings are larger and flap more slowly.
 */
package com.prirorio.ifcintegrations.client.model;

import com.prirorio.ifcintegrations.entity.pixie.OberonEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Oberón, rey de las hadas: humanoide con corona y dos alas que baten en la espalda.
 */
public class OberonModel extends HumanoidModel<OberonEntity> {
    /**
     * Has its own layer so the crown and wings are baked.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "oberon"), "main");

    private final ModelPart rightWing;
    private final ModelPart leftWing;

    public OberonModel(ModelPart root) {
        super(root);
        // Names must match createBodyLayer, because getChild throws otherwise.
        this.rightWing = this.body.getChild("right_wing");
        this.leftWing = this.body.getChild("left_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();
        // The 8 × 3 × 8 crown spans y −11..−8, right on top of the 8-tall head, and turns with it.
        // UV starts at 32,32.
        root.getChild("head").addOrReplaceChild("crown", CubeListBuilder.create().texOffs(32, 32)
                .addBox(-4.0F, -11.0F, -4.0F, 8.0F, 3.0F, 8.0F), PartPose.ZERO);
        PartDefinition body = root.getChild("body");
        // Zero-depth 12 × 16 planes, pivoted 1 unit either side of centre and 2.5 behind the body.
        // The left wing is mirrored so both share UV 0,32.
        body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 32)
                .addBox(-12.0F, -8.0F, 0.0F, 12.0F, 16.0F, 0.0F), PartPose.offset(-1.0F, 4.0F, 2.5F));
        body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 32).mirror()
                .addBox(0.0F, -8.0F, 0.0F, 12.0F, 16.0F, 0.0F), PartPose.offset(1.0F, 4.0F, 2.5F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(OberonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // The cycle is 2π/0.3 ≈ 21 ticks. The right wing yaw ranges from 0 to 0.8 rad, and the
        // left mirrors it.
        float flap = Mth.cos(ageInTicks * 0.3F) * 0.4F;
        this.rightWing.yRot = 0.4F + flap;
        this.leftWing.yRot = -0.4F - flap;
    }
}
