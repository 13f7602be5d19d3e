/*
 * Hobgoblin variant. It takes the common goblin mesh, adds tusks to the head and wraps it in a 64
 * × 64 layer. The constructor and all posing come from GoblinModel and HumanoidModel.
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
 * Hobgoblin, con colmillos.
 */
public class GoblinHobgoblinModel<T extends LivingEntity> extends GoblinModel<T> {
    /**
     * Has its own layer so the extra tusk part is baked.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "goblin_hobgoblin"), "main");

    public GoblinHobgoblinModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = createGoblinMesh();
        // A 6 × 2 × 1 box at z −5, just in front of the head's front face (the head spans −4..4).
        // With a zero pose it turns with the head. UV starts at 32,16.
        mesh.getRoot().getChild("head").addOrReplaceChild("tusks", CubeListBuilder.create().texOffs(32, 16)
                .addBox(-3.0F, -3.0F, -5.0F, 6.0F, 2.0F, 1.0F), PartPose.ZERO);
        // Keeps the 64 × 64 texture size shared by every goblin layer.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
