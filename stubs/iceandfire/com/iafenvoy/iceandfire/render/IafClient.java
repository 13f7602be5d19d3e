// Réplica de Ice and Fire: registra en el cliente los renderers de sus criaturas.
package com.iafenvoy.iceandfire.render;

import com.iafenvoy.iceandfire.IceAndFire;
import com.iafenvoy.iceandfire.entity.GhostEntity;
import com.iafenvoy.iceandfire.entity.GorgonEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.iafenvoy.iceandfire.render.entity.PixieEntityRenderer;
import com.iafenvoy.iceandfire.render.model.GhostModel;
import com.iafenvoy.iceandfire.render.model.GorgonModel;

import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class IafClient {
    private static final ResourceLocation GORGON = IceAndFire.id("textures/entity/gorgon/gorgon_passive.png"),
            GHOST = IceAndFire.id("textures/entity/ghost/ghost_white.png");

    public static void init(IEventBus modBus) { modBus.addListener(IafClient::onRenderers); }

    private static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Only three renderers here; Ice and Fire also renders sirens, stone statues and hydra
        // arrows.
        event.registerEntityRenderer(IafEntities.PIXIE.get(), PixieEntityRenderer::new);
        event.registerEntityRenderer(IafEntities.GORGON.get(), ctx -> new MobRenderer<GorgonEntity, GorgonModel>(ctx, new GorgonModel(), 0.5F) {
            @Override
            public ResourceLocation getTextureLocation(GorgonEntity entity) { return GORGON; }
        });
        event.registerEntityRenderer(IafEntities.GHOST.get(), ctx -> new MobRenderer<GhostEntity, GhostModel>(ctx, new GhostModel(0.0F), 0.0F) {
            @Override
            public ResourceLocation getTextureLocation(GhostEntity entity) { return GHOST; }
        });
    }
}
