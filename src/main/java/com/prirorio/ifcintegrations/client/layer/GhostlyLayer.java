/*
 * Adds a pulsing translucent copy of any living entity's own texture while it has the ghostly
 * possession effect, drawn over the parent model through Ice and Fire's ghost render type.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.iafenvoy.iceandfire.registry.IafRenderLayers;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.registry.ModEffects;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public class GhostlyLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    public GhostlyLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                       T entity, float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {

        if (!entity.hasEffect(ModEffects.GHOSTLY_POSSESSION)) return;
        if (entity.isInvisible()) return;

        // pulse swings between 0.40 and 0.70 over about 63 ticks, giving alpha 102 to 178. The low
        // 16 bits set green and blue to full and red to 0, so at pulse 0.55 the colour is
        // 0x8C00FFFF.
        float pulse = (float) (Math.sin(ageInTicks * 0.1) * 0.15 + 0.55);
        int color = ((int) (pulse * 255) << 24) | 0xFFFF;

        VertexConsumer consumer = bufferSource.getBuffer(IafRenderLayers.getGhost(getTextureLocation(entity)));
        this.getParentModel().renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, color);
    }
}
