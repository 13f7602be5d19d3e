// Réplica de MCA: renderer de las entidades con aspecto de aldeano MCA: el cuerpo lo dibujan sus capas; escala por genes y edad.
package net.conczin.mca.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.client.render.layer.ClothingLayer;
import net.conczin.mca.client.render.layer.FaceLayer;
import net.conczin.mca.client.render.layer.HairLayer;
import net.conczin.mca.client.render.layer.SkinLayer;
import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.VillagerLike;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class VillagerLikeEntityMCARenderer<T extends LivingEntity & VillagerLike<T>> extends LivingEntityRenderer<T, VillagerEntityModelMCA<T>> {
    public VillagerLikeEntityMCARenderer(EntityRendererProvider.Context ctx, VillagerEntityModelMCA<T> model) {
        super(ctx, model, 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) { return SkinLayer.skinTexture(entity); }

    /** Sin tipo de render: piel, cara, ropa y pelo los dibujan las capas. */
    @Override
    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) { return null; }

    @Override
    protected void scale(T entity, PoseStack pose, float partialTick) {
        float age = entity.getAgeState().getSize(), w = entity.getHorizontalScaleFactor() * age * 0.9375F;
        pose.scale(w, entity.getRawVerticalScaleFactor() * age * 0.9375F, w);
    }

    /** El renderer completo de un aldeano MCA: piel, cara, ropa y pelo. */
    public static <T extends LivingEntity & VillagerLike<T>> VillagerLikeEntityMCARenderer<T> villager(EntityRendererProvider.Context ctx) {
        VillagerLikeEntityMCARenderer<T> r = new VillagerLikeEntityMCARenderer<>(ctx, VillagerLikeEntityMCARenderer.<T>model(VillagerEntityModelMCA.bodyData(CubeDeformation.NONE)).hideWears());
        r.addLayer(new SkinLayer<>(r, r.getModel()));
        r.addLayer(new FaceLayer<>(r, VillagerLikeEntityMCARenderer.<T>model(VillagerEntityModelMCA.bodyData(new CubeDeformation(0.01F))).hideWears(), "normal"));
        r.addLayer(new ClothingLayer<>(r, model(VillagerEntityModelMCA.bodyData(new CubeDeformation(0.0625F))), "normal"));
        r.addLayer(new HairLayer<>(r, model(VillagerEntityModelMCA.hairData(new CubeDeformation(0.125F)))));
        return r;
    }

    private static <T extends LivingEntity & VillagerLike<T>> VillagerEntityModelMCA<T> model(MeshDefinition mesh) {
        return new VillagerEntityModelMCA<>(LayerDefinition.create(mesh, 64, 64).bakeRoot());
    }

    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntitiesMCA.MALE_VILLAGER, VillagerLikeEntityMCARenderer::<VillagerEntityMCA>villager);
        event.registerEntityRenderer(EntitiesMCA.FEMALE_VILLAGER, VillagerLikeEntityMCARenderer::<VillagerEntityMCA>villager);
    }
}
