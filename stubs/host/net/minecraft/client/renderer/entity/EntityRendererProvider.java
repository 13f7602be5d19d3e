// Stand-in del juego (Minecraft 1.21.1): fábrica de renderers de un tipo de entidad, con el contexto del cliente.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final ItemInHandRenderer itemInHandRenderer;
        private final EntityModelSet modelSet;

        /**
         * Holds fewer services than the game's context, which also gives block rendering, the
         * resource manager and the font.
         */
        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, ItemInHandRenderer itemInHandRenderer, EntityModelSet modelSet) {
            this.entityRenderDispatcher = dispatcher; this.itemRenderer = itemRenderer; this.itemInHandRenderer = itemInHandRenderer;
            this.modelSet = modelSet;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
        public ItemRenderer getItemRenderer() { return itemRenderer; }
        public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }
        public ModelManager getModelManager() { return Minecraft.getInstance().getModelManager(); }
        public ModelPart bakeLayer(ModelLayerLocation layer) { return modelSet.bakeLayer(layer); }
    }
}
