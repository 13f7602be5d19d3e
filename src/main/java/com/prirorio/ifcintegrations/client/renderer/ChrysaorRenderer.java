/*
 * Draws the chrysaor mob with its own model baked from ChrysaorModel.LAYER_LOCATION, a shadow
 * radius of 0.5 and one fixed texture for every entity. On top of the body it adds a clothing
 * layer, held items and armour drawn with the vanilla player inner and outer armour models, in
 * that order.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.prirorio.ifcintegrations.client.layer.ChrysaorClothingLayer;
import com.prirorio.ifcintegrations.client.model.ChrysaorModel;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class ChrysaorRenderer extends MobRenderer {

    /**
     * Built once when the class loads and shared by all instances, since getTextureLocation never
     * varies it.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/gorgon/chrysaor.png"
            );

    public ChrysaorRenderer(EntityRendererProvider.Context ctx) {

        // The 0.5 passed here is the shadow radius under the mob.
        super(
                ctx,
                new ChrysaorModel(ctx.bakeLayer(ChrysaorModel.LAYER_LOCATION)),
                0.5f
        );

        // clothing
        addLayer(new ChrysaorClothingLayer(this));

        // items
        addLayer(new ItemInHandLayer(this, ctx.getItemInHandRenderer()));

        // armor
        this.addLayer(
                new HumanoidArmorLayer(
                        this,
                        new HumanoidModel(ctx.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                        new HumanoidModel(ctx.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
                        ctx.getModelManager()
                )
        );
    }

    /**
     * Returns the same texture whatever entity is passed, so any per-entity look must come from
     * the layers.
     */
    @Override
    public ResourceLocation getTextureLocation(Entity entity) {
        return TEXTURE;
    }
}
