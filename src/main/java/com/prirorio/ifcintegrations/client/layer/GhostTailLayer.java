/*
 * Replaces an MCA villager's legs with the robe pieces of Ice and Fire's ghost model, tinted by
 * the entity's colour variant. syncPart copies the villager model's body and leg poses into the
 * ghost model's matching boxes, and the villager legs are then hidden. Each robe piece is drawn
 * under its synced part at full brightness.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.iafenvoy.iceandfire.render.model.GhostModel;
import com.iafenvoy.uranus.client.model.AdvancedModelBox;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.entity.GhostMCAEntity;

import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.entity.VillagerEntityMCA;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class GhostTailLayer extends RenderLayer<VillagerEntityMCA, VillagerEntityModelMCA<VillagerEntityMCA>> {

    /**
     * Opaque ARGB tints indexed by colour variant; the lookup clamps to the last entry.
     */
    private static final int[] GHOST_COLORS = {0xFF6FE6FF, 0xFF6ED56E, 0xFFFFFFFF};
    /**
     * Packed light with both block and sky light at maximum, so the robes ignore the entity's
     * packedLight.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("iceandfire", "textures/entity/ghost/ghost_white.png");

    /**
     * Built once per layer and reposed on every render through syncPart.
     */
    private final GhostModel ghostModel;

    public GhostTailLayer(RenderLayerParent<VillagerEntityMCA, VillagerEntityModelMCA<VillagerEntityMCA>> renderer) {
        super(renderer);
        this.ghostModel = new GhostModel(0.0F);
    }

    /**
     * Copies rotation, pivot and visibility, so a hidden villager part also hides the ghost part
     * it drives.
     */
    private void syncPart(AdvancedModelBox target, ModelPart source) {
        target.rotateAngleX = source.xRot;
        target.rotateAngleY = source.yRot;
        target.rotateAngleZ = source.zRot;
        target.rotationPointX = source.x;
        target.rotationPointY = source.y;
        target.rotationPointZ = source.z;
        target.showModel = source.visible;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, VillagerEntityMCA entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.isInvisible()) return;

        int variant = entity instanceof GhostMCAEntity ghost ? ghost.getColorVariant() : 0;
        // Non-ghost villagers use index 0; a variant of 4 clamps to index 2.
        int ghostColor = GHOST_COLORS[Math.min(variant, GHOST_COLORS.length - 1)];

        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(TEXTURE));

        VillagerEntityModelMCA<VillagerEntityMCA> parentModel = this.getParentModel();
        syncPart(ghostModel.body, parentModel.body);
        syncPart(ghostModel.legRight, parentModel.rightLeg);
        syncPart(ghostModel.legLeft, parentModel.leftLeg);

        // Hidden after syncing, so the ghost leg boxes keep the legs' earlier visibility; this
        // method leaves the villager legs hidden when it returns.
        parentModel.leftLeg.visible = false;
        parentModel.rightLeg.visible = false;

        // Each robe piece gets its own push and pop, so the body transform does not carry into the
        // leg pieces.
        poseStack.pushPose();
        ghostModel.body.translateAndRotate(poseStack);
        ghostModel.robe.render(poseStack, consumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, ghostColor);
        poseStack.popPose();

        poseStack.pushPose();
        ghostModel.legRight.translateAndRotate(poseStack);
        ghostModel.robeLowerRight.render(poseStack, consumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, ghostColor);
        poseStack.popPose();

        poseStack.pushPose();
        ghostModel.legLeft.translateAndRotate(poseStack);
        ghostModel.robeLowerLeft.render(poseStack, consumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, ghostColor);
        poseStack.popPose();
    }
}
