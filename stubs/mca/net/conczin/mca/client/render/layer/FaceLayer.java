// Réplica de MCA: capa de cara: una de 22 caras por gen, con parpadeo y heterocromía.
package net.conczin.mca.client.render.layer;

import net.conczin.mca.MCA;
import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.entity.VillagerLike;
import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class FaceLayer<T extends LivingEntity & VillagerLike<T>, M extends VillagerEntityModelMCA<T>> extends VillagerLayer<T, M> {
    private final String variant;

    public FaceLayer(RenderLayerParent<T, M> renderer, M model, String variant) {
        super(renderer, model);
        this.variant = variant;
    }

    @Override
    protected ResourceLocation getSkin(T entity) {
        Genetics g = entity.getGenetics();
        int index = (int) Math.min(21, Math.max(0, g.getGene(Genetics.FACE) * 22));
        int time = entity.tickCount / 2 + (int) (g.getGene(Genetics.HEMOGLOBIN) * 65536F);
        boolean blink = time % 50 == 1 || time % 57 == 1 || entity.isSleeping() || entity.isDeadOrDying();
        String suffix = blink ? "_blink" : entity.getTraits().hasTrait(Traits.HETEROCHROMIA) ? "_hetero" : "";
        return MCA.locate("skins/face/" + variant + "/" + g.getGender().getDataName() + "/" + index + suffix + ".png");
    }
}
