/*
 * Draws the drowned siren with its own model, a texture chosen by skin id and anger, and four
 * layers in this order: armour posed from the siren's head, body and arms with the legs always
 * hidden, held items, a tail overlay tinted per entity, and a profession overlay. The inherited
 * layer list is emptied first, so only these four run. Scale shrinks the model and its shadow
 * together according to the growth stage.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.client.layer.SirenProfessionLayer;
import com.prirorio.ifcintegrations.client.model.DrownedSirenModel;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;

import java.util.Random;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public class DrownedSirenRenderer extends MobRenderer<DrownedSirenEntity, DrownedSirenModel<DrownedSirenEntity>> {

    public DrownedSirenRenderer(EntityRendererProvider.Context context) {
        super(context, new DrownedSirenModel<>(context.bakeLayer(DrownedSirenModel.LAYER_LOCATION)), 0.5f);
        // Empties the layer list before anything is added, so only the layers added below draw, in
        // the order they are added.
        this.layers.clear();

        // Both armour models are captured by the anonymous layer below and reposed from the siren
        // model before each draw.
        HumanoidModel<DrownedSirenEntity> innerModel =
                new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR));
        HumanoidModel<DrownedSirenEntity> outerModel =
                new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));

        this.addLayer(new HumanoidArmorLayer<DrownedSirenEntity, DrownedSirenModel<DrownedSirenEntity>, HumanoidModel<DrownedSirenEntity>>(
                this, innerModel, outerModel, context.getModelManager()
        ) {
            @Override
            public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                               DrownedSirenEntity entity, float limbSwing,
                               float limbSwingAmount, float partialTicks,
                               float ageInTicks, float netHeadYaw, float headPitch) {
                // The armour models keep their own pose, so before each draw each shown part
                // copies the matching siren part; without this the armour would not follow the
                // siren's head, body and arms. Head and hat both copy getRealHead.
                DrownedSirenModel<DrownedSirenEntity> model = getParentModel();

                // head/hat
                innerModel.head.copyFrom(model.getRealHead());
                innerModel.hat.copyFrom(model.getRealHead());
                outerModel.head.copyFrom(model.getRealHead());
                outerModel.hat.copyFrom(model.getRealHead());

                // body
                innerModel.body.copyFrom(model.getBodySiren());
                outerModel.body.copyFrom(model.getBodySiren());

                // arms
                innerModel.rightArm.copyFrom(model.getRightArm());
                outerModel.rightArm.copyFrom(model.getRightArm());
                innerModel.leftArm.copyFrom(model.getLeftArm());
                outerModel.leftArm.copyFrom(model.getLeftArm());

                // hide legs (tail mode)
                innerModel.rightLeg.visible = false;
                // The parent shows the legs again for each leggings or boots piece, so
                // setPartVisibility below hides them once more before each draw.
                innerModel.leftLeg.visible = false;
                outerModel.rightLeg.visible = false;
                outerModel.leftLeg.visible = false;

                // With the parts posed, the parent layer draws each equipped armour slot using
                // these two models.
                super.render(poseStack, buffer, packedLight, entity,
                        limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
            }

            // The legs stay hidden for every slot, so leggings and boots draw nothing over the
            // tail.
            @Override
            protected void setPartVisibility(HumanoidModel<DrownedSirenEntity> armorModel, EquipmentSlot slot) {
                // The parent sets visibility for the slot first; the two lines after it then
                // override the legs.
                super.setPartVisibility(armorModel, slot);
                armorModel.rightLeg.visible = false;
                armorModel.leftLeg.visible = false;
            }
        });

        // Held items are drawn after the armour.
        this.addLayer(new ItemInHandLayer(this, context.getItemInHandRenderer()));
        // The tail and profession layers are added last, so they draw after armour and held items.
        this.addLayer(new TailLayer(this));
        this.addLayer(new SirenProfessionLayer(this)); // profession overlay
    }

    @Override
    protected void scale(DrownedSirenEntity entity, PoseStack poseStack, float partialTickTime) {
        // Stage 1, for example, gives 0.72, so the siren draws at 72 percent size with a shadow
        // radius of 0.36. Any stage other than 0, 1 or 2 draws at full size.
        float scale = switch (entity.getGrowthStage()) {
            case 0 -> 0.58F;  // smallest
            case 1 -> 0.72F;  // medium
            case 2 -> 0.86F;  // almost full
            default -> 1.0F;  // full size
        };
        poseStack.scale(scale, scale, scale);
        // Set on every call so the shadow follows the same factor, from 0.29 at stage 0 up to 0.5
        // at full size.
        this.shadowRadius = 0.5F * scale;
    }

    @Override
    public ResourceLocation getTextureLocation(DrownedSirenEntity entity) {
        // For skin id 2 an angry siren loads angry/sirena_2_angry.png and a calm one loads
        // base/sirena_2.png, both under textures/entity/drownedsiren/.
        String state = entity.isAngry()
                ? "angry/sirena_" + entity.getSkinId() + "_angry.png"
                : "base/sirena_" + entity.getSkinId() + ".png";

        return ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/drownedsiren/" + state);
    }

    /**
     * Redraws the whole siren model with the tail texture. The cutout, no-cull render type drops
     * fully transparent pixels and keeps back faces.
     */
    private static class TailLayer extends RenderLayer<DrownedSirenEntity, DrownedSirenModel<DrownedSirenEntity>> {

        private static final ResourceLocation TAIL_TEXTURE =
                ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/entity/drownedsiren/tail/drownedsiren_base.png");

        public TailLayer(DrownedSirenRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                           DrownedSirenEntity entity, float limbSwing, float limbSwingAmount,
                           float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            // tint the tail by UUID
            Random random = new Random(entity.getUUID().getLeastSignificantBits());
            // Seeding with the UUID's low bits gives the same siren the same colour every frame.
            // nextInt(75) returns 0 to 74, so each channel lands between 180 and 254 and the tint
            // stays pale.
            int red = 180 + random.nextInt(75);
            int green = 180 + random.nextInt(75);
            int blue = 180 + random.nextInt(75);
            // Packs the channels as opaque ARGB; red 200, green 190 and blue 250 give 0xFFC8BEFA.
            int tint = 0xFF000000 | (red << 16) | (green << 8) | blue;

            this.getParentModel().renderToBuffer(poseStack,
                    buffer.getBuffer(RenderType.entityCutoutNoCull(TAIL_TEXTURE)),
                    packedLight, OverlayTexture.NO_OVERLAY, tint);
        }
    }
}
