/*
 * King variant. It takes the common goblin mesh, adds a crown to the head and wraps it in a 64 ×
 * 64 layer. The constructor and all posing come from GoblinModel and HumanoidModel.
 */
package com.prirorio.ifcintegrations.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Rey goblin, con corona.
 */
public class GoblinKingModel<T extends LivingEntity> extends GoblinModel<T> {
    /**
     * Has its own layer so the crown part is baked.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "goblin_king"), "main");

    public GoblinKingModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = createGoblinMesh();
        // The 8 × 3 × 8 box spans y −11..−8, right on top of the 8-tall head (y −8..0). With a
        // zero pose it turns with the head. UV starts at 32,16.
        mesh.getRoot().getChild("head").addOrReplaceChild("crown", CubeListBuilder.create().texOffs(32, 16)
                .addBox(-4.0F, -11.0F, -4.0F, 8.0F, 3.0F, 8.0F), PartPose.ZERO);
        // Keeps the 64 × 64 texture size shared by every goblin layer.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
