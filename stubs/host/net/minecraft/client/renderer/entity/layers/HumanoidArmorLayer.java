// Stand-in del juego (Minecraft 1.21.1): dibuja la armadura puesta con los modelos interior (piernas) y exterior.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel, outerModel;

    /**
     * The model manager is unused here; the game takes the armor trim atlas from it.
     */
    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            renderArmorPiece(poseStack, buffer, entity, slot, packedLight, slot == EquipmentSlot.LEGS ? innerModel : outerModel);
        }
    }

    @SuppressWarnings("unchecked")
    private void renderArmorPiece(PoseStack poseStack, MultiBufferSource buffer, T entity, EquipmentSlot slot, int light, A model) {
        ItemStack stack = entity.getItemBySlot(slot);
        if (!(stack.getItem() instanceof ArmorItem armor) || armor.getEquipmentSlot() != slot) return;
        // El modelo padre puede no ser humanoide (tipos crudos): entonces la armadura queda en su pose de reposo.
        if ((Object) getParentModel() instanceof HumanoidModel<?> parent) ((HumanoidModel<T>) parent).copyPropertiesTo(model);
        // The game lets the item's client extensions replace this model and its texture.
        setPartVisibility(model, slot);
        boolean inner = slot == EquipmentSlot.LEGS;
        for (ArmorMaterial.Layer layer : armor.getMaterial().value().layers()) {
            // Each layer is drawn untinted here; the game tints dyeable layers with the item's dye
            // color, then adds trims and the enchantment glint.
            model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.armorCutoutNoCull(layer.texture(inner))), light, OverlayTexture.NO_OVERLAY, -1);
        }
    }

    protected void setPartVisibility(A model, EquipmentSlot slot) {
        model.setAllVisible(false);
        switch (slot) {
            case HEAD -> model.head.visible = model.hat.visible = true;
            case CHEST -> model.body.visible = model.rightArm.visible = model.leftArm.visible = true;
            case LEGS -> model.body.visible = model.rightLeg.visible = model.leftLeg.visible = true;
            case FEET -> model.rightLeg.visible = model.leftLeg.visible = true;
            default -> { }
        }
    }
}
