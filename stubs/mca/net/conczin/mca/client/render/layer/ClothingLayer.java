// Réplica de MCA: capa de ropa: la ropa elegida para el aldeano, en el juego de ropa de la capa.
package net.conczin.mca.client.render.layer;

import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.entity.VillagerLike;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ClothingLayer<T extends LivingEntity & VillagerLike<T>, M extends VillagerEntityModelMCA<T>> extends VillagerLayer<T, M> {
    private final String variant;

    public ClothingLayer(RenderLayerParent<T, M> renderer, M model, String variant) {
        super(renderer, model);
        this.variant = variant;
    }

    @Override
    public ResourceLocation getSkin(T entity) {
        String clothes = entity.getClothes();
        return parse(clothes == null ? null : clothes.replace("/normal/", "/" + variant + "/"));
    }
}
