// Stand-in del juego (Minecraft 1.21.1): dibuja un ítem; los que tienen renderer propio van a él, el resto es un cuadrado con su textura.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(BlockEntityWithoutLevelRenderer blockEntityRenderer) { this.blockEntityRenderer = blockEntityRenderer; }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() { return blockEntityRenderer; }

    /**
     * Level, entity and seed are ignored here; the game uses them to pick the item model's
     * overrides.
     */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        render(stack, context, false, poseStack, buffer, light, overlay);
    }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                             MultiBufferSource buffer, Level level, int light, int overlay, int seed) {
        render(stack, context, leftHand, poseStack, buffer, light, overlay);
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        if (stack.isEmpty()) return;
        IClientItemExtensions ext = IClientItemExtensions.of(stack.getItem());
        // Decided here by the item's client extensions; the game checks whether the baked model is
        // a custom renderer, after the display-context transform.
        if (ext != IClientItemExtensions.DEFAULT) {
            ext.getCustomRenderer().renderByItem(stack, context, poseStack, buffer, light, overlay);
            return;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // One flat textured square stands in for the game's baked model quads, display transform
        // and enchantment glint.
        VertexConsumer vc = buffer.getBuffer(RenderType.itemEntityTranslucentCull(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png")));
        PoseStack.Pose pose = poseStack.last();
        float[][] corners = {{-0.5F, -0.5F, 0, 1}, {0.5F, -0.5F, 1, 1}, {0.5F, 0.5F, 1, 0}, {-0.5F, 0.5F, 0, 0}};
        for (float[] c : corners) vc.addVertex(pose, c[0], c[1], 0).setColor(-1).setUv(c[2], c[3]).setOverlay(overlay).setLight(light).setNormal(pose, 0, 0, 1);
    }
}
