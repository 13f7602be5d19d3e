/*
 * Draws a DryadEntityMCA with GenericPixieModel, one texture and a 0.2-block shadow, plus a layer
 * that draws its main-hand item. The scale step runs on the pose stack before the model and its
 * layers are drawn. That means the 0.55 shrink and the sleeping offset also move the held item.
 * The item layer pushes and pops its own pose, so later draws see the stack unchanged.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.prirorio.ifcintegrations.client.model.GenericPixieModel;
import com.prirorio.ifcintegrations.entity.pixie.DryadEntityMCA;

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
 * Client-side renderer for MCA Dryad pixie entities.
 */
public class DryadMCARenderer extends LivingEntityRenderer<DryadEntityMCA, GenericPixieModel<DryadEntityMCA>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/pixie/dryad.png");
    
    public DryadMCARenderer(EntityRendererProvider.Context context) {
        super(context, new GenericPixieModel<>(), 0.2F);
        // The layer keeps the context's item renderer for its own draw calls.
        this.addLayer(new DryadItemLayer(this, context.getItemRenderer()));
    }
    
    @Override
    public ResourceLocation getTextureLocation(DryadEntityMCA entity) {
        return TEXTURE;
    }
    
    @Override
    protected void scale(DryadEntityMCA entity, PoseStack matrixStack, float partialTickTime) {
        // The translate comes after the scale, so its 0.5 is in scaled units: 0.5 × 0.55 = 0.275
        // blocks.
        matrixStack.scale(0.55F, 0.55F, 0.55F);
        if (entity.isSleeping()) {
            matrixStack.translate(0.0F, 0.5F, 0.0F);
        }
    }
    
    /**
     * Layer for rendering items held by the dryad.
     */
    private static class DryadItemLayer extends RenderLayer<DryadEntityMCA, GenericPixieModel<DryadEntityMCA>> {
        private final ItemRenderer itemRenderer;
        
        public DryadItemLayer(RenderLayerParent<DryadEntityMCA, GenericPixieModel<DryadEntityMCA>> parent, ItemRenderer itemRenderer) {
            super(parent);
            this.itemRenderer = itemRenderer;
        }
        
        /**
         * The item sits at a fixed offset from the body. None of the animation arguments are read,
         * so the item does not follow arm movement.
         */
        @Override
        public void render(PoseStack matrixStack, MultiBufferSource buffer, int packedLight, DryadEntityMCA entity, 
                          float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            ItemStack itemstack = entity.getItemBySlot(EquipmentSlot.MAINHAND);
            if (!itemstack.isEmpty()) {
                // This push and the pop below keep the item's offsets out of later layers and
                // entities.
                matrixStack.pushPose();
                
                // Position item in dryad's hand
                matrixStack.translate(0.0D, 0.8D, -0.2D);
                // A half turn about X followed by one about Y equals a single half turn about Z.
                // The offset above is in the 0.55-scaled space, so 0.8 and -0.2 move the item 0.44
                // and 0.11 blocks.
                matrixStack.mulPose(Axis.XP.rotationDegrees(180.0F));
                matrixStack.mulPose(Axis.YP.rotationDegrees(180.0F));
                matrixStack.scale(1.0F, 1.0F, 1.0F);
                
                // Render the item
                itemRenderer.renderStatic(itemstack, ItemDisplayContext.GROUND, packedLight, 
                                        OverlayTexture.NO_OVERLAY, matrixStack, buffer, entity.level(), entity.getId());
                
                matrixStack.popPose();
            }
        }
    }
}
