/*
 * Cat variant of the beast-man overlay. It reuses BeastManModel's mesh builder, animation and
 * rendering, and changes only the ear and tail dimensions.
 */
package com.prirorio.ifcintegrations.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Rasgos del hombre bestia felino: orejas cortas y anchas y una cola larga y caída.
 */
public class BeastManCatModel<T extends LivingEntity> extends BeastManModel<T> {
    /**
     * Has its own layer so the cat mesh is baked apart from the canine one.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "beast_man_cat"), "main");

    public BeastManCatModel(ModelPart modelPart) {
        super(modelPart);
    }

    public static LayerDefinition createBodyLayer() {
        // The base model uses (4, 1, 9, 0.6). Here the ears are 2 tall and 3 wide (2 × 1.5), and
        // the tail is 12 long with a 0.3 rad pitch.
        return createFeatures(2.0F, 1.5F, 12.0F, 0.3F);
    }
}
