/*
 * Draws an MCA villager's chosen hair texture over the harpy model. The tint comes from the first
 * of three sources that applies: a cycling rainbow for the RAINBOW trait, an explicit hair dye, or
 * the genetic hair color. The hair identifier is either an immersive_library reference, resolved
 * through SkinCache, or a plain resource location. Villagers with no hair identifier draw nothing,
 * and so do entities that are not MCA villagers.
 */
package com.prirorio.ifcintegrations.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.client.model.HarpyHumanModel;

import net.conczin.mca.client.gui.immersive_library.SkinCache;
import net.conczin.mca.client.resources.ColorPalette;
import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.DyeColor;

@SuppressWarnings("FieldCanBeLocal")
public class HarpyHairLayer extends RenderLayer<LivingEntity, EntityModel<LivingEntity>> {
    private final HarpyHumanModel model;

    public HarpyHairLayer(RenderLayerParent renderer, HarpyHumanModel model) {
        super(renderer);
        this.model = model;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {

        if (!(entity instanceof VillagerEntityMCA mca)) return;

        // Resolve Hair Identifier
        var identifier = mca.getHair();
        // Null or empty hair means the layer draws nothing, rather than falling back to a default
        // texture.
        if (identifier == null || identifier.isEmpty()) return;

        ResourceLocation textureId;
        if (identifier.startsWith("immersive_library:")) {
            // The text after the prefix must be a decimal integer; otherwise parseInt throws out
            // of render. For example, immersive_library:42 gives id 42.
            int id = Integer.parseInt(identifier.substring("immersive_library:".length()));
            textureId = SkinCache.getTextureIdentifier(id);
        } else {
            textureId = ResourceLocation.parse(identifier);
        }

        // Resolve Color
        int color = getHairColor(mca, tickDelta);

        // Render
        this.getParentModel().copyPropertiesTo(model);
        // Parent properties are copied before setupAnim so the pose is computed from the entity's
        // current shared state.
        this.model.setupAnim(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(textureId));
        this.model.renderToBuffer(poseStack, consumer, light, OverlayTexture.NO_OVERLAY, color);
    }

    /**
     * Returns an ARGB tint. The first matching rule wins, so the rainbow overrides any dye.
     */
    private int getHairColor(VillagerEntityMCA mca, float tickDelta) {
        // Handle Rainbow Trait
        if (mca.getTraits().hasTrait(Traits.RAINBOW)) {
            // The color index advances by one every 25 ticks, offset by entity id so that
            // villagers show different colors. For example, tickCount 60 with id 3 gives index 2 +
            // 3 = 5.
            int colorIndex = Math.abs(mca.tickCount) / 25 + mca.getId();
            int colorCount = DyeColor.values().length;
            // The modulo wraps the index through all dye colors. The secondary color is the next
            // one, wrapping from the last color back to 0.
            int primary = colorIndex % colorCount;
            int secondary = (colorIndex + 1) % colorCount;
            // Progress within the current 25-tick step, with tickDelta added for smooth frames.
            // For example, tickCount 60 with tickDelta 0.5 gives (10 + 0.5) / 25 = 0.42 of the way
            // from color 5 to color 6.
            float progress = Math.abs(mca.tickCount) % 25 + tickDelta;
            progress /= 25.0F;
            return FastColor.ARGB32.lerp(progress, Sheep.getColor(DyeColor.byId(primary)), Sheep.getColor(DyeColor.byId(secondary)));
        }

        // Handle Custom Dye
        int hairDye = mca.getHairDye();
        // -16777216 is the value treated as no dye. Any other value is returned unchanged as the
        // tint.
        if (hairDye != -16777216) {
            return hairDye;
        }

        // Default Generated Color
        float albinism = mca.getTraits().hasTrait(Traits.ALBINISM) ? 0.1F : 1.0F;
        return ColorPalette.HAIR.getColor(mca.getGenetics().getGene(Genetics.EUMELANIN) * albinism,
                mca.getGenetics().getGene(Genetics.PHEOMELANIN) * albinism, 0.0F);
    }
}
