/*
 * Holds a single model layer key, ifcintegrations:drowned_siren with layer name main, as a shared
 * constant.
 */
package com.prirorio.ifcintegrations.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

/**
 * Capa de modelo del Drowned Siren.
 */
public class ModModelLayers {

    public static final ModelLayerLocation SIREN_LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "drowned_siren"),
            "main"
    );
}
