/*
 * Renders the straw crib entity as a baked box model turned to the entity's yaw, then draws the
 * baby item lying flat inside it whenever the entity holds a non-empty one. The model is built
 * once in the constructor from createCrib and reused every frame. render nests two pose pushes:
 * the 1/16 scale applies only to the model, while the yaw rotation covers both the model and the
 * item.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.prirorio.ifcintegrations.entity.StrawCribEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Dibuja la cuna de paja (una base con cuatro bordes) y, si la tiene, el ítem del bebé tumbado
 * dentro, como las capas de ítems de las hadas.
 */
public class StrawCribRenderer extends EntityRenderer<StrawCribEntity> {
    /**
     * One texture serves both the model draw and getTextureLocation.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/straw_crib.png");

    private final ModelPart crib;
    private final ItemRenderer itemRenderer;

    public StrawCribRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Baked once per renderer instance from createCrib's definition, so the crib geometry is
        // defined only in that method.
        this.crib = createCrib().bakeRoot();
        this.itemRenderer = context.getItemRenderer();
    }

    /**
     * Builds five boxes in sixteenths of a block. The base is 14 by 2 by 8 and runs from y 0 to 2,
     * with two 14-wide long walls at z -4 and z 3. Two short walls at x -7 and x 6 span z -3 to 3
     * so they fit between the long ones, and all four walls are 5 high above the base. The texOffs
     * coordinates are laid out on a 64 by 32 texture.
     */
    private static LayerDefinition createCrib() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("crib", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-7.0F, 0.0F, -4.0F, 14.0F, 2.0F, 8.0F)
                .texOffs(0, 10).addBox(-7.0F, 2.0F, -4.0F, 14.0F, 5.0F, 1.0F)
                .texOffs(0, 10).addBox(-7.0F, 2.0F, 3.0F, 14.0F, 5.0F, 1.0F)
                .texOffs(0, 16).addBox(-7.0F, 2.0F, -3.0F, 1.0F, 5.0F, 6.0F)
                .texOffs(0, 16).addBox(6.0F, 2.0F, -3.0F, 1.0F, 5.0F, 6.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void render(StrawCribEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        // 180 minus the yaw turns the model to the entity's facing; this rotation stays on the
        // outer pose, so it also orients the baby item.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - entityYaw));
        // Las piezas están en dieciseisavos de bloque, con la y creciendo hacia arriba tras el giro.
        poseStack.pushPose();
        poseStack.scale(1.0F / 16.0F, 1.0F / 16.0F, 1.0F / 16.0F);
        this.crib.render(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), packedLight, OverlayTexture.NO_OVERLAY);
        // Popping here drops the 1/16 scale, so the item offsets below are in whole blocks.
        poseStack.popPose();

        ItemStack baby = entity.getBabyItem();
        if (!baby.isEmpty()) {
            // El bebé queda tumbado sobre la base.
            poseStack.translate(0.0D, 0.2D, 0.0D);
            // Turning 90 degrees about X lays the ground-context item flat, and the 0.2 block lift
            // puts it just above the base top at 2/16, or 0.125, of a block.
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
            // The entity id is passed as the render seed, so each crib's item draws the same way
            // from frame to frame.
            this.itemRenderer.renderStatic(baby, ItemDisplayContext.GROUND, packedLight, OverlayTexture.NO_OVERLAY,
                    poseStack, buffer, entity.level(), entity.getId());
        }
        // Pops the outer pose before super.render, so whatever the base renderer draws, such as
        // the name tag, is free of the crib rotation.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(StrawCribEntity entity) {
        return TEXTURE;
    }
}
