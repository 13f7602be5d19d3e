/*
 * Overlays a profession outfit on the drowned siren model. The texture is chosen by the villager
 * profession name and the entity's visual layer number. Entities with no profession get no
 * overlay, and neither do outlaws, adventurers or mercenaries. A missing texture is skipped
 * silently rather than replaced with a placeholder.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.DrownedSirenModel;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerProfession;

public class SirenProfessionLayer extends RenderLayer<DrownedSirenEntity, DrownedSirenModel<DrownedSirenEntity>> {

    public SirenProfessionLayer(RenderLayerParent<DrownedSirenEntity, DrownedSirenModel<DrownedSirenEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, DrownedSirenEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        VillagerProfession profession = entity.getVillagerData().getProfession();
        // The NONE profession ends the layer early, before any string work.
        if (profession == VillagerProfession.NONE) return;

        // Get name (e.g. "bard")
        String fullPath = profession.toString();
        String profName = fullPath;

        if (fullPath.contains(":")) {
            String[] parts = fullPath.split(":");
            // Keeps the text after the first colon. Only parts[1] is used, so a second colon would
            // cut the name short.
            profName = parts[1];
        }
        // The mca. prefix is also dropped, so both the namespace and the prefix are removed before
        // lowercasing.
        profName = profName.replace("mca.", "").toLowerCase();

        if (profName.equals("outlaw") || profName.equals("adventurer") || profName.equals("mercenary")) {
            return;
        }

        // The visual layer number becomes the file name. For example, layer 2 gives
        // .../bard/2.png.
        String textureIndex = String.valueOf(entity.getVisualLayer());

        ResourceLocation professionTexture = ResourceLocation.fromNamespaceAndPath(
                "ifcintegrations",
                "textures/entity/drownedsiren/" + profName + "/" + textureIndex + ".png"
        );

        // Safely Check if Texture Exists; skip rendering if it doesn't
        try {
            // getResource returns an Optional. An empty result and an exception both skip the
            // draw.
            if (Minecraft.getInstance().getResourceManager().getResource(professionTexture).isEmpty()) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }

        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(professionTexture));
        // Drawn on the parent model's current pose in a cutout, unculled render type, with no
        // tint.
        this.getParentModel().renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
    }
}
