/*
 * Adds a tail under the player humanoid body and a fin under the tail, then poses the figure from
 * the siren entity's animation states. setupAnim first lets HumanoidModel pose everything, hides
 * the legs, and then overwrites the tail, fin, head and arm rotations. The attract block runs
 * after the sing block. When both states are started, the arm pitches come from attract while the
 * sing head tilt and arm roll stay. Getters expose the inherited head, body and arms.
 */
package com.prirorio.ifcintegrations.client.model;

import com.prirorio.ifcintegrations.client.ModModelLayers;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Sirena ahogada: cuerpo humanoide con una cola de pez en lugar de piernas. Las piernas existen
 * para que la armadura humanoide encaje, pero nunca se dibujan. Reproduce los AnimationState de la
 * sirena: nadar agita la cola, cantar alza la cabeza y junta los brazos, atraer los tiende hacia
 * delante.
 */
public class DrownedSirenModel<T extends DrownedSirenEntity> extends HumanoidModel<T> {
    /**
     * The layer location comes from ModModelLayers, not from this class.
     */
    public static final ModelLayerLocation LAYER_LOCATION = ModModelLayers.SIREN_LAYER;

    private final ModelPart tail;
    private final ModelPart fin;

    public DrownedSirenModel(ModelPart root) {
        super(root);
        // Tail and fin are children of body, so they follow the torso's rotation.
        this.tail = this.body.getChild("tail");
        this.fin = this.tail.getChild("fin");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition body = mesh.getRoot().getChild("body");
        // The 8 × 10 × 4 tail hangs from the bottom of the torso, 12 below the body pivot. The fin
        // is attached 10 further down, at the tail's end.
        PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(16, 32)
                .addBox(-4.0F, 0.0F, -2.0F, 8.0F, 10.0F, 4.0F), PartPose.offset(0.0F, 12.0F, 0.0F));
        tail.addOrReplaceChild("fin", CubeListBuilder.create().texOffs(40, 32)
                .addBox(-5.0F, 0.0F, -0.5F, 10.0F, 6.0F, 1.0F), PartPose.offset(0.0F, 10.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Public accessors for the protected humanoid parts.
     */
    public ModelPart getRealHead() { return this.head; }

    public ModelPart getBodySiren() { return this.body; }

    public ModelPart getRightArm() { return this.rightArm; }

    public ModelPart getLeftArm() { return this.leftArm; }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Set on every frame after super.setupAnim, so the legs are never visible.
        this.rightLeg.visible = false;
        this.leftLeg.visible = false;

        // En reposo la cola se mece despacio; nadando, rápido y con más amplitud.
        boolean swimming = entity.swimAnimationState.isStarted();
        // Idle: frequency 0.1 rad per tick and amplitude 0.15 rad. Swimming: 0.4 and 0.5.
        this.tail.xRot = Mth.sin(ageInTicks * (swimming ? 0.4F : 0.1F)) * (swimming ? 0.5F : 0.15F);
        // The fin bends half the tail angle in the same phase, and as a child this adds to the
        // tail's bend.
        this.fin.xRot = this.tail.xRot * 0.5F;

        if (entity.singAnimationState.isStarted()) {
            // These fixed values replace the look-based head pitch from super, so the head ignores
            // the view angle while singing.
            this.head.xRot = -0.35F;
            this.rightArm.xRot = -1.1F;
            this.leftArm.xRot = -1.1F;
            this.rightArm.zRot = 0.4F;
            this.leftArm.zRot = -0.4F;
        }
        if (entity.attractAnimationState.isStarted()) {
            // beckon swings ±0.2 rad around −1.5 with opposite signs on each arm, so the arms
            // alternate.
            float beckon = Mth.sin(ageInTicks * 0.3F) * 0.2F;
            this.rightArm.xRot = -1.5F + beckon;
            this.leftArm.xRot = -1.5F - beckon;
        }
    }
}
