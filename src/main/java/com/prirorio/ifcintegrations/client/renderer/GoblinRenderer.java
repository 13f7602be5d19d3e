/*
 * Draws goblins with one of four baked models, swapped in per variant at the start of each render
 * call. The texture is chosen from the variant and the entity's gender. Scale stretches the model
 * by the ratio of the variant's width and height to the base size, then halves it for babies. All
 * four models are built once in the constructor and kept in fields.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.client.model.GoblinHobgoblinModel;
import com.prirorio.ifcintegrations.client.model.GoblinKingModel;
import com.prirorio.ifcintegrations.client.model.GoblinLeaderModel;
import com.prirorio.ifcintegrations.client.model.GoblinModel;
import com.prirorio.ifcintegrations.entity.GoblinEntity;

import net.conczin.mca.entity.ai.relationship.AgeState;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class GoblinRenderer extends MobRenderer<GoblinEntity, EntityModel<GoblinEntity>> {

    /**
     * BASE_WIDTH serves both as the shadow radius passed to the superclass and as the divisor for
     * the horizontal scale.
     */
    private static final float BASE_WIDTH = 0.5f;
    private static final float BASE_HEIGHT = 1.1f;

    /**
     * The common model is the one given to the superclass; the other three are baked separately
     * and only used through the swap in render.
     */
    private final GoblinModel<GoblinEntity> commonModel;
    private final GoblinLeaderModel<GoblinEntity> leaderModel;
    private final GoblinHobgoblinModel<GoblinEntity> hobgoblinModel;
    private final GoblinKingModel<GoblinEntity> kingModel;

    private static final ResourceLocation TEX_COMMON_MALE =
            texture("goblin/goblin_common_male.png");
    private static final ResourceLocation TEX_COMMON_FEMALE =
            texture("goblin/goblin_common_female.png");
    private static final ResourceLocation TEX_LEADER_MALE =
            texture("goblin/goblin_leader_male.png");
    private static final ResourceLocation TEX_LEADER_FEMALE =
            texture("goblin/goblin_leader_female.png");
    private static final ResourceLocation TEX_HOBGOBLIN_MALE =
            texture("goblin/hobgoblin_male.png");
    private static final ResourceLocation TEX_HOBGOBLIN_FEMALE =
            texture("goblin/hobgoblin_female.png");
    private static final ResourceLocation TEX_KING_MALE =
            texture("goblin/goblin_king_male.png");
    private static final ResourceLocation TEX_KING_FEMALE =
            texture("goblin/goblin_king_female.png");

    private static ResourceLocation texture(String path) {
        return ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/" + path);
    }

    public GoblinRenderer(EntityRendererProvider.Context context) {
        super(context, new GoblinModel<>(context.bakeLayer(GoblinModel.LAYER_LOCATION)), BASE_WIDTH);
        // model field is inherited from LivingEntityRenderer (protected M)
        this.commonModel = (GoblinModel<GoblinEntity>) this.model;
        // The leader, hobgoblin and king models come from their own model layers, so each variant
        // can have its own geometry.
        this.leaderModel = new GoblinLeaderModel<>(context.bakeLayer(GoblinLeaderModel.LAYER_LOCATION));
        this.hobgoblinModel = new GoblinHobgoblinModel<>(context.bakeLayer(GoblinHobgoblinModel.LAYER_LOCATION));
        this.kingModel = new GoblinKingModel<>(context.bakeLayer(GoblinKingModel.LAYER_LOCATION));
    }

    @Override
    public void render(GoblinEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // The base render reads this.model, so the swap has to happen before super.render is
        // called. Any variant not listed, including the common one, falls to the default branch
        // and uses commonModel.
        this.model = switch (entity.getGoblinVariant()) {
            default       -> commonModel;
            case LEADER   -> leaderModel;
            case HOBGOBLIN -> hobgoblinModel;
            case KING     -> kingModel;
        };
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    protected void scale(GoblinEntity entity, PoseStack poseStack, float partialTickTime) {
        GoblinEntity.GoblinVariant variant = entity.getGoblinVariant();
        // A variant of width 1.0 and height 2.2, for example, gives a scale of 2.0 on every axis;
        // a baby of that variant gets 1.0.
        float scaleXZ = variant.width / BASE_WIDTH;
        float scaleY = variant.height / BASE_HEIGHT;
        // Babies halve both ratios on top of the variant's own scale.
        if (entity.getAgeState() == AgeState.BABY) {
            float babyScale = 0.5f;
            scaleXZ *= babyScale;
            scaleY *= babyScale;
        }
        poseStack.scale(scaleXZ, scaleY, scaleXZ);
    }

    @Override
    public ResourceLocation getTextureLocation(GoblinEntity entity) {
        // Only MALE counts as male; any other gender gets the female texture.
        boolean male = entity.getGenetics().getGender() == Gender.MALE;
        // As in render, any variant not listed falls to the common textures.
        return switch (entity.getGoblinVariant()) {
            default       -> male ? TEX_COMMON_MALE   : TEX_COMMON_FEMALE;
            case LEADER   -> male ? TEX_LEADER_MALE   : TEX_LEADER_FEMALE;
            case HOBGOBLIN -> male ? TEX_HOBGOBLIN_MALE : TEX_HOBGOBLIN_FEMALE;
            case KING     -> male ? TEX_KING_MALE     : TEX_KING_FEMALE;
        };
    }
}
