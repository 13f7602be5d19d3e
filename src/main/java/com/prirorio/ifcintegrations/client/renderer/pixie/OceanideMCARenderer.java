/*
 * Renders OceanideEntityMCA as a living entity with a shared GenericPixieModel and a fixed
 * oceanide texture. The constructor attaches a private item layer that reads the entity's
 * main-hand stack each frame and draws it near the model. scale shrinks the model and shifts it
 * while the entity sleeps. Layers are drawn on the same pose stack after scale runs, so the held
 * item is scaled and shifted with the body.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.prirorio.ifcintegrations.client.model.GenericPixieModel;
import com.prirorio.ifcintegrations.entity.pixie.OceanideEntityMCA;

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

public class OceanideMCARenderer extends LivingEntityRenderer<OceanideEntityMCA, GenericPixieModel<OceanideEntityMCA>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/pixie/oceanide.png");

    public OceanideMCARenderer(EntityRendererProvider.Context context) {
        // A new GenericPixieModel is built per renderer, with no baked layer. 0.2F is the shadow
        // radius.
        super(context, new GenericPixieModel<>(), 0.2F);
        this.addLayer(new OceanideItemLayer(this, context.getItemRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(OceanideEntityMCA entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(OceanideEntityMCA entity, PoseStack matrixStack, float partialTickTime) {
        // A uniform 0.55 shrink applies to the body and to every layer, including the held item.
        matrixStack.scale(0.55F, 0.55F, 0.55F);
        if (entity.isSleeping()) {
            // This runs after the scale, so the 0.5 offset is in scaled units: 0.5 × 0.55 = 0.275
            // blocks along y.
            matrixStack.translate(0F, 0.5F, 0F);
        }
    }

    private static class OceanideItemLayer extends RenderLayer<OceanideEntityMCA, GenericPixieModel<OceanideEntityMCA>> {
        /**
         * Taken from the renderer context once and reused on every frame.
         */
        private final ItemRenderer itemRenderer;

        public OceanideItemLayer(RenderLayerParent<OceanideEntityMCA, GenericPixieModel<OceanideEntityMCA>> parent, ItemRenderer itemRenderer) {
            super(parent);
            this.itemRenderer = itemRenderer;
        }

        @Override
        public void render(PoseStack matrixStack, MultiBufferSource buffer, int packedLight, OceanideEntityMCA entity,
                           float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

            // Only the main hand is checked. An empty stack skips everything below and leaves the
            // pose stack untouched.
            ItemStack itemstack = entity.getItemBySlot(EquipmentSlot.MAINHAND);
            if (!itemstack.isEmpty()) {
                // The push and the pop bracket the item transform, so the offset and rotations
                // never leak into a layer drawn after this one.
                matrixStack.pushPose();
                matrixStack.translate(0, 0.8, -0.2);
                // The X half turn followed by the Y half turn equals one 180° turn about Z, which
                // negates both x and y of the item.
                matrixStack.mulPose(Axis.XP.rotationDegrees(180));
                matrixStack.mulPose(Axis.YP.rotationDegrees(180));
                matrixStack.scale(1F, 1F, 1F);
                // The GROUND display context draws the stack as a dropped item. The entity id is
                // passed as the render seed, so each entity's stack is drawn the same way from
                // frame to frame.
                itemRenderer.renderStatic(itemstack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.NO_OVERLAY, matrixStack, buffer, entity.level(), entity.getId());
                matrixStack.popPose();
            }
        }
    }
}
