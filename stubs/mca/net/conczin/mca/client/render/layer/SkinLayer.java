// Réplica de MCA: capa de piel: textura según el gen de piel y color según melanina y hemoglobina.
package net.conczin.mca.client.render.layer;

import net.conczin.mca.MCA;
import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.client.resources.ColorPalette;
import net.conczin.mca.entity.VillagerLike;
import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class SkinLayer<T extends LivingEntity & VillagerLike<T>, M extends VillagerEntityModelMCA<T>> extends VillagerLayer<T, M> {
    public SkinLayer(RenderLayerParent<T, M> renderer, M model) { super(renderer, model); }

    public static ResourceLocation skinTexture(VillagerLike<?> v) {
        int index = (int) Math.min(4, Math.max(0, v.getGenetics().getGene(Genetics.SKIN) * 5));
        return MCA.locate("skins/skin/" + v.getGenetics().getGender().getDataName() + "/" + index + ".png");
    }

    @Override
    protected ResourceLocation getSkin(T entity) { return skinTexture(entity); }

    @Override
    protected int getColor(T entity) {
        float albinism = entity.getTraits().hasTrait(Traits.ALBINISM) ? 0.1F : 1F;
        return ColorPalette.SKIN.getColor(entity.getGenetics().getGene(Genetics.MELANIN) * albinism,
                entity.getGenetics().getGene(Genetics.HEMOGLOBIN) * albinism, entity.getInfectionProgress());
    }
}
