/*
 * Humanoid mesh with two flat wing planes on the body. The constructor builds its own mesh and
 * caches the wings. setupAnim applies the normal humanoid pose and then overwrites only the wing
 * yaw.
 */
package com.prirorio.ifcintegrations.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Modelo común de las formas MCA de las hadas: un humanoide con dos alas que baten sin parar. Se
 * construye a sí mismo, sin capa registrada.
 */
public class GenericPixieModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final ModelPart rightWing;
    private final ModelPart leftWing;

    public GenericPixieModel() {
        // Every instance bakes a fresh part tree from createBodyLayer, so instances share no
        // parts.
        super(createBodyLayer().bakeRoot());
        this.rightWing = this.body.getChild("right_wing");
        // Names must match createBodyLayer, because getChild throws otherwise.
        this.leftWing = this.body.getChild("left_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition body = mesh.getRoot().getChild("body");
        // Zero-depth 8 × 12 planes, pivoted 1 unit either side of centre and 2.5 behind the body.
        // The left wing is mirrored so both share UV 0,32.
        body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 32)
                .addBox(-8.0F, -6.0F, 0.0F, 8.0F, 12.0F, 0.0F), PartPose.offset(-1.0F, 4.0F, 2.5F));
        body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 32).mirror()
                .addBox(0.0F, -6.0F, 0.0F, 8.0F, 12.0F, 0.0F), PartPose.offset(1.0F, 4.0F, 2.5F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // The cycle is 2π/1.2 ≈ 5.2 ticks. The right wing yaw ranges from −0.1 to 1.1 rad, and the
        // left mirrors it.
        float flap = Mth.cos(ageInTicks * 1.2F) * 0.6F;
        this.rightWing.yRot = 0.5F + flap;
        this.leftWing.yRot = -0.5F - flap;
    }
}
