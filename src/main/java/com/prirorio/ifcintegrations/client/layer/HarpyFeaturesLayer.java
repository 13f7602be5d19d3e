/*
 * Renders a separate features model in two passes, each with a texture chosen by gender. The first
 * pass draws an outer texture tinted with the same genetic hair color that the hair layer
 * computes. The second pass draws an inner texture without that tint. Entities that are not MCA
 * villagers still render, using the male textures and a white tint. Before drawing, the parent
 * model's shared properties are copied and the model is animated once, so both passes share one
 * pose.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.HarpyFeaturesModel;

import net.conczin.mca.client.resources.ColorPalette;
import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HarpyFeaturesLayer extends RenderLayer<LivingEntity, EntityModel<LivingEntity>> {

    private static final ResourceLocation TEXTURE_MALE = ResourceLocation.fromNamespaceAndPath(
            "ifcintegrations", "textures/entity/beast_man/harpy_features_male.png"
    );

    private static final ResourceLocation TEXTURE_FEMALE = ResourceLocation.fromNamespaceAndPath(
            "ifcintegrations", "textures/entity/beast_man/harpy_features_female.png"
    );
    private static final ResourceLocation INNER_TEXTURE_MALE = ResourceLocation.fromNamespaceAndPath(
            "ifcintegrations", "textures/entity/beast_man/harpy_features_inner_male.png"
    );

    private static final ResourceLocation INNER_TEXTURE_FEMALE = ResourceLocation.fromNamespaceAndPath(
            "ifcintegrations", "textures/entity/beast_man/harpy_features_inner_female.png"
    );

    private final HarpyFeaturesModel model;

    public HarpyFeaturesLayer(RenderLayerParent renderer, HarpyFeaturesModel model) {
        super(renderer);
        this.model = model;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {


        // False for any entity that is not a VillagerEntityMCA, so such entities get the male
        // textures.
        boolean isFemale = entity instanceof VillagerEntityMCA mca && mca.getGenetics().getGender() == Gender.FEMALE;


        // 0xFFFFFFFF keeps the texture's own colors; only MCA villagers get a genetic tint.
        int color = 0xFFFFFFFF; // Default white
        if (entity instanceof VillagerEntityMCA mca) {
            // Albinism scales both melanin genes to a tenth before the palette lookup. For
            // example, a eumelanin gene of 0.8 becomes 0.08.
            float albinism = mca.getTraits().hasTrait(Traits.ALBINISM) ? 0.1F : 1.0F;
            color = ColorPalette.HAIR.getColor(mca.getGenetics().getGene(Genetics.EUMELANIN) * albinism,
                    mca.getGenetics().getGene(Genetics.PHEOMELANIN) * albinism, 0.0F);
        }

        // The copy comes before setupAnim so the parent's shared state is in place when the pose
        // is computed. Both passes then reuse that single pose.
        this.getParentModel().copyPropertiesTo(this.model);
        this.model.setupAnim(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

        ResourceLocation texture = isFemale ? TEXTURE_FEMALE : TEXTURE_MALE;
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        // The outer pass is the only one that receives the computed tint.
        this.model.renderToBuffer(poseStack, consumer, light, OverlayTexture.NO_OVERLAY, color);

        ResourceLocation innerTexture = isFemale ? INNER_TEXTURE_FEMALE : INNER_TEXTURE_MALE;
        VertexConsumer innerConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(innerTexture));
        // No color argument is passed, so the inner texture is drawn without the genetic tint.
        this.model.renderToBuffer(poseStack, innerConsumer, light, OverlayTexture.NO_OVERLAY);
    }
}
