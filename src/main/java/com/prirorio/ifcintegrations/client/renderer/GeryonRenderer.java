/*
 * Draws the geryon mob with its own model baked from GeryonModel.LAYER_LOCATION, a shadow radius
 * of 0.8 and one fixed texture for every entity. On top of the body it adds a clothing layer, held
 * items and armour drawn with the vanilla player inner and outer armour models, in that order.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.prirorio.ifcintegrations.client.layer.GeryonClothingLayer;
import com.prirorio.ifcintegrations.client.model.GeryonModel;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class GeryonRenderer extends MobRenderer {

    /**
     * Built once when the class loads and shared by all instances, since getTextureLocation never
     * varies it.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "textures/entity/gorgon/geryon.png"
            );

    /**
     * In the armour layer added below, the inner model is baked from the vanilla player inner
     * armour layer and the outer from the outer one, as in vanilla armour rendering.
     */
    public GeryonRenderer(EntityRendererProvider.Context ctx) {
        super(ctx,
                new GeryonModel(ctx.bakeLayer(GeryonModel.LAYER_LOCATION)),
                0.8f);   // large shadow

        // Clothing layer
        this.addLayer(new GeryonClothingLayer(this));

        // Held items
        this.addLayer(new ItemInHandLayer(this, ctx.getItemInHandRenderer()));

        // Armour layers using the vanilla humanoid model
        this.addLayer(new HumanoidArmorLayer(
                this,
                new HumanoidModel(ctx.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                new HumanoidModel(ctx.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
                ctx.getModelManager()
        ));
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
