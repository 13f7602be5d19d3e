// Stand-in del juego (Minecraft 1.21.1): modelo de cabeza y cuerpo; de cría, cabeza grande y cuerpo a la mitad.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
    private final boolean scaleHead;
    private final float babyYHeadOffset, babyZHeadOffset, babyHeadScale, babyBodyScale, bodyYOffset;

    protected AgeableListModel(Function<ResourceLocation, RenderType> renderType, boolean scaleHead, float babyYHeadOffset,
                               float babyZHeadOffset, float babyHeadScale, float babyBodyScale, float bodyYOffset) {
        super(renderType);
        this.scaleHead = scaleHead; this.babyYHeadOffset = babyYHeadOffset; this.babyZHeadOffset = babyZHeadOffset;
        this.babyHeadScale = babyHeadScale; this.babyBodyScale = babyBodyScale; this.bodyYOffset = bodyYOffset;
    }

    protected abstract Iterable<ModelPart> headParts();
    protected abstract Iterable<ModelPart> bodyParts();

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
        if (!young) {
            headParts().forEach(p -> p.render(poseStack, buffer, light, overlay, color));
            bodyParts().forEach(p -> p.render(poseStack, buffer, light, overlay, color));
            return;
        }
        poseStack.pushPose();
        if (scaleHead) { float f = 1.5F / babyHeadScale; poseStack.scale(f, f, f); }
        poseStack.translate(0, babyYHeadOffset / 16, babyZHeadOffset / 16);
        headParts().forEach(p -> p.render(poseStack, buffer, light, overlay, color));
        poseStack.popPose();
        poseStack.pushPose();
        float f = 1 / babyBodyScale;
        poseStack.scale(f, f, f);
        poseStack.translate(0, bodyYOffset / 16, 0);
        bodyParts().forEach(p -> p.render(poseStack, buffer, light, overlay, color));
        poseStack.popPose();
    }
}
