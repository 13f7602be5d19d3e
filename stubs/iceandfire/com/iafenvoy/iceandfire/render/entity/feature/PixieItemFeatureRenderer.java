// Réplica de Ice and Fire: capa que dibuja en la mano del hada el objeto que lleva.
package com.iafenvoy.iceandfire.render.entity.feature;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.render.model.PixieModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class PixieItemFeatureRenderer extends RenderLayer<PixieEntity, PixieModel> {
    public PixieItemFeatureRenderer(RenderLayerParent<PixieEntity, PixieModel> parent) { super(parent); }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, PixieEntity pixie, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack stack = pixie.getMainHandItem();
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        this.getParentModel().translateToHand(poseStack);
        poseStack.translate(0.0F, 0.3F, 0.0F);
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));
        poseStack.scale(0.5F, 0.5F, 0.5F);
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.GROUND, light, OverlayTexture.NO_OVERLAY,
                poseStack, buffer, pixie.level(), pixie.getId());
        poseStack.popPose();
    }
}
