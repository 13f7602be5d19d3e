// Réplica de Ice and Fire: modelo de la gorgona (torso humano sobre cola de serpiente).
package com.iafenvoy.iceandfire.render.model;

import java.util.List;

import com.iafenvoy.iceandfire.entity.GorgonEntity;
import com.iafenvoy.uranus.client.model.AdvancedEntityModel;
import com.iafenvoy.uranus.client.model.AdvancedModelBox;

import net.minecraft.util.Mth;

public class GorgonModel extends AdvancedEntityModel<GorgonEntity> {
    public final AdvancedModelBox body, head, armLeft, armRight, tail, tailTip;

    public GorgonModel() {
        texWidth = 64;
        texHeight = 64;
        body = box(this, 16, 16, 0, 0, 0, -4, 0, -2, 8, 12, 4, 0);
        head = box(this, 0, 0, 0, 0, 0, -4, -8, -4, 8, 8, 8, 0);
        armLeft = box(this, 40, 16, 5, 2, 0, -1, -2, -2, 4, 12, 4, 0);
        armRight = box(this, 40, 16, -5, 2, 0, -3, -2, -2, 4, 12, 4, 0);
        tail = box(this, 0, 32, 0, 12, 0, -3, 0, -3, 6, 8, 6, 0);
        tailTip = box(this, 24, 32, 0, 8, 0, -2, 0, -2, 4, 6, 12, 0);
        tail.addChild(tailTip);
        for (AdvancedModelBox b : List.of(head, armLeft, armRight, tail)) body.addChild(b);
    }

    @Override
    public Iterable<AdvancedModelBox> getAllParts() { return List.of(body); }

    @Override
    public void setupAnim(GorgonEntity gorgon, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.rotateAngleY = netHeadYaw * RAD;
        head.rotateAngleX = headPitch * RAD;
        armLeft.rotateAngleX = Mth.cos(limbSwing * 0.66F) * limbSwingAmount;
        armRight.rotateAngleX = -armLeft.rotateAngleX;
        // La cola serpentea al avanzar
        tailTip.rotateAngleY = Mth.sin(ageInTicks * 0.2F) * (0.2F + limbSwingAmount);
    }
}
