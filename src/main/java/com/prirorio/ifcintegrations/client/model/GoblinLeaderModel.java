/*
 * Leader variant. It takes the common goblin mesh, adds shoulder pads to the body and wraps it in
 * a 64 × 64 layer. The constructor and all posing come from GoblinModel and HumanoidModel.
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
 * Líder goblin, con hombreras.
 */
public class GoblinLeaderModel<T extends LivingEntity> extends GoblinModel<T> {
    /**
     * Has its own layer so the shoulder part is baked.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "goblin_leader"), "main");

    public GoblinLeaderModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = createGoblinMesh();
        // The 12 × 3 × 6 box spans x −6..6 and z −3..3. That is 2 wider per side and 1 deeper per
        // side than the 8 × 4 torso. It sits at y −1..2 near the top of the torso and follows body
        // rotation.
        mesh.getRoot().getChild("body").addOrReplaceChild("shoulders", CubeListBuilder.create().texOffs(32, 16)
                .addBox(-6.0F, -1.0F, -3.0F, 12.0F, 3.0F, 6.0F), PartPose.ZERO);
        // Keeps the 64 × 64 texture size shared by every goblin layer.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
