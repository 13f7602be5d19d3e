// Réplica de MCA: base de las capas del aldeano: copia la pose del modelo padre y dibuja su textura teñida.
package net.conczin.mca.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.entity.VillagerLike;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class VillagerLayer<T extends LivingEntity & VillagerLike<T>, M extends VillagerEntityModelMCA<T>> extends RenderLayer<T, M> {
    public final M model;

    protected VillagerLayer(RenderLayerParent<T, M> renderer, M model) {
        super(renderer);
        this.model = model;
    }

    /** Textura de la capa; null = no se dibuja. */
    protected abstract ResourceLocation getSkin(T entity);

    protected int getColor(T entity) { return -1; }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ResourceLocation skin = getSkin(entity);
        if (skin == null || entity.isInvisible()) return;
        getParentModel().copyPropertiesTo(model);
        model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityTranslucent(skin)), light, OverlayTexture.NO_OVERLAY, getColor(entity));
    }

    static ResourceLocation parse(String id) { return id == null || id.isEmpty() ? null : ResourceLocation.parse(id); }
}
