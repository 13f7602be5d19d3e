/*
 * Draws beast-man villagers with MCA's layered villager body: a base model without wear parts,
 * then skin, face, outfit, hair and an animal-features layer that carries three more models.
 * Render sends any BeastManEntity whose isHarpy is true to a separate HarpyRenderer, and every
 * other entity down the layered path. The outfit layer picks its texture per entity from gender
 * and outfit index. All models here are baked from mesh data at construction and reused every
 * frame.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.client.layer.BeastManFeaturesLayer;
import com.prirorio.ifcintegrations.client.model.BeastManCatModel;
import com.prirorio.ifcintegrations.client.model.BeastManDeerModel;
import com.prirorio.ifcintegrations.client.model.BeastManModel;
import com.prirorio.ifcintegrations.entity.BeastManEntity;

import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.client.render.VillagerLikeEntityMCARenderer;
import net.conczin.mca.client.render.layer.ClothingLayer;
import net.conczin.mca.client.render.layer.FaceLayer;
import net.conczin.mca.client.render.layer.HairLayer;
import net.conczin.mca.client.render.layer.SkinLayer;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class BeastManRenderer extends VillagerLikeEntityMCARenderer {

    /**
     * Built once in the constructor from the same context as this renderer, then reused for every
     * harpy draw.
     */
    private HarpyRenderer harpyRenderer;

    public BeastManRenderer(EntityRendererProvider.Context ctx) {
        // The base body uses no cube deformation, while each later layer bakes a slightly inflated
        // copy (0.01 face, 0.0625 outfit, 0.125 hair), so each shell sits just outside the one
        // beneath it and their faces do not fight for the same depth.
        super(ctx, createMCAModel(VillagerEntityModelMCA.bodyData(CubeDeformation.NONE)).hideWears());
        harpyRenderer = new HarpyRenderer(ctx);
        //Skin
        this.addLayer(new SkinLayer<>(this, (VillagerEntityModelMCA) this.model));
        //Faces
        this.addLayer(new FaceLayer<>(this, createMCAModel(VillagerEntityModelMCA.bodyData(new CubeDeformation(0.01f))).hideWears(), "normal"));

        //Outfits
          this.addLayer(new ClothingLayer(this, createMCAModel(VillagerEntityModelMCA.bodyData(new CubeDeformation(0.0625f))), "beast_man") {
            // For a BeastManEntity, a FEMALE gender gives "female" and any other gender gives
            // "male". For example, a female with outfit index 3 loads
            // ifcintegrations:textures/entity/beast_man/outfit_female_3.png.
            @Override
            public ResourceLocation getSkin(LivingEntity villager) {
                if (villager instanceof BeastManEntity bm) {
                    String gender = bm.getGenetics().getGender() == Gender.FEMALE ? "female" : "male";
                    return ResourceLocation.fromNamespaceAndPath(
                            "ifcintegrations", "textures/entity/beast_man/outfit_" + gender + "_" + bm.getOutfitIndex() + ".png");
                }
                // Any entity that is not a BeastManEntity keeps ClothingLayer's own texture
                // choice.
                return super.getSkin(villager);
            }
        });


        // Hair
        this.addLayer(new HairLayer<>(this, createMCAModel(VillagerEntityModelMCA.hairData(new CubeDeformation(0.125f)))));

        // Animals
        this.addLayer(new BeastManFeaturesLayer(this,
                new BeastManModel<>(BeastManModel.createBodyLayer().bakeRoot()),
                new BeastManCatModel<>(BeastManCatModel.createBodyLayer().bakeRoot()),
                new BeastManDeerModel<>(BeastManDeerModel.createBodyLayer().bakeRoot())));
    }

    /**
     * The harpy branch bypasses this renderer's model and every layer added above; only
     * HarpyRenderer draws that entity.
     */
    @Override
    public void render(LivingEntity entity, float entityYaw, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light) {
        if (entity instanceof BeastManEntity bm && bm.isHarpy()) {
            harpyRenderer.render(entity, entityYaw, tickDelta, matrices, vertexConsumers, light);
        } else {
            super.render(entity, entityYaw, tickDelta, matrices, vertexConsumers, light);
        }
    }

    /**
     * Bakes the mesh with a 64 by 64 texture size, shared by the body, face, outfit and hair
     * models.
     */
    private static VillagerEntityModelMCA createMCAModel(MeshDefinition data) {
        return new VillagerEntityModelMCA(LayerDefinition.create(data, 64, 64).bakeRoot());
    }
}
