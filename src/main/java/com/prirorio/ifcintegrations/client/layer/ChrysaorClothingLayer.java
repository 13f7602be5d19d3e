/*
 * Draws an MCA profession clothing texture over a Chrysaor entity's model. render turns the
 * entity's profession name into a path under the mca namespace, then skips professions that get no
 * clothing and textures the resource manager cannot find. renderLayer then draws the parent model
 * once more with that texture in a translucent render type.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.entity.ChrysaorEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class ChrysaorClothingLayer extends RenderLayer<ChrysaorEntity, EntityModel<ChrysaorEntity>> {

    private static final ResourceLocation EMPTY_TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/empty.png");

    public ChrysaorClothingLayer(RenderLayerParent<ChrysaorEntity, EntityModel<ChrysaorEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       ChrysaorEntity entity, float limbSwing, float limbSwingAmount, float partialTicks,
                       float ageInTicks, float netHeadYaw, float headPitch) {

        String rawProf = entity.getProfessionName();
        // Checked on the raw string, before prefix stripping and lower-casing; any name containing
        // "none" or "nitwit" draws nothing.
        if (rawProf == null || rawProf.isEmpty() || rawProf.contains("none") || rawProf.contains("nitwit")) return;

        // Both prefix forms are removed wherever they occur before lower-casing, so "mca:farmer"
        // becomes "farmer".
        String profName = rawProf.replace("mca:", "").replace("mca.", "").toLowerCase();
        if (profName.equals("guard") || profName.equals("archer")) return;

        int variant = entity.getClothingVariant();
        // Cultists always use variant 0, whatever the entity reports.
        if (profName.equals("cultist")) variant = 0;

        // For example, farmer with variant 2 gives mca:skins/clothing/normal/male/farmer/2.png;
        // the male folder is used for every entity.
        ResourceLocation clothingTexture = ResourceLocation.fromNamespaceAndPath("mca", "skins/clothing/normal/male/" + profName + "/" + variant + ".png");

        try {
            // A missing resource or any exception from the lookup ends the method without drawing,
            // so an unknown profession or variant shows no clothing.
            if (Minecraft.getInstance().getResourceManager().getResource(clothingTexture).isEmpty()) return;
        } catch (Exception e) {
            return;
        }

        renderLayer(poseStack, buffer, packedLight, clothingTexture);
    }

    private void renderLayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ResourceLocation texture) {
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityTranslucent(texture));
        // The parent model is drawn with the pose it already has and no extra tint.
        this.getParentModel().renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
    }
}
