// Stand-in del juego (Minecraft 1.21.1): modelo humanoide (cabeza, cuerpo, brazos y piernas) con su animación de andar.
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> implements ArmedModel {
    public final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) { this(root, RenderType::entityCutoutNoCull); }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType, true, 16.0F, 0.0F, 2.0F, 2.0F, 24.0F);
        head = root.getChild("head"); hat = root.getChild("hat"); body = root.getChild("body");
        rightArm = root.getChild("right_arm"); leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg"); leftLeg = root.getChild("left_leg");
    }

    public static MeshDefinition createMesh(CubeDeformation d, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8, d), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("hat", CubeListBuilder.create().texOffs(32, 0).addBox(-4, -8, -4, 8, 8, 8, d.extend(0.5F)), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4, d), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-3, -2, -2, 4, 12, 4, d), PartPose.offset(-5, 2 + yOffset, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1, -2, -2, 4, 12, 4, d), PartPose.offset(5, 2 + yOffset, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4, d), PartPose.offset(-1.9F, 12 + yOffset, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2, 0, -2, 4, 12, 4, d), PartPose.offset(1.9F, 12 + yOffset, 0));
        return mesh;
    }

    @Override protected Iterable<ModelPart> headParts() { return List.of(head); }
    @Override protected Iterable<ModelPart> bodyParts() { return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat); }

    /**
     * Only head turn, walking swing, riding pose and the idle arm bob are set, and the entity is
     * never read; unlike the game's model, there is no crouch, held-item arm pose, swing from
     * attackTime, swimming or elytra pose.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        head.xRot = headPitch * ((float) Math.PI / 180F);
        body.yRot = 0;
        rightArm.z = 0; rightArm.x = -5; leftArm.z = 0; leftArm.x = 5;
        float c = (float) Math.cos(limbSwing * 0.6662F), ci = (float) Math.cos(limbSwing * 0.6662F + Math.PI);
        rightArm.xRot = ci * limbSwingAmount;
        leftArm.xRot = c * limbSwingAmount;
        rightArm.yRot = leftArm.yRot = rightArm.zRot = leftArm.zRot = 0;
        rightLeg.xRot = c * 1.4F * limbSwingAmount;
        leftLeg.xRot = ci * 1.4F * limbSwingAmount;
        rightLeg.yRot = leftLeg.yRot = rightLeg.zRot = leftLeg.zRot = 0;
        if (riding) {
            rightArm.xRot -= (float) Math.PI / 5; leftArm.xRot -= (float) Math.PI / 5;
            rightLeg.xRot = leftLeg.xRot = -1.4137167F;
            rightLeg.yRot = (float) Math.PI / 10; leftLeg.yRot = -(float) Math.PI / 10;
            rightLeg.zRot = 0.07853982F; leftLeg.zRot = -0.07853982F;
        }
        body.xRot = 0;
        rightLeg.z = leftLeg.z = 0.1F;
        rightLeg.y = leftLeg.y = 12;
        head.y = body.y = 0;
        rightArm.y = leftArm.y = 2;
        bob(rightArm, ageInTicks, 1);
        bob(leftArm, ageInTicks, -1);
        hat.copyFrom(head);
    }

    private static void bob(ModelPart arm, float age, float dir) {
        arm.zRot += dir * ((float) Math.cos(age * 0.09F) * 0.05F + 0.05F);
        arm.xRot += dir * (float) Math.sin(age * 0.067F) * 0.05F;
    }

    public void copyPropertiesTo(HumanoidModel<T> m) {
        super.copyPropertiesTo(m);
        m.head.copyFrom(head); m.hat.copyFrom(hat); m.body.copyFrom(body);
        m.rightArm.copyFrom(rightArm); m.leftArm.copyFrom(leftArm); m.rightLeg.copyFrom(rightLeg); m.leftLeg.copyFrom(leftLeg);
    }

    public void setAllVisible(boolean v) {
        head.visible = hat.visible = body.visible = rightArm.visible = leftArm.visible = rightLeg.visible = leftLeg.visible = v;
    }

    protected ModelPart getArm(HumanoidArm side) { return side == HumanoidArm.LEFT ? leftArm : rightArm; }

    @Override public void translateToHand(HumanoidArm side, PoseStack poseStack) { getArm(side).translateAndRotate(poseStack); }
}
