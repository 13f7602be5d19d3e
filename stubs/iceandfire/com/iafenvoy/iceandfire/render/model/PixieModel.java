// Réplica de Ice and Fire: modelo del hada (cuerpo, cabeza, brazos, piernas y alas que aletean).
package com.iafenvoy.iceandfire.render.model;

import java.util.List;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.uranus.client.model.AdvancedEntityModel;
import com.iafenvoy.uranus.client.model.AdvancedModelBox;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.util.Mth;

public class PixieModel extends AdvancedEntityModel<PixieEntity> {
    public final AdvancedModelBox body, head, armLeft, armRight, legLeft, legRight, wingLeft, wingRight;

    public PixieModel() {
        body = box(this, 0, 16, 0, 12, 0, -2, 0, -1, 4, 6, 2, 0);
        head = box(this, 0, 0, 0, 0, 0, -2.5F, -5, -2.5F, 5, 5, 5, 0);
        armLeft = box(this, 20, 0, 2.5F, 0.5F, 0, -0.5F, 0, -0.5F, 1, 5, 1, 0);
        armRight = box(this, 20, 0, -2.5F, 0.5F, 0, -0.5F, 0, -0.5F, 1, 5, 1, 0);
        legLeft = box(this, 24, 0, 1, 6, 0, -0.5F, 0, -0.5F, 1, 6, 1, 0);
        legRight = box(this, 24, 0, -1, 6, 0, -0.5F, 0, -0.5F, 1, 6, 1, 0);
        wingLeft = box(this, 30, 0, 1, 1, 1, 0, -4, 0, 7, 8, 0, 0);
        wingRight = box(this, 30, 0, -1, 1, 1, -7, -4, 0, 7, 8, 0, 0);
        for (AdvancedModelBox b : List.of(head, armLeft, armRight, legLeft, legRight, wingLeft, wingRight)) body.addChild(b);
    }

    @Override
    public Iterable<AdvancedModelBox> getAllParts() { return List.of(body); }

    @Override
    public void setupAnim(PixieEntity pixie, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.rotateAngleY = netHeadYaw * RAD;
        head.rotateAngleX = headPitch * RAD;
        float flap = Mth.sin(ageInTicks * 1.2F) * 0.6F;
        wingLeft.rotateAngleY = -0.4F - flap;
        wingRight.rotateAngleY = 0.4F + flap;
        armLeft.rotateAngleX = Mth.cos(ageInTicks * 0.1F) * 0.1F;
        armRight.rotateAngleX = pixie.getMainHandItem().isEmpty() ? -armLeft.rotateAngleX : -0.6F;
        legLeft.rotateAngleX = legRight.rotateAngleX = pixie.isOrderedToSit() ? -1.4F : 0.2F;
    }

    /** Lleva el pose a la mano derecha, donde el hada sostiene lo que roba. */
    public void translateToHand(PoseStack poseStack) {
        body.translateAndRotate(poseStack);
        armRight.translateAndRotate(poseStack);
    }
}
