// Stand-in del juego (Minecraft 1.21.1): dibuja una entidad viva con su modelo animado y después sus capas.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override public M getModel() { return model; }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        // Fixed at zero here; the game reads the entity's attack swing.
        model.attackTime = 0;
        model.riding = entity.isPassenger();
        model.young = entity.isBaby();
        // Uses current values here; the game interpolates body yaw, head yaw and pitch by
        // partialTick.
        float bodyRot = entity.yBodyRot, netHeadYaw = entity.getYHeadRot() - bodyRot, headPitch = entity.getXRot();
        float ageInTicks = entity.tickCount + partialTick;
        // Scale is fixed at 1 here; the game first scales by the entity's own scale and passes
        // that on.
        setupRotations(entity, poseStack, ageInTicks, bodyRot, partialTick, 1.0F);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, poseStack, partialTick);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        float limbSwingAmount = 0, limbSwing = 0;
        if (!entity.isPassenger() && entity.isAlive()) {
            limbSwingAmount = Math.min(1, entity.walkAnimation.speed(partialTick));
            limbSwing = entity.walkAnimation.position(partialTick) * (entity.isBaby() ? 3 : 1);
        }
        model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
        model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Translucent and glowing are fixed false here; the game derives them from invisibility to
        // the viewer and the outline glow.
        RenderType type = getRenderType(entity, !entity.isInvisible(), false, false);
        if (type != null) {
            int overlay = OverlayTexture.pack(OverlayTexture.u(0), OverlayTexture.v(entity.hurtTime > 0 || entity.deathTime > 0));
            model.renderToBuffer(poseStack, buffer.getBuffer(type), packedLight, overlay, -1);
        }
        if (!entity.isSpectator()) {
            for (RenderLayer<T, M> layer : layers) {
                layer.render(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
            }
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = getTextureLocation(entity);
        return bodyVisible ? model.renderType(texture) : null;
    }

    protected void setupRotations(T entity, PoseStack poseStack, float ageInTicks, float bodyRot, float partialTick, float scale) {
        // The game also applies shaking, sleeping, spin-attack and upside-down rotations here.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
        if (entity.deathTime > 0) {
            float f = Math.min(1.0F, (float) Math.sqrt((entity.deathTime + partialTick - 1.0F) / 20.0F * 1.6F));
            poseStack.mulPose(Axis.ZP.rotationDegrees(f * 90.0F));
        }
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) { }
}
