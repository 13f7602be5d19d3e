/*
 * Poses the full player-layout body itself, without calling super.setupAnim. Arms and legs swing
 * with the walk cycle and the arms breathe outward. For a harpy BeastManEntity with gravity off, a
 * wing flap replaces the arm swing. Finally the head follows the view angles and the hat copies
 * the head.
 */
package com.prirorio.ifcintegrations.client.model;

import com.prirorio.ifcintegrations.entity.BeastManEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Cuerpo humano de la arpía con la disposición de 64x64 del jugador. Mueve brazos y piernas como
 * HarpyFeaturesModel, para que las alas queden sobre los brazos.
 */
public class HarpyHumanModel<T extends LivingEntity> extends HumanoidModel<T> {

    public HarpyHumanModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // A standard humanoid mesh with no extra parts.
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Los mismos valores absolutos que HarpyFeaturesModel.setupAnim.
        this.rightArm.xRot = (float) Math.cos(limbSwing * 0.6F + Math.PI) * limbSwingAmount;
        // The right arm uses a +π phase, so the arms swing opposite each other. The legs repeat
        // the pattern with the sides swapped.
        this.leftArm.xRot = (float) Math.cos(limbSwing * 0.6F) * limbSwingAmount;
        // ±0.05 rad over about 2π/0.05 ≈ 126 ticks.
        float breathe = (float) Math.sin(ageInTicks * 0.05F) * 0.05F;
        this.leftArm.zRot = 0.1F + breathe;
        // The arms roll outward symmetrically by 0.1 rad ± breathe.
        this.rightArm.zRot = -(0.1F + breathe);
        this.leftLeg.xRot = (float) Math.cos(limbSwing * 0.6F + Math.PI) * limbSwingAmount;
        this.rightLeg.xRot = (float) Math.cos(limbSwing * 0.6F) * limbSwingAmount;

        // The flap pose applies only to a BeastManEntity that is a harpy and has no gravity. All
        // other entities keep the walk pose.
        if (entity instanceof BeastManEntity bm && bm.isHarpy() && bm.isNoGravity()) {
            // abs(sin) keeps flap between 0.1 and 0.5 rad, so it never crosses zero. It repeats
            // every π/0.25 ≈ 12.6 ticks.
            float flap = Math.abs((float) Math.sin(ageInTicks * 0.25F)) * 0.4F + 0.1F;
            // The roll signs are the reverse of the breathing pose, and the arm pitch is cleared
            // so the arms only flap.
            this.leftArm.zRot = -flap;
            this.rightArm.zRot = flap;
            this.leftArm.xRot = 0.0F;
            this.rightArm.xRot = 0.0F;
        }

        this.head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        this.head.xRot = headPitch * Mth.DEG_TO_RAD;
        // super.setupAnim is never called, so the hat would not follow the head unless it is
        // copied here.
        this.hat.copyFrom(this.head);
    }
}
