// Stand-in del juego (Minecraft 1.21.1): dibuja lo que la entidad lleva en cada mano, desde la mano del modelo.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        boolean right = entity.getMainArm() == HumanoidArm.RIGHT;
        ItemStack left = right ? entity.getOffhandItem() : entity.getMainHandItem();
        ItemStack rightStack = right ? entity.getMainHandItem() : entity.getOffhandItem();
        // No young-model handling here; the game shrinks held items to half size and moves them
        // for young parent models.
        renderArmWithItem(entity, rightStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, poseStack, buffer, packedLight);
        renderArmWithItem(entity, left, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, poseStack, buffer, packedLight);
    }

    protected void renderArmWithItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, HumanoidArm arm, PoseStack poseStack, MultiBufferSource buffer, int light) {
        // Un modelo sin manos (ArmedModel) no puede llevar nada.
        if (stack.isEmpty() || !((Object) getParentModel() instanceof ArmedModel armed)) return;
        boolean leftHand = arm == HumanoidArm.LEFT;
        poseStack.pushPose();
        armed.translateToHand(arm, poseStack);
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        poseStack.translate((leftHand ? -1 : 1) / 16.0F, 0.125F, -0.625F);
        itemInHandRenderer.renderItem(entity, stack, context, leftHand, poseStack, buffer, light);
        poseStack.popPose();
    }
}
