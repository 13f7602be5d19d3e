/*
 * Draws the Oberon mob with a model baked from OberonModel.LAYER_LOCATION and one fixed texture.
 * It also adds an OberonRuneLayer, which is drawn after the base model.
 */
package com.prirorio.ifcintegrations.client.renderer.pixie;

import com.prirorio.ifcintegrations.client.layer.OberonRuneLayer;
import com.prirorio.ifcintegrations.client.model.OberonModel;
import com.prirorio.ifcintegrations.entity.pixie.OberonEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class OberonRenderer extends MobRenderer<OberonEntity, OberonModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/pixie/oberon.png"
            );

    public OberonRenderer(EntityRendererProvider.Context context) {
        // The 0.5F argument is the shadow radius passed to MobRenderer. The model is baked from
        // the context's model set, so its layer location has to be known to that set when this
        // renderer is built.
        super(
                context,
                new OberonModel(context.bakeLayer(OberonModel.LAYER_LOCATION)),
                0.5F
        );

        this.addLayer(new OberonRuneLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(OberonEntity entity) {
        // Every Oberon gets the same texture, whatever its state.
        return TEXTURE;
    }
}
