// Réplica de Ice and Fire: renderer del hada; textura según su color y lo que lleva en la mano.
package com.iafenvoy.iceandfire.render.entity;

import com.iafenvoy.iceandfire.IceAndFire;
import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.render.entity.feature.PixieItemFeatureRenderer;
import com.iafenvoy.iceandfire.render.model.PixieModel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class PixieEntityRenderer extends MobRenderer<PixieEntity, PixieModel> {
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[5];

    static {
        for (int i = 0; i < 5; i++) TEXTURES[i] = IceAndFire.id("textures/entity/pixie/pixie_" + i + ".png");
    }

    public PixieEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new PixieModel(), 0.2F);
        this.addLayer(new PixieItemFeatureRenderer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PixieEntity entity) { return TEXTURES[Math.floorMod(entity.getColor(), 5)]; }

    @Override
    protected void scale(PixieEntity entity, PoseStack poseStack, float partialTick) {
        poseStack.scale(0.55F, 0.55F, 0.55F);
        if (entity.isOrderedToSit()) poseStack.translate(0.0F, 0.5F, 0.0F);
    }
}
