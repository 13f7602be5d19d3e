/*
 * Draws the MCA sylph as a living entity with the generic pixie model, a fixed texture and a 0.2
 * shadow radius, scales it to 0.55 and lifts it while it sleeps. A nested render layer draws
 * whatever the sylph holds in its main hand as a ground-context item. The layer works in the same
 * pose stack, after the scale has been applied.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.prirorio.ifcintegrations.client.model.GenericPixieModel;
import com.prirorio.ifcintegrations.entity.pixie.SylphEntityMCA;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Standalone living renderer for the MCA sylph, using the generic pixie model and a 0.2
 * shadow radius.
 */
public class SylphMCARenderer extends LivingEntityRenderer<SylphEntityMCA, GenericPixieModel<SylphEntityMCA>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/pixie/sylph.png");

    public SylphMCARenderer(EntityRendererProvider.Context context) {
        // 0.2F is the shadow radius handed to LivingEntityRenderer.
        super(context, new GenericPixieModel<>(), 0.2F);
        this.addLayer(new SylphItemLayer(this, context.getItemRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(SylphEntityMCA entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(SylphEntityMCA entity, PoseStack matrixStack, float partialTickTime) {
        // The uniform 0.55 scale shrinks the model to just over half size; the held-item layer
        // draws in this same pose, so the item shrinks with it.
        matrixStack.scale(0.55F, 0.55F, 0.55F);
        // A sleeping sylph is lifted 0.5 scaled units, about 0.275 blocks.
        if (entity.isSleeping()) {
            matrixStack.translate(0F, 0.5F, 0F);
        }
    }

    /**
     * Held-item layer that reads the main-hand slot each frame and draws nothing while that slot
     * is empty.
     */
    private static class SylphItemLayer extends RenderLayer<SylphEntityMCA, GenericPixieModel<SylphEntityMCA>> {
        private final ItemRenderer itemRenderer;

        public SylphItemLayer(RenderLayerParent<SylphEntityMCA, GenericPixieModel<SylphEntityMCA>> parent, ItemRenderer itemRenderer) {
            super(parent);
            this.itemRenderer = itemRenderer;
        }

        @Override
        public void render(PoseStack matrixStack, MultiBufferSource buffer, int packedLight, SylphEntityMCA entity,
                           float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

            ItemStack itemstack = entity.getItemBySlot(EquipmentSlot.MAINHAND);
            if (!itemstack.isEmpty()) {
                matrixStack.pushPose();
                // The offsets place the item relative to the model origin, and the two 180 degree
                // turns, about X then Y, reorient the ground-rendered item within the model's
                // coordinate space.
                matrixStack.translate(0, 0.8, -0.2);
                matrixStack.mulPose(Axis.XP.rotationDegrees(180));
                matrixStack.mulPose(Axis.YP.rotationDegrees(180));
                matrixStack.scale(1F, 1F, 1F);
                // The entity's packedLight keeps the item lit like the sylph, and the entity id
                // seeds the item render.
                itemRenderer.renderStatic(itemstack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.NO_OVERLAY, matrixStack, buffer, entity.level(), entity.getId());
                // Restores the pose, so the item transforms do not leak into later layers.
                matrixStack.popPose();
            }
        }
    }
}
