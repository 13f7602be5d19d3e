/*
 * Renders RoyalPixieEntityMCA as a living entity with a shared GenericPixieModel and the royal
 * pixie texture. A private item layer, attached in the constructor, draws the main-hand stack on
 * every frame. scale makes this pixie larger than the other pixie renderers here, at 0.65 against
 * 0.55, and shifts it while it sleeps. Layers render on the same pose stack after scale, so the
 * held item takes the same size and offset.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.prirorio.ifcintegrations.client.model.GenericPixieModel;
import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntityMCA;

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

public class RoyalPixieMCARenderer extends LivingEntityRenderer<RoyalPixieEntityMCA, GenericPixieModel<RoyalPixieEntityMCA>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/pixie/royal_pixie.png");

    public RoyalPixieMCARenderer(EntityRendererProvider.Context context) {
        // A GenericPixieModel is created directly, with no baked layer. 0.2F is the shadow radius.
        super(context, new GenericPixieModel<>(), 0.2F);
        this.addLayer(new RoyalPixieItemLayer(this, context.getItemRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(RoyalPixieEntityMCA entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(RoyalPixieEntityMCA entity, PoseStack matrixStack, float partialTickTime) {
        // 0.65 rather than 0.55, so the royal pixie is drawn larger than the other pixie kinds.
        matrixStack.scale(0.65F, 0.65F, 0.65F);
        if (entity.isSleeping()) {
            // Because the scale comes first, the 0.5 offset works out to 0.5 × 0.65 = 0.325 blocks
            // along y while sleeping.
            matrixStack.translate(0F, 0.5F, 0F);
        }
    }

    private static class RoyalPixieItemLayer extends RenderLayer<RoyalPixieEntityMCA, GenericPixieModel<RoyalPixieEntityMCA>> {
        /**
         * Taken from the renderer context once and used for every item draw.
         */
        private final ItemRenderer itemRenderer;

        public RoyalPixieItemLayer(RenderLayerParent<RoyalPixieEntityMCA, GenericPixieModel<RoyalPixieEntityMCA>> parent, ItemRenderer itemRenderer) {
            super(parent);
            this.itemRenderer = itemRenderer;
        }

        @Override
        public void render(PoseStack matrixStack, MultiBufferSource buffer, int packedLight, RoyalPixieEntityMCA entity,
                           float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

            // Only the main hand is read. If it is empty, nothing is pushed, transformed or drawn.
            ItemStack itemstack = entity.getItemBySlot(EquipmentSlot.MAINHAND);
            if (!itemstack.isEmpty()) {
                // The push and the pop confine the item transform to this block, so the model pose
                // seen by other layers is unchanged.
                matrixStack.pushPose();
                matrixStack.translate(0, 0.8, -0.2);
                // An X half turn then a Y half turn give one 180° rotation about Z, which flips
                // the item's x and y.
                matrixStack.mulPose(Axis.XP.rotationDegrees(180));
                matrixStack.mulPose(Axis.YP.rotationDegrees(180));
                matrixStack.scale(1F, 1F, 1F);
                // The GROUND display context renders the stack as a dropped item would look. The
                // entity id is passed as the seed, so each royal pixie draws its item the same way
                // every frame.
                itemRenderer.renderStatic(itemstack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.NO_OVERLAY, matrixStack, buffer, entity.level(), entity.getId());
                matrixStack.popPose();
            }
        }
    }
}
