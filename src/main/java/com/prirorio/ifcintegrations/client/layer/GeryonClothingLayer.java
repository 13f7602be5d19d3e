/*
 * Draws an MCA profession clothing texture over a Geryon entity's model, with the same steps as
 * the Chrysaor clothing layer but no per-profession variant override. render builds the texture
 * path from the cleaned profession name and the clothing variant and confirms that the resource
 * exists. renderLayer then redraws the parent model with it in a translucent render type.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.entity.GeryonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class GeryonClothingLayer extends RenderLayer<GeryonEntity, EntityModel<GeryonEntity>> {

    public GeryonClothingLayer(RenderLayerParent<GeryonEntity, EntityModel<GeryonEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       GeryonEntity entity, float limbSwing, float limbSwingAmount, float partialTicks,
                       float ageInTicks, float netHeadYaw, float headPitch) {

        String rawProf = entity.getProfessionName();
        // Null, empty, "none" and "nitwit" names end the method before any lookup.
        if (rawProf == null || rawProf.isEmpty() || rawProf.contains("none") || rawProf.contains("nitwit")) return;

        String profName = rawProf.replace("mca:", "").replace("mca.", "").toLowerCase();
        // Guards and archers get no clothing from this layer.
        if (profName.equals("guard") || profName.equals("archer")) return;

        int variant = entity.getClothingVariant();

        // For example, "mca:baker" with variant 1 resolves to
        // mca:skins/clothing/normal/male/baker/1.png.
        ResourceLocation clothingTexture = ResourceLocation.fromNamespaceAndPath("mca", "skins/clothing/normal/male/" + profName + "/" + variant + ".png");

        try {
            // Drawing only happens when the resource manager finds the texture; an empty result or
            // any exception returns quietly.
            if (Minecraft.getInstance().getResourceManager().getResource(clothingTexture).isEmpty()) return;
        } catch (Exception e) {
            return;
        }

        renderLayer(poseStack, buffer, packedLight, clothingTexture);
    }

    private void renderLayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ResourceLocation texture) {
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityTranslucent(texture));
        this.getParentModel().renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
    }
}
