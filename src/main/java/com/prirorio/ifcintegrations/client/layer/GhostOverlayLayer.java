/*
 * Draws a translucent ghost texture over an MCA villager's model, picking one of three overlay
 * textures by the entity's colour variant and rendering through Ice and Fire's ghost render type.
 * The model is drawn slightly shrunk with its legs hidden. Leg visibility is restored afterwards
 * because the same parent model serves the renderer's other drawing.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.iafenvoy.iceandfire.registry.IafRenderLayers;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.entity.GhostMCAEntity;

import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.entity.VillagerEntityMCA;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class GhostOverlayLayer extends RenderLayer<VillagerEntityMCA, VillagerEntityModelMCA<VillagerEntityMCA>> {

    private static final ResourceLocation[] GHOST_OVERLAYS = {
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/ghost_overlay.png"),
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/ghost_overlay_green.png"),
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/ghost_overlay_white.png")
    };

    public GhostOverlayLayer(RenderLayerParent<VillagerEntityMCA, VillagerEntityModelMCA<VillagerEntityMCA>> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, VillagerEntityMCA entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.isInvisible()) return;

        // Entities that are not GhostMCAEntity use variant 0; variants above 2 are clamped to the
        // last overlay, so 5 selects the white texture.
        int variant = entity instanceof GhostMCAEntity ghost ? ghost.getColorVariant() : 0;
        ResourceLocation overlay = GHOST_OVERLAYS[Math.min(variant, GHOST_OVERLAYS.length - 1)];

        VertexConsumer consumer = buffer.getBuffer(IafRenderLayers.getGhost(overlay));
        poseStack.pushPose();
        // Scaling to 0.995 inside the push and pop draws the overlay slightly smaller than the
        // base model without changing the pose for later layers.
        poseStack.scale(0.995f, 0.995f, 0.995f);
        // Legs are hidden only for this draw and made visible again right after, so the overlay
        // covers the upper body while the shared model keeps its legs.
        this.getParentModel().leftLeg.visible = false;
        this.getParentModel().rightLeg.visible = false;
        this.getParentModel().renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY);
        this.getParentModel().leftLeg.visible = true;
        this.getParentModel().rightLeg.visible = true;
        poseStack.popPose();
    }
}
