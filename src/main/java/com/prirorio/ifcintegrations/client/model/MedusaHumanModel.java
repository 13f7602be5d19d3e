package com.prirorio.ifcintegrations.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Medusa en forma humana: humanoide con la disposición de 64x64 del jugador, para que la ropa de MCA, la armadura y
 * los objetos en mano encajen.
 */
public class MedusaHumanModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "medusa_human"), "main");

    public MedusaHumanModel(ModelPart root) {
        super(root);
    }

    /**
     * The plain player mesh with no inflation, on a 64x64 texture matching the skin layout.
     */
    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }
}
