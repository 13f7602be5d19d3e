/*
 * Humanoid mesh with four thin boxes, snake0 to snake3, attached to the head. The constructor
 * looks them up by those names into the snakes array. setupAnim applies the humanoid pose and then
 * sways each snake, so the snakes also turn with the head.
 */
package com.prirorio.ifcintegrations.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Gorgona humanoide (armada: sostiene objetos) con cuatro serpientes por cabello que se mecen.
 */
public class MCGorgonMCAModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "gorgon_mca"), "main");

    /**
     * The length 4 must match the loop count in createBodyLayer. A larger array would ask getChild
     * for a part that does not exist.
     */
    private final ModelPart[] snakes = new ModelPart[4];

    public MCGorgonMCAModel(ModelPart root) {
        super(root);
        for (int i = 0; i < snakes.length; i++) {
            snakes[i] = this.head.getChild("snake" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition head = mesh.getRoot().getChild("head");
        // Dos serpientes a cada lado de la nuca, cayendo hacia atrás.
        for (int i = 0; i < 4; i++) {
            // x = −3, −1, 1, 3.
            float x = -3.0F + i * 2.0F;
            // Each snake is 1 × 7 × 1, hanging from y −7 at z 3.5, just inside the head's back
            // face at 4. It rests tilted back by 0.5 rad.
            head.addOrReplaceChild("snake" + i, CubeListBuilder.create().texOffs(32, 48)
                    .addBox(-0.5F, 0.0F, -0.5F, 1.0F, 7.0F, 1.0F), PartPose.offsetAndRotation(x, -7.0F, 3.5F, 0.5F, 0.0F, 0.0F));
        }
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        for (int i = 0; i < snakes.length; i++) {
            // Swings ±0.2 rad around the same 0.5 rest pitch set in the mesh. The +i phase offsets
            // each snake by 1 rad, so the four do not move in unison.
            snakes[i].xRot = 0.5F + Mth.sin(ageInTicks * 0.15F + i) * 0.2F;
            // Roll of ±0.15 rad at a slower rate, also offset per snake.
            snakes[i].zRot = Mth.cos(ageInTicks * 0.1F + i) * 0.15F;
        }
    }
}
