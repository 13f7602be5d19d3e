/*
 * Draws extra body features on top of a beast-man entity's parent model, choosing a dog, cat or
 * deer model and its textures from the entity's kind, gender and albinism. The parent model's
 * state is copied into the chosen model, which is then animated and drawn. Dog and cat features
 * get an outer pass tinted with the villager's hair colour and an untinted inner pass, while deer
 * features get one untinted pass. Harpies get nothing from this layer.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.BeastManCatModel;
import com.prirorio.ifcintegrations.client.model.BeastManDeerModel;
import com.prirorio.ifcintegrations.client.model.BeastManModel;
import com.prirorio.ifcintegrations.entity.BeastManEntity;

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

public class BeastManFeaturesLayer extends RenderLayer<LivingEntity, EntityModel<LivingEntity>> {
    private static final ResourceLocation TEXTURE_MALE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/features_male.png");
    private static final ResourceLocation TEXTURE_FEMALE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/features_female.png");

    private static final ResourceLocation INNER_TEXTURE_MALE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/features_inner_male.png");
    private static final ResourceLocation INNER_TEXTURE_FEMALE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/features_inner_female.png");

    private static final ResourceLocation CAT_TEXTURE_MALE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/cat_features_male.png");
    private static final ResourceLocation CAT_TEXTURE_FEMALE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/cat_features_female.png");
    private static final ResourceLocation CAT_INNER_TEXTURE_MALE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/cat_features_inner_male.png");
    private static final ResourceLocation CAT_INNER_TEXTURE_FEMALE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/cat_features_inner_female.png");

    private static final ResourceLocation DEER_TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/deer_features.png");
    private static final ResourceLocation DEER_TEXTURE_ALBINO = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/beast_man/deer_features_albino.png");

    /**
     * The three feature models are passed in by the caller and reused for every entity this layer
     * draws, so each render overwrites their pose.
     */
    private final BeastManModel dogModel;
    private final BeastManCatModel catModel;
    private final BeastManDeerModel deerModel;

    public BeastManFeaturesLayer(RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> renderer,
                                 BeastManModel dogModel, BeastManCatModel catModel, BeastManDeerModel deerModel) {
        super(renderer);
        this.dogModel = dogModel;
        this.catModel = catModel;
        this.deerModel = deerModel;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress,
                       float headYaw, float headPitch) {

        // Each flag is false for any entity that is not a BeastManEntity; such an entity falls
        // through to the dog model with the gender-based textures.
        boolean isHarpy = entity instanceof BeastManEntity beastMan && beastMan.isHarpy();
        boolean isCat = entity instanceof BeastManEntity beastManCat && beastManCat.isFeline();
        boolean isDeer = entity instanceof BeastManEntity beastManDeer && beastManDeer.isCervid();

        // Gender and albinism come from the MCA genetics and traits, so a non-MCA entity counts as
        // male and not albino.
        boolean isFemale = entity instanceof VillagerEntityMCA villagerFemale && villagerFemale.getGenetics().getGender() == Gender.FEMALE;
        boolean isAlbino = entity instanceof VillagerEntityMCA villagerAlbino && villagerAlbino.getTraits().hasTrait(Traits.ALBINISM);

        if (isHarpy) return;

        // -1 sets every ARGB bit, an opaque white tint that leaves the texture unchanged when the
        // entity is not an MCA villager.
        int color = -1;
        if (entity instanceof VillagerEntityMCA villager) {
            // Albinism scales both melanin genes to a tenth before the hair palette lookup, giving
            // a much lighter colour; the third palette input is always 0.
            float albinism = isAlbino ? 0.1f : 1.0f;
            color = ColorPalette.HAIR.getColor(
                villager.getGenetics().getGene(Genetics.EUMELANIN) * albinism,
                villager.getGenetics().getGene(Genetics.PHEOMELANIN) * albinism,
                0
            );
        }

        // Deer features skip the hair tint and the inner texture and return after a single pass,
        // choosing only between the normal and albino texture.
        if (isDeer) {
            ResourceLocation deerTex = isAlbino ? DEER_TEXTURE_ALBINO : DEER_TEXTURE;
            // Copying properties first carries the parent's shared state, such as attack time and
            // the riding and young flags, into the feature model before setupAnim poses it.
            this.getParentModel().copyPropertiesTo(this.deerModel);
            this.deerModel.setupAnim(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

            VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(deerTex));
            this.deerModel.renderToBuffer(poseStack, consumer, light, OverlayTexture.NO_OVERLAY);
            return;
        }

        // Textures form a two by two table: cat or dog by kind and female or male by gender, each
        // with a matching inner texture.
        EntityModel activeModel = isCat ? catModel : dogModel;
        ResourceLocation texture;
        if (isCat) {
            texture = isFemale ? CAT_TEXTURE_FEMALE : CAT_TEXTURE_MALE;
        } else {
            texture = isFemale ? TEXTURE_FEMALE : TEXTURE_MALE;
        }
        ResourceLocation innerTexture;
        if (isCat) {
            innerTexture = isFemale ? CAT_INNER_TEXTURE_FEMALE : CAT_INNER_TEXTURE_MALE;
        } else {
            innerTexture = isFemale ? INNER_TEXTURE_FEMALE : INNER_TEXTURE_MALE;
        }

        this.getParentModel().copyPropertiesTo(activeModel);
        activeModel.setupAnim(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        // The outer pass carries the hair colour; the inner pass below reuses the same pose and
        // has no tint argument.
        activeModel.renderToBuffer(poseStack, consumer, light, OverlayTexture.NO_OVERLAY, color);

        VertexConsumer consumerInner = buffer.getBuffer(RenderType.entityCutoutNoCull(innerTexture));
        activeModel.renderToBuffer(poseStack, consumerInner, light, OverlayTexture.NO_OVERLAY);
    }
}
