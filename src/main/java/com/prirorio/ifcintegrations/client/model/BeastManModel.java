/*
 * Builds and animates an ears-and-tail overlay. createFeatures makes a mesh that holds only a
 * root, an empty Head carrying two ears, and an empty Torso carrying a tail. The constructor
 * fetches head and tail from the baked part by those same names. Each frame setupAnim turns the
 * head to the view angles and sways the tail, and renderToBuffer draws the whole tree from root.
 * Subclasses change only the numbers passed to createFeatures.
 */
package com.prirorio.ifcintegrations.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Rasgos del hombre bestia canino: orejas en punta y cola, a juego con el cuerpo de MCA.
 */
public class BeastManModel<T extends LivingEntity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "beast_man"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart tail;

    public BeastManModel(ModelPart modelPart) {
        // These names must match createFeatures exactly, because getChild throws on an unknown
        // name.
        this.root = modelPart.getChild("root");
        this.head = root.getChild("Head");
        this.tail = root.getChild("Torso").getChild("tail");
    }

    public static LayerDefinition createBodyLayer() {
        return createFeatures(4.0F, 1.0F, 9.0F, 0.6F);
    }

    /**
     * Las orejas miden earHeight de alto y la cola tailLength de largo, inclinada tailPitch.
     */
    protected static LayerDefinition createFeatures(float earHeight, float earWidth, float tailLength, float tailPitch) {
        MeshDefinition meshdefinition = new MeshDefinition();
        // Root +24 and Head −24 cancel, so the head pivot sits at y 0. The torso pivot ends up at
        // y 12.
        PartDefinition root = meshdefinition.getRoot().addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        PartDefinition head = root.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, -24.0F, 0.0F));
        // The box spans −earWidth..earWidth across and rises earHeight above its pivot. With the
        // base values (4, 1) that gives a 2 × 4 × 1 ear. The pivots are 3 units either side of
        // centre and 8 up.
        head.addOrReplaceChild("rightEar", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-earWidth, -earHeight, -0.5F, earWidth * 2, earHeight, 1.0F), PartPose.offset(-3.0F, -8.0F, 0.0F));
        // mirror() flips the texture so the left ear reuses the right ear's UV area at 0,0.
        head.addOrReplaceChild("leftEar", CubeListBuilder.create().texOffs(0, 0).mirror()
                .addBox(-earWidth, -earHeight, -0.5F, earWidth * 2, earHeight, 1.0F), PartPose.offset(3.0F, -8.0F, 0.0F));
        PartDefinition torso = root.addOrReplaceChild("Torso", CubeListBuilder.create(), PartPose.offset(0.0F, -12.0F, 0.0F));
        // The 2 × 2 tail hangs tailLength down from a pivot 2 units behind the torso and is tilted
        // by tailPitch radians about X.
        torso.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 8)
                .addBox(-1.0F, 0.0F, 0.0F, 2.0F, tailLength, 2.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 2.0F, tailPitch, 0.0F, 0.0F));
        // The overlay uses its own 32 × 32 texture.
        return LayerDefinition.create(meshdefinition, 32, 32);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float age, float yaw, float pitch) {
        // Yaw and pitch arrive in degrees; model rotations are in radians.
        this.head.yRot = yaw * ((float) Math.PI / 180F);
        this.head.xRot = pitch * ((float) Math.PI / 180F);
        // La cola se mueve de lado a lado; más deprisa al andar.
        this.tail.yRot = (float) Math.sin(age * 0.2F) * (0.2F + limbSwingAmount * 0.3F);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        // Rendering from root draws the ears and tail with their parents' rotations applied.
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }
}
