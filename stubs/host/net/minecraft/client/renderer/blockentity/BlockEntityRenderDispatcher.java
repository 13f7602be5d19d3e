// Stand-in del juego (Minecraft 1.21.1): tiene un renderer por tipo de block entity y las dibuja con él.
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();
    private final Font font;
    private final EntityModelSet entityModelSet;

    public BlockEntityRenderDispatcher(Font font, EntityModelSet entityModelSet) { this.font = font; this.entityModelSet = entityModelSet; }

    /** Crea de nuevo los renderers con las fábricas registradas (la recarga de recursos). */
    public void onResourceManagerReload() {
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(this, entityModelSet, font));
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) { return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType()); }

    /** Dibuja con luz plena: el stand-in no calcula la luz del mundo. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        // Unlike the game, this does not require the block entity to have a level or be within
        // render range.
        if (renderer != null) renderer.render(blockEntity, partialTick, poseStack, buffer, 0xF000F0, OverlayTexture.NO_OVERLAY);
    }
}
