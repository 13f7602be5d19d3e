// Stand-in del juego (Minecraft 1.21.1): renderer de una entidad.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    /**
     * Empty here; the game's version draws the entity's name tag when it should show.
     */
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) { }

    public abstract ResourceLocation getTextureLocation(T entity);
}
