/*
 * The gorgon model typed to MCGorgonEntity. It uses the same mesh and animation as
 * MCGorgonMCAModel, under a separate layer location.
 */
package com.prirorio.ifcintegrations.client.model;

import com.prirorio.ifcintegrations.entity.MCGorgonEntity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * La gorgona salvaje: la misma figura que la gorgona MCA, en su propia capa.
 */
public class MCGorgonModel extends MCGorgonMCAModel<MCGorgonEntity> {
    /**
     * This layer must also be registered with a mesh that contains the four snake parts.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "mc_gorgon"), "main");

    public MCGorgonModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Delegates to the parent mesh, so any shape change there changes this model too.
        return MCGorgonMCAModel.createBodyLayer();
    }
}
