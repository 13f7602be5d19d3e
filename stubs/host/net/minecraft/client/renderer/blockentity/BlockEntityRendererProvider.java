// Stand-in del juego (Minecraft 1.21.1): fábrica de renderers de block entity, con el contexto del cliente.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        private final BlockEntityRenderDispatcher dispatcher;
        private final EntityModelSet modelSet;
        private final Font font;

        /**
         * Holds fewer services than the game's context, which also gives the block, item and
         * entity renderers.
         */
        public Context(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet, Font font) { this.dispatcher = dispatcher; this.modelSet = modelSet; this.font = font; }

        public ModelPart bakeLayer(ModelLayerLocation layer) { return modelSet.bakeLayer(layer); }
        public Font getFont() { return font; }
    }
}
