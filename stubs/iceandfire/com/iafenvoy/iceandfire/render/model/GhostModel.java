// Réplica de Ice and Fire: modelo del fantasma, con túnica sobre el cuerpo y las piernas.
package com.iafenvoy.iceandfire.render.model;

import java.util.List;

import com.iafenvoy.iceandfire.entity.GhostEntity;
import com.iafenvoy.uranus.client.model.AdvancedEntityModel;
import com.iafenvoy.uranus.client.model.AdvancedModelBox;

import net.minecraft.util.Mth;

public class GhostModel extends AdvancedEntityModel<GhostEntity> {
    public final AdvancedModelBox body, head, armLeft, armRight, legLeft, legRight, robe, robeLowerLeft, robeLowerRight;

    public GhostModel(float modelSize) {
        texWidth = 64;
        texHeight = 64;
        body = box(this, 16, 16, 0, 0, 0, -4, 0, -2, 8, 12, 4, modelSize);
        head = box(this, 0, 0, 0, 0, 0, -4, -8, -4, 8, 8, 8, modelSize);
        armLeft = box(this, 40, 16, 5, 2, 0, -1, -2, -2, 4, 12, 4, modelSize);
        armRight = box(this, 40, 16, -5, 2, 0, -3, -2, -2, 4, 12, 4, modelSize);
        legLeft = box(this, 0, 16, 1.9F, 12, 0, -2, 0, -2, 4, 12, 4, modelSize);
        legRight = box(this, 0, 16, -1.9F, 12, 0, -2, 0, -2, 4, 12, 4, modelSize);
        robe = box(this, 16, 32, 0, 0, 0, -4, 0, -2, 8, 12, 4, modelSize + 0.5F);
        robeLowerLeft = box(this, 0, 32, 0, 0, 0, -2, 0, -2, 4, 12, 4, modelSize + 0.25F);
        robeLowerRight = box(this, 0, 32, 0, 0, 0, -2, 0, -2, 4, 12, 4, modelSize + 0.25F);
        body.addChild(robe);
        legLeft.addChild(robeLowerLeft);
        legRight.addChild(robeLowerRight);
    }

    @Override
    public Iterable<AdvancedModelBox> getAllParts() { return List.of(body, head, armLeft, armRight, legLeft, legRight); }

    @Override
    public void setupAnim(GhostEntity ghost, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.rotateAngleY = netHeadYaw * RAD;
        head.rotateAngleX = headPitch * RAD;
        // Brazos extendidos hacia delante, con un leve vaivén
        armLeft.rotateAngleX = armRight.rotateAngleX = -1.4F + Mth.sin(ageInTicks * 0.1F) * 0.1F;
        legLeft.rotateAngleX = Mth.cos(limbSwing * 0.66F) * 0.5F * limbSwingAmount;
        legRight.rotateAngleX = -legLeft.rotateAngleX;
    }
}
