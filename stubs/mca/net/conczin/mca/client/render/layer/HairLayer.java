// Réplica de MCA: capa de pelo: textura del aldeano (o de la biblioteca de skins) y color arcoíris, tinte o genes.
package net.conczin.mca.client.render.layer;

import net.conczin.mca.client.gui.immersive_library.SkinCache;
import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.client.resources.ColorPalette;
import net.conczin.mca.entity.VillagerLike;
import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HairLayer<T extends LivingEntity & VillagerLike<T>, M extends VillagerEntityModelMCA<T>> extends VillagerLayer<T, M> {
    private static final String LIBRARY = "immersive_library:";

    public HairLayer(RenderLayerParent<T, M> renderer, M model) { super(renderer, model); }

    @Override
    protected ResourceLocation getSkin(T entity) {
        String hair = entity.getHair();
        return hair != null && hair.startsWith(LIBRARY) ? SkinCache.getTextureIdentifier(Integer.parseInt(hair.substring(LIBRARY.length()))) : parse(hair);
    }

    @Override
    protected int getColor(T entity) {
        if (entity.getTraits().hasTrait(Traits.RAINBOW)) return 0xFF000000 | java.awt.Color.HSBtoRGB((entity.tickCount + entity.getId() * 25) % 400 / 400F, 0.7F, 1F);
        if (entity.getHairDye() != 0xFF000000) return entity.getHairDye();
        float albinism = entity.getTraits().hasTrait(Traits.ALBINISM) ? 0.1F : 1F;
        return ColorPalette.HAIR.getColor(entity.getGenetics().getGene(Genetics.EUMELANIN) * albinism,
                entity.getGenetics().getGene(Genetics.PHEOMELANIN) * albinism, 0F);
    }
}
