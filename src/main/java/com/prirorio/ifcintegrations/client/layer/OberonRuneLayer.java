/*
 * Adds glowing runes over the Oberon model, tinted by the boss's current phase. Nothing is drawn
 * while Oberon is dead or dying, while isWoolBroken is true, or when the phase is outside 1 to 5.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.OberonModel;
import com.prirorio.ifcintegrations.entity.pixie.OberonEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class OberonRuneLayer extends RenderLayer<OberonEntity, OberonModel> {

    private static final ResourceLocation RUNES_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations",
                    "textures/entity/pixie/oberon_runes.png");

    public OberonRuneLayer(RenderLayerParent<OberonEntity, OberonModel> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       OberonEntity entity, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        if (entity.isDeadOrDying() || entity.isWoolBroken()) return;

        int phase = entity.getCurrentPhase();
        // Because of this range check, render never reaches the default case of
        // getPhaseColorByNumber.
        if (phase <= 0 || phase > 5) return;  // ignore phase 0 and anything > 5


        // Get the color for the current phase
        int phaseColor = getPhaseColorByNumber(phase);

        // Translucent emissive for glow
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityTranslucentEmissive(RUNES_TEXTURE));

        // Uses the parent model as it is already posed, with the phase color as the ARGB tint. The
        // emissive translucent render type gives the runes their glow.
        this.getParentModel().renderToBuffer(
                poseStack,
                vertexConsumer,
                packedLight,
                OverlayTexture.NO_OVERLAY,
                phaseColor
        );
    }

    /**
     * Maps phases 1 to 5 to fully opaque ARGB colors; any other number gives 0.
     */
    private int getPhaseColorByNumber(int phase) {
        return switch (phase) {
            case 1 -> 0xFF19CC19;   // green
            case 2 -> 0xFFFF7F00;   // orange
            case 3 -> 0xFFFFFF00;   // yellow
            case 4 -> 0xFFFFFFFF;   // white
            case 5 -> 0xFF3333FF;   // blue
            default -> 0;
        };
    }
}
