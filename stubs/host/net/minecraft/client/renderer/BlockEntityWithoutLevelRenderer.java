// Stand-in del juego (Minecraft 1.21.1): renderer de ítems con modelo de entidad.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing here, vanilla items included, unlike the game's renderer.
 */
public class BlockEntityWithoutLevelRenderer {
    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) { }

    /** Como el juego: solo sabe dibujar ítems vanilla (cofres, estandartes, el escudo vanilla...); para los demás no dibuja nada. */
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) { }
}
