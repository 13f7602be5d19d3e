/*
 * Dresses a MedusaHumanEntity in MCA's female clothing texture for its profession and clothing
 * variant. The clothing is drawn with the parent model in a translucent render type. Whenever the
 * clothing texture is missing or cannot be looked up, the layer draws an empty texture instead of
 * skipping the draw. The texture's existence is checked through the client resource manager on
 * every render call.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.entity.MedusaHumanEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class MedusaClothingLayer extends RenderLayer<MedusaHumanEntity, EntityModel<MedusaHumanEntity>> {

    /**
     * Fallback texture, drawn whenever no clothing applies.
     */
    private static final ResourceLocation EMPTY_TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/empty.png");

    public MedusaClothingLayer(RenderLayerParent<MedusaHumanEntity, EntityModel<MedusaHumanEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, MedusaHumanEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        // Get Clean Profession Name
        // Example: "mca:teacher" -> "teacher"
        String rawProf = entity.getProfessionName();
        // contains matches substrings, so any profession name that includes none or nitwit gets
        // the empty texture.
        if (rawProf == null || rawProf.isEmpty() || rawProf.contains("none") || rawProf.contains("nitwit")) {
            renderLayer(poseStack, buffer, packedLight, EMPTY_TEXTURE);
            return;
        }
        // Both prefix styles are stripped before lowercasing. For example, mca.Teacher becomes
        // teacher.
        String profName = rawProf.replace("mca:", "").replace("mca.", "").toLowerCase();

        // Get Variant
        int variant = entity.getClothingVariant();

        // Cultist clothing always uses variant 0, whatever variant the entity has stored.
        if (profName.equals("cultist")) {
            variant = 0;
        }

        // Build Texture Path
        ResourceLocation clothingTexture = ResourceLocation.fromNamespaceAndPath("mca", "skins/clothing/normal/female/" + profName + "/" + variant + ".png");

        // Safely Check if Texture Exists (Vanilla Resource Manager)
        try {
            // getResource returns an Optional, and empty means no such file. For example, variant
            // 7 for a profession with fewer images comes back empty.
            if (Minecraft.getInstance().getResourceManager().getResource(clothingTexture).isEmpty()) {
                // MISSING! Render empty
                renderLayer(poseStack, buffer, packedLight, EMPTY_TEXTURE);
                return;
            }
        } catch (Exception e) {
            // Any exception during the lookup is treated the same as a missing file.
            renderLayer(poseStack, buffer, packedLight, EMPTY_TEXTURE);
            return;
        }

        // FOUND IT! Render the real clothes
        renderLayer(poseStack, buffer, packedLight, clothingTexture);
    }

    /**
     * Draws with the parent model and does no pose setup of its own, so it uses whatever pose the
     * parent model already holds.
     */
    private void renderLayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ResourceLocation texture) {
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityTranslucent(texture));
        this.getParentModel().renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
    }
}
