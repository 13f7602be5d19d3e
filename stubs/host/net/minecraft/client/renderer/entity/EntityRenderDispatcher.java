// Stand-in del juego (Minecraft 1.21.1): tiene un renderer por tipo de entidad y dibuja entidades con él.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private final ItemRenderer itemRenderer;
    private final ItemInHandRenderer itemInHandRenderer;
    private final EntityModelSet entityModels;

    public EntityRenderDispatcher(Minecraft minecraft, ItemRenderer itemRenderer, Font font, EntityModelSet entityModels) {
        this.itemRenderer = itemRenderer;
        this.entityModels = entityModels;
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft, this, itemRenderer);
    }

    /** Crea de nuevo todos los renderers con las fábricas registradas (la recarga de recursos). */
    public void onResourceManagerReload() {
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this, itemRenderer, itemInHandRenderer, entityModels));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) { return (EntityRenderer<? super T>) renderers.get(entity.getType()); }

    public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        // Only the renderer's own drawing runs here; the game also applies the renderer's offset
        // and draws fire, shadows and debug hitboxes around this call.
        renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }
}
