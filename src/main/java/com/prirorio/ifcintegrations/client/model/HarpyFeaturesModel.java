/*
 * Defines and animates an entity model with 64x64 texture mapping: a part tree of head planes, two
 * arms that each carry a wing-arm and a Wing with pluma groups, a tail, and two legs.
 * createBodyLayer builds that tree, and the constructor pulls the animated parts out of the baked
 * copy by the same child names, so the two must stay in step. setupAnim turns limb swing, age and
 * head angles into rotations on the arm, leg, tail and head pivots. For a BeastManEntity that is a
 * harpy with gravity off, it switches the arms to a flapping pose. renderToBuffer draws the whole
 * tree from root, picking up whatever rotations setupAnim last wrote.
 */
package com.prirorio.ifcintegrations.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirorio.ifcintegrations.entity.BeastManEntity;

import net.minecraft.client.model.HierarchicalModel;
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
 * Generic over any LivingEntity, so only the BeastManEntity check in setupAnim can select the
 * flight pose; for every other entity type the arms keep the walking and sway pose. Extending
 * HierarchicalModel means drawing and part lookup start from the single part returned by root().
 */
public class HarpyFeaturesModel<T extends LivingEntity> extends HierarchicalModel<T> {

    /**
     * Names the layer with namespace ifcintegrations, path harpy_features and layer main. The part
     * tree stored under this key has to be the one createBodyLayer builds, because the constructor
     * looks up children by the exact names created there.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(
                    ResourceLocation.fromNamespaceAndPath(
                            "ifcintegrations", "harpy_features"),
                    "main");

    /**
     * Holds the mesh's child named root, not the mesh root itself. Every other part below is
     * reached through it, and renderToBuffer draws from it, so each child part is drawn once as
     * part of its subtree.
     */
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart leftArm;
    /**
     * Each wing-arm part sits under its arm. Any rotation written to leftArm or rightArm in
     * setupAnim therefore also moves the wing-arm, the wing and everything under them.
     */
    private final ModelPart leftWingArm;
    private final ModelPart leftWing;
    private final ModelPart rightArm;
    private final ModelPart rightWingArm;
    private final ModelPart rightWing;
    private final ModelPart tail;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    /**
     * Resolves parts by path from the baked tree. Arms, wing-arms, wings and tail are reached
     * through Body, while Head and both legs hang directly off root. A name that does not match
     * createBodyLayer makes getChild fail here, at construction, rather than later at render time.
     */
    public HarpyFeaturesModel(ModelPart root) {

        // The argument is the layer's top-level part. this.root has to be assigned first, because
        // every lookup after it descends from it.
        this.root = root.getChild("root");
        this.head = this.root.getChild("Head");
        this.body = this.root.getChild("Body");
        // leftArm is fetched from body rather than root, matching the hierarchy, and the next line
        // reads the leftArm field. Moving these assignments out of order would call getChild on a
        // field that is still null.
        this.leftArm = body.getChild("LeftArm");
        this.leftWingArm = leftArm.getChild("LeftWingArm");
        this.leftWing = leftWingArm.getChild("Wing");
        this.rightArm = body.getChild("RightArm");
        this.rightWingArm = rightArm.getChild("RightWingArm");
        this.rightWing = rightWingArm.getChild("Wing2");
        this.tail = body.getChild("tail");
        this.leftLeg = this.root.getChild("LeftLeg");
        this.rightLeg = this.root.getChild("RightLeg");
    }

    /**
     * Builds the part tree in model units with y growing downward. Each child's offset is relative
     * to its parent's pivot, so positions add up along the chain. The cubes are static geometry;
     * only the pivots of Head, LeftArm, RightArm, tail and the two legs are rotated later.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition part = mesh.getRoot();

        // Offsetting root by 24 puts its pivot at the model's ground level, and children subtract
        // back up from there. For example, Head at -24 lands at y 0 and Body at -14 lands at y 10.
        PartDefinition root = part.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        PartDefinition Head = root.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, -24.0F, 0.0F));

        // Head_r1 to Head_r4 are zero-depth planes on the +x side, each with mirror() so its
        // texture is flipped. Head_r5 to Head_r8 repeat them on the -x side with x offsets and y
        // and z rotations negated and no mirror. The pairs share texture offsets: r1 with r8, r2
        // with r7, r3 with r6, and r4 with r5.
        Head.addOrReplaceChild("Head_r1", CubeListBuilder.create().texOffs(0, 11).mirror().addBox(0.0F, -2.0F, 0.0F, 4.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.0F, -0.5F, -2.0F, 0.0F, -0.5236F, -0.2182F));

        Head.addOrReplaceChild("Head_r2", CubeListBuilder.create().texOffs(0, 13).mirror().addBox(0.0F, -3.0F, 0.0F, 6.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.0F, -1.5F, -1.0F, 0.0F, -0.6981F, -0.4363F));

        Head.addOrReplaceChild("Head_r3", CubeListBuilder.create().texOffs(0, 25).mirror().addBox(0.0F, -2.0F, 0.0F, 7.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.0F, -2.5F, 0.0F, 0.0F, -0.9599F, -0.3054F));

        // A y rotation of -1.4835 rad is about -85 degrees, so this plane is turned nearly
        // side-on. Head_r5 uses +1.4835 for the opposite side.
        Head.addOrReplaceChild("Head_r4", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-1.0F, -3.0F, 0.0F, 5.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(4.0F, -3.5F, 1.0F, 0.0F, -1.4835F, 0.0F));

        Head.addOrReplaceChild("Head_r5", CubeListBuilder.create().texOffs(0, 16).addBox(-4.0F, -3.0F, 0.0F, 5.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.0F, -3.5F, 1.0F, 0.0F, 1.4835F, 0.0F));

        Head.addOrReplaceChild("Head_r6", CubeListBuilder.create().texOffs(0, 25).addBox(-7.0F, -2.0F, 0.0F, 7.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.0F, -2.5F, 0.0F, 0.0F, 0.9599F, 0.3054F));

        Head.addOrReplaceChild("Head_r7", CubeListBuilder.create().texOffs(0, 13).addBox(-6.0F, -3.0F, 0.0F, 6.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.0F, -1.5F, -1.0F, 0.0F, 0.6981F, 0.4363F));

        Head.addOrReplaceChild("Head_r8", CubeListBuilder.create().texOffs(0, 11).addBox(-4.0F, -2.0F, 0.0F, 4.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.0F, -0.5F, -2.0F, 0.0F, 0.5236F, 0.2182F));

        // Body has no cubes of its own and setupAnim never rotates it. It serves as the shared
        // pivot for the arms, the tail and the single box attached below.
        PartDefinition Body = root.addOrReplaceChild("Body", CubeListBuilder.create(), PartPose.offset(0.0F, -14.0F, 0.0F));

        // This is the only box attached directly to Body. Its pivot, 2.1 above Body's, lies at y
        // 7.9, and the 0.1745 rad x rotation tilts it by about 10 degrees.
        Body.addOrReplaceChild("hiplfluffM_r1", CubeListBuilder.create().texOffs(28, 19).addBox(-0.75F, -0.7F, -1.6F, 2.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.1F, 0.0F, 0.1745F, 0.0F, 0.0F));

        // LeftArm carries no cubes; it exists as the pivot that setupAnim rotates. With root at
        // 24, Body at -14 and this offset of (5, -8, 0), the pivot sits at (5, 2, 0) in
        // ground-based coordinates, and the whole arm subtree swings around that point.
        PartDefinition LeftArm = Body.addOrReplaceChild("LeftArm", CubeListBuilder.create(), PartPose.offset(5.0F, -8.0F, 0.0F));

        // LeftWingArm's offset of (-5, 22, 0) cancels the chain above it and brings its origin
        // back to (0, 24, 0). The coordinates under it, such as y -19.75, are therefore measured
        // from ground level, while everything still rotates about LeftArm's pivot.
        PartDefinition LeftWingArm = LeftArm.addOrReplaceChild("LeftWingArm", CubeListBuilder.create().texOffs(26, 40).addBox(4.575F, -13.45F, -1.8F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(26, 40).addBox(6.575F, -13.45F, -1.8F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(26, 40).addBox(5.575F, -13.95F, 0.2F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-5.0F, 22.0F, 0.0F));

        // CubeDeformation(0.2F) grows the box by 0.2 on every side, so the 4x2x4 box renders as
        // 4.4x2.4x4.4. Its texture mapping still uses the 4x2x4 size.
        LeftWingArm.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(29, 13).addBox(-1.625F, -1.0F, -2.375F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(5.625F, -19.75F, 0.375F, 0.0F, 0.0F, -0.0873F));

        // Boxes with a height of 0 are flat planes. The x rotation of 1.5708 rad is a quarter turn
        // about x.
        LeftWingArm.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(37, 37).addBox(-0.2F, -0.4F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, -20.25F, 1.75F, 1.5708F, -1.1781F, -1.6581F));

        LeftWingArm.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(37, 37).addBox(-1.0F, -0.3F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -20.25F, 1.75F, 1.5708F, -1.1781F, -1.6581F));

        LeftWingArm.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(37, 0).addBox(0.0F, -0.4F, -1.675F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(37, 37).addBox(-1.0F, -0.3F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -20.25F, -1.75F, -1.5708F, 1.1781F, -1.6406F));

        LeftWingArm.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(37, 37).addBox(-0.3F, -0.3F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, -20.25F, 0.5F, 0.0F, 0.0F, -0.7418F));

        LeftWingArm.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(37, 37).addBox(-1.0F, -0.5F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, -20.25F, 0.0F, 0.0F, 0.0F, -0.3927F));

        // Left_Arm_r1 is a 4x8x4 box shrunk by 0.22 on each side. Its pivot at (6, -19, 0) under
        // LeftWingArm is (6, 5, 0) in ground-based coordinates, so before rotations the box spans
        // roughly y 4 to 12.
        LeftWingArm.addOrReplaceChild("Left_Arm_r1", CubeListBuilder.create().texOffs(18, 0).addBox(-2.0F, -1.0F, -2.0F, 4.0F, 8.0F, 4.0F, new CubeDeformation(-0.22F)), PartPose.offsetAndRotation(6.0F, -19.0F, 0.0F, 0.0F, 0.0F, 0.0436F));

        // Wing is an empty pivot turned 1.4399 rad, about 82.5 degrees, around y, and every pluma
        // group below it inherits that turn.
        PartDefinition Wing = LeftWingArm.addOrReplaceChild("Wing", CubeListBuilder.create(), PartPose.offsetAndRotation(8.1F, -18.275F, 3.075F, 0.0F, 1.4399F, 0.0F));

        // pluma is the only group here with a plain offset and no rotation. Its cubes supply their
        // own x tilts, ranging from 0.4501 to 0.6683 rad.
        PartDefinition pluma = Wing.addOrReplaceChild("pluma", CubeListBuilder.create(), PartPose.offset(3.0F, 3.575F, -3.425F));

        pluma.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(18, 43).addBox(-0.6064F, -1.6931F, -0.5332F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.01F)), PartPose.offsetAndRotation(-0.5F, 5.6F, 5.3F, 0.6683F, 0.1074F, 0.1259F));

        pluma.addOrReplaceChild("cube_r8", CubeListBuilder.create().texOffs(18, 43).addBox(-0.6064F, -1.6931F, -0.5332F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.01F)), PartPose.offsetAndRotation(-0.4F, 5.25F, 5.9F, 0.4501F, 0.1074F, 0.1259F));

        pluma.addOrReplaceChild("cube_r9", CubeListBuilder.create().texOffs(18, 47).addBox(-1.05F, 5.0F, 2.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.1F, 1.25F, -0.25F, 0.581F, 0.1074F, 0.1259F));

        pluma.addOrReplaceChild("cube_r10", CubeListBuilder.create().texOffs(40, 26).addBox(-0.4486F, -2.3928F, -0.9124F, 1.0F, 4.0F, 2.0F, new CubeDeformation(-0.04F)), PartPose.offsetAndRotation(-0.5F, 2.55F, 3.85F, 0.4937F, 0.1074F, 0.1259F));

        pluma.addOrReplaceChild("cube_r11", CubeListBuilder.create().texOffs(40, 26).addBox(-0.4486F, -2.3928F, -0.9124F, 1.0F, 4.0F, 2.0F, new CubeDeformation(-0.04F)), PartPose.offsetAndRotation(-0.5F, 2.75F, 3.45F, 0.7119F, 0.1074F, 0.1259F));

        pluma.addOrReplaceChild("cube_r12", CubeListBuilder.create().texOffs(46, 26).addBox(-1.0F, 1.0F, 1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.1F, 1.0F, 0.25F, 0.581F, 0.1074F, 0.1259F));

        pluma.addOrReplaceChild("cube_r13", CubeListBuilder.create().texOffs(18, 37).addBox(-1.0F, -1.0F, 0.0F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.581F, 0.1074F, 0.1259F));

        // pluma2 tilts 0.2618 rad, about 15 degrees, around x. cube_r15 and cube_r16 under it
        // share one identical pose, so changing one pose without the other separates their boxes.
        PartDefinition pluma2 = Wing.addOrReplaceChild("pluma2", CubeListBuilder.create(), PartPose.offsetAndRotation(3.05F, 1.575F, -2.625F, 0.2618F, 0.0F, 0.0F));

        pluma2.addOrReplaceChild("cube_r14", CubeListBuilder.create().texOffs(32, 41).addBox(-1.0F, 2.0F, 0.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(-0.005F))
                .texOffs(40, 32).addBox(-1.0F, -1.0F, 0.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(-0.01F)), PartPose.offsetAndRotation(0.0F, 0.15F, 0.05F, 0.7066F, 0.1058F, 0.0762F));

        pluma2.addOrReplaceChild("cube_r15", CubeListBuilder.create().texOffs(36, 41).addBox(-1.0F, 2.0F, 1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.05F, -0.35F, 0.2F, 0.5059F, 0.1058F, 0.0762F));

        pluma2.addOrReplaceChild("cube_r16", CubeListBuilder.create().texOffs(40, 32).addBox(-1.0F, -1.0F, 0.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.05F, -0.35F, 0.2F, 0.5059F, 0.1058F, 0.0762F));

        // pluma3 through pluma6 all use this identical pose and differ only in their child boxes.
        // Changing one of these pivots moves only that group, so the groups no longer line up.
        PartDefinition pluma3 = Wing.addOrReplaceChild("pluma3", CubeListBuilder.create(), PartPose.offsetAndRotation(3.7F, 0.575F, -2.625F, 0.262F, 0.0337F, 0.009F));

        pluma3.addOrReplaceChild("cube_r17", CubeListBuilder.create().texOffs(6, 35).addBox(-1.02F, 6.0F, -0.01F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.015F)), PartPose.offsetAndRotation(0.0F, -0.45F, -0.95F, 0.7918F, 0.0562F, 0.0714F));

        pluma3.addOrReplaceChild("cube_r18", CubeListBuilder.create().texOffs(42, 19).addBox(-1.02F, 2.0F, -0.01F, 1.0F, 4.0F, 1.0F, new CubeDeformation(-0.01F)), PartPose.offsetAndRotation(0.0F, 0.05F, -0.45F, 0.7935F, 0.0562F, 0.0714F));

        pluma3.addOrReplaceChild("cube_r19", CubeListBuilder.create().texOffs(46, 32).addBox(-1.02F, -0.75F, -0.01F, 1.0F, 3.0F, 2.0F, new CubeDeformation(-0.01F)), PartPose.offsetAndRotation(0.0F, 0.15F, -0.35F, 0.8013F, 0.0562F, 0.0714F));

        pluma3.addOrReplaceChild("cube_r20", CubeListBuilder.create().texOffs(46, 19).addBox(-0.97F, 3.04F, 1.05F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.05F, -1.4F, -0.5F, 0.5048F, 0.0581F, 0.0745F));

        pluma3.addOrReplaceChild("cube_r21", CubeListBuilder.create().texOffs(46, 32).addBox(-0.97F, 0.25F, 0.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.05F, -1.15F, -0.3F, 0.5048F, 0.0581F, 0.0745F));

        PartDefinition pluma4 = Wing.addOrReplaceChild("pluma4", CubeListBuilder.create(), PartPose.offsetAndRotation(3.7F, 0.575F, -2.625F, 0.262F, 0.0337F, 0.009F));

        pluma4.addOrReplaceChild("cube_r22", CubeListBuilder.create().texOffs(50, 19).addBox(-0.96F, 2.71F, -1.16F, 1.0F, 4.0F, 1.0F, new CubeDeformation(-0.009F))
                .texOffs(40, 32).addBox(-0.96F, 0.26F, -1.16F, 1.0F, 3.0F, 2.0F, new CubeDeformation(-0.009F)), PartPose.offsetAndRotation(-0.45F, -3.0F, -0.55F, 0.9597F, 0.0213F, 0.0728F));

        pluma4.addOrReplaceChild("cube_r23", CubeListBuilder.create().texOffs(22, 47).addBox(-0.97F, 3.39F, 1.02F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.45F, -3.0F, -0.55F, 0.6281F, 0.0213F, 0.0728F));

        pluma4.addOrReplaceChild("cube_r24", CubeListBuilder.create().texOffs(40, 32).addBox(-0.97F, 0.43F, -0.04F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.45F, -3.0F, -0.55F, 0.6456F, 0.0213F, 0.0728F));

        PartDefinition pluma5 = Wing.addOrReplaceChild("pluma5", CubeListBuilder.create(), PartPose.offsetAndRotation(3.7F, 0.575F, -2.625F, 0.262F, 0.0337F, 0.009F));

        pluma5.addOrReplaceChild("cube_r25", CubeListBuilder.create().texOffs(22, 43).addBox(-0.3477F, -1.3612F, -0.48F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.005F)), PartPose.offsetAndRotation(-0.9F, 6.4F, 3.3F, 0.2191F, 0.1016F, 0.0979F));

        pluma5.addOrReplaceChild("cube_r26", CubeListBuilder.create().texOffs(0, 35).addBox(-0.97F, 0.38F, 1.46F, 1.0F, 9.0F, 2.0F, new CubeDeformation(-0.005F)), PartPose.offsetAndRotation(0.1F, -2.5F, -1.65F, 0.2103F, 0.1016F, 0.0979F));

        pluma5.addOrReplaceChild("cube_r27", CubeListBuilder.create().texOffs(26, 44).addBox(-0.97F, 8.73F, -0.04F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.001F))
                .texOffs(34, 26).addBox(-0.97F, 0.38F, -0.04F, 1.0F, 9.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.1F, -2.5F, -1.65F, 0.3674F, 0.1016F, 0.0979F));

        PartDefinition pluma6 = Wing.addOrReplaceChild("pluma6", CubeListBuilder.create(), PartPose.offsetAndRotation(3.7F, 0.575F, -2.625F, 0.262F, 0.0337F, 0.009F));

        // A negative deformation such as -0.008 shrinks the box slightly. As a result, its faces
        // do not coincide exactly with those of the boxes it overlaps.
        pluma6.addOrReplaceChild("cube_r28", CubeListBuilder.create().texOffs(38, 9).addBox(-1.0332F, -0.9695F, -1.029F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.008F)), PartPose.offsetAndRotation(-0.95F, 13.3F, 0.5F, -0.5585F, 0.1727F, 0.0925F));

        pluma6.addOrReplaceChild("cube_r29", CubeListBuilder.create().texOffs(44, 41).addBox(-0.8311F, -0.15F, -0.96F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.007F)), PartPose.offsetAndRotation(-0.65F, 10.3F, 1.8F, -0.4014F, 0.1727F, 0.0925F));

        // cube_r30 stacks three boxes in one part, so all three share one pivot and rotation. The
        // 12-high box and the 11-high box beside it differ in depth and texture region.
        pluma6.addOrReplaceChild("cube_r30", CubeListBuilder.create().texOffs(14, 37).addBox(-0.4467F, -0.35F, 1.7313F, 1.0F, 11.0F, 1.0F, new CubeDeformation(-0.005F))
                .texOffs(34, 9).addBox(-0.4467F, 11.65F, 0.0813F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(28, 26).addBox(-0.4467F, -0.35F, 0.0813F, 1.0F, 12.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.65F, -0.25F, -1.55F, 0.0785F, 0.1727F, 0.0925F));

        // The right side mirrors the left: x offsets are negated, y and z rotations flip sign, and
        // every box calls mirror() so its texture is flipped to match. This pivot lands at (-5, 2,
        // 0) in ground-based coordinates.
        PartDefinition RightArm = Body.addOrReplaceChild("RightArm", CubeListBuilder.create(), PartPose.offset(-5.0F, -8.0F, 0.0F));

        // RightWingArm's offset of (5, 22, 0) returns its origin to (0, 24, 0), as on the left.
        // The boxes are mirrored about x: 4.575 on the left becomes -5.575 here, because a 1-wide
        // box starting at -5.575 ends at -4.575.
        PartDefinition RightWingArm = RightArm.addOrReplaceChild("RightWingArm", CubeListBuilder.create().texOffs(26, 40).mirror().addBox(-5.575F, -13.45F, -1.8F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false)
                .texOffs(26, 40).mirror().addBox(-7.575F, -13.45F, -1.8F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false)
                .texOffs(26, 40).mirror().addBox(-6.575F, -13.95F, 0.2F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offset(5.0F, 22.0F, 0.0F));

        // A mirrored box keeps its width, so its starting corner shifts. The left cube_r1 box
        // starts at -1.625 with width 4; this one starts at -2.375 and ends at 1.625.
        RightWingArm.addOrReplaceChild("cube_r31", CubeListBuilder.create().texOffs(29, 13).mirror().addBox(-2.375F, -1.0F, -2.375F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.2F)).mirror(false), PartPose.offsetAndRotation(-5.625F, -19.75F, 0.375F, 0.0F, 0.0F, 0.0873F));

        RightWingArm.addOrReplaceChild("cube_r32", CubeListBuilder.create().texOffs(37, 37).mirror().addBox(-1.8F, -0.4F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-5.5F, -20.25F, 1.75F, 1.5708F, 1.1781F, 1.6581F));

        RightWingArm.addOrReplaceChild("cube_r33", CubeListBuilder.create().texOffs(37, 37).mirror().addBox(-1.0F, -0.3F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-6.0F, -20.25F, 1.75F, 1.5708F, 1.1781F, 1.6581F));

        RightWingArm.addOrReplaceChild("cube_r34", CubeListBuilder.create().texOffs(37, 0).mirror().addBox(-2.0F, -0.4F, -1.675F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false)
                .texOffs(37, 37).mirror().addBox(-1.0F, -0.3F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-6.0F, -20.25F, -1.75F, -1.5708F, -1.1781F, 1.6406F));

        RightWingArm.addOrReplaceChild("cube_r35", CubeListBuilder.create().texOffs(37, 37).mirror().addBox(-1.7F, -0.3F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-7.75F, -20.25F, 0.5F, 0.0F, 0.0F, 0.7418F));

        RightWingArm.addOrReplaceChild("cube_r36", CubeListBuilder.create().texOffs(37, 37).mirror().addBox(-1.0F, -0.5F, -1.975F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-7.75F, -20.25F, 0.0F, 0.0F, 0.0F, 0.3927F));

        RightWingArm.addOrReplaceChild("Right_Arm_r1", CubeListBuilder.create().texOffs(18, 0).mirror().addBox(-2.0F, -1.0F, -2.0F, 4.0F, 8.0F, 4.0F, new CubeDeformation(-0.22F)).mirror(false), PartPose.offsetAndRotation(-6.0F, -19.0F, 0.0F, 0.0F, 0.0F, -0.0436F));

        // Wing2 turns -1.4399 rad around y, the mirror of Wing's 1.4399.
        PartDefinition Wing2 = RightWingArm.addOrReplaceChild("Wing2", CubeListBuilder.create(), PartPose.offsetAndRotation(-8.1F, -18.275F, 3.075F, 0.0F, -1.4399F, 0.0F));

        PartDefinition pluma7 = Wing2.addOrReplaceChild("pluma7", CubeListBuilder.create(), PartPose.offset(-3.0F, 3.575F, -3.425F));

        pluma7.addOrReplaceChild("cube_r37", CubeListBuilder.create().texOffs(18, 43).mirror().addBox(-0.3936F, -1.6931F, -0.5332F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.01F)).mirror(false), PartPose.offsetAndRotation(0.5F, 5.6F, 5.3F, 0.6683F, -0.1074F, -0.1259F));

        pluma7.addOrReplaceChild("cube_r38", CubeListBuilder.create().texOffs(18, 43).mirror().addBox(-0.3936F, -1.6931F, -0.5332F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.01F)).mirror(false), PartPose.offsetAndRotation(0.4F, 5.25F, 5.9F, 0.4501F, -0.1074F, -0.1259F));

        // Not every mirrored box reuses the left side's texture region. cube_r39 reads from (18,
        // 43) where cube_r9 reads from (18, 47), and cube_r42, cube_r45, cube_r49, cube_r50,
        // cube_r51, cube_r52, cube_r53 and cube_r57 also differ from their left counterparts, so
        // texture edits need checking on both sides.
        pluma7.addOrReplaceChild("cube_r39", CubeListBuilder.create().texOffs(18, 43).mirror().addBox(0.05F, 5.0F, 2.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.1F, 1.25F, -0.25F, 0.581F, -0.1074F, -0.1259F));

        pluma7.addOrReplaceChild("cube_r40", CubeListBuilder.create().texOffs(40, 26).mirror().addBox(-0.5514F, -2.3928F, -0.9124F, 1.0F, 4.0F, 2.0F, new CubeDeformation(-0.04F)).mirror(false), PartPose.offsetAndRotation(0.5F, 2.55F, 3.85F, 0.4937F, -0.1074F, -0.1259F));

        pluma7.addOrReplaceChild("cube_r41", CubeListBuilder.create().texOffs(40, 26).mirror().addBox(-0.5514F, -2.3928F, -0.9124F, 1.0F, 4.0F, 2.0F, new CubeDeformation(-0.04F)).mirror(false), PartPose.offsetAndRotation(0.5F, 2.75F, 3.45F, 0.7119F, -0.1074F, -0.1259F));

        pluma7.addOrReplaceChild("cube_r42", CubeListBuilder.create().texOffs(40, 26).mirror().addBox(0.0F, 1.0F, 1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.1F, 1.0F, 0.25F, 0.581F, -0.1074F, -0.1259F));

        pluma7.addOrReplaceChild("cube_r43", CubeListBuilder.create().texOffs(18, 37).mirror().addBox(0.0F, -1.0F, 0.0F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.581F, -0.1074F, -0.1259F));

        PartDefinition pluma8 = Wing2.addOrReplaceChild("pluma8", CubeListBuilder.create(), PartPose.offsetAndRotation(-3.05F, 1.575F, -2.625F, 0.2618F, 0.0F, 0.0F));

        pluma8.addOrReplaceChild("cube_r44", CubeListBuilder.create().texOffs(32, 41).mirror().addBox(0.0F, 2.0F, 0.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(-0.005F)).mirror(false)
                .texOffs(40, 32).mirror().addBox(0.0F, -1.0F, 0.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(-0.01F)).mirror(false), PartPose.offsetAndRotation(0.0F, 0.15F, 0.05F, 0.7066F, -0.1058F, -0.0762F));

        pluma8.addOrReplaceChild("cube_r45", CubeListBuilder.create().texOffs(32, 41).mirror().addBox(0.0F, 2.0F, 1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-0.05F, -0.35F, 0.2F, 0.5059F, -0.1058F, -0.0762F));

        pluma8.addOrReplaceChild("cube_r46", CubeListBuilder.create().texOffs(40, 32).mirror().addBox(0.0F, -1.0F, 0.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-0.05F, -0.35F, 0.2F, 0.5059F, -0.1058F, -0.0762F));

        PartDefinition pluma9 = Wing2.addOrReplaceChild("pluma9", CubeListBuilder.create(), PartPose.offsetAndRotation(-3.7F, 0.575F, -2.625F, 0.262F, -0.0337F, -0.009F));

        pluma9.addOrReplaceChild("cube_r47", CubeListBuilder.create().texOffs(6, 35).mirror().addBox(0.02F, 6.0F, -0.01F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.015F)).mirror(false), PartPose.offsetAndRotation(0.0F, -0.45F, -0.95F, 0.7918F, -0.0562F, -0.0714F));

        pluma9.addOrReplaceChild("cube_r48", CubeListBuilder.create().texOffs(42, 19).mirror().addBox(0.02F, 2.0F, -0.01F, 1.0F, 4.0F, 1.0F, new CubeDeformation(-0.01F)).mirror(false), PartPose.offsetAndRotation(0.0F, 0.05F, -0.45F, 0.7935F, -0.0562F, -0.0714F));

        pluma9.addOrReplaceChild("cube_r49", CubeListBuilder.create().texOffs(40, 32).mirror().addBox(0.02F, -0.75F, -0.01F, 1.0F, 3.0F, 2.0F, new CubeDeformation(-0.01F)).mirror(false), PartPose.offsetAndRotation(0.0F, 0.15F, -0.35F, 0.8013F, -0.0562F, -0.0714F));

        pluma9.addOrReplaceChild("cube_r50", CubeListBuilder.create().texOffs(42, 19).mirror().addBox(-0.03F, 3.04F, 1.05F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-0.05F, -1.4F, -0.5F, 0.5048F, -0.0581F, -0.0745F));

        pluma9.addOrReplaceChild("cube_r51", CubeListBuilder.create().texOffs(40, 32).mirror().addBox(-0.03F, 0.25F, 0.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-0.05F, -1.15F, -0.3F, 0.5048F, -0.0581F, -0.0745F));

        PartDefinition pluma10 = Wing2.addOrReplaceChild("pluma10", CubeListBuilder.create(), PartPose.offsetAndRotation(-3.7F, 0.575F, -2.625F, 0.262F, -0.0337F, -0.009F));

        pluma10.addOrReplaceChild("cube_r52", CubeListBuilder.create().texOffs(42, 19).mirror().addBox(-0.04F, 2.71F, -1.16F, 1.0F, 4.0F, 1.0F, new CubeDeformation(-0.009F)).mirror(false)
                .texOffs(40, 32).mirror().addBox(-0.04F, 0.26F, -1.16F, 1.0F, 3.0F, 2.0F, new CubeDeformation(-0.009F)).mirror(false), PartPose.offsetAndRotation(0.45F, -3.0F, -0.55F, 0.9597F, -0.0213F, -0.0728F));

        pluma10.addOrReplaceChild("cube_r53", CubeListBuilder.create().texOffs(18, 43).mirror().addBox(-0.03F, 3.39F, 1.02F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.45F, -3.0F, -0.55F, 0.6281F, -0.0213F, -0.0728F));

        pluma10.addOrReplaceChild("cube_r54", CubeListBuilder.create().texOffs(40, 32).mirror().addBox(-0.03F, 0.43F, -0.04F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.45F, -3.0F, -0.55F, 0.6456F, -0.0213F, -0.0728F));

        PartDefinition pluma11 = Wing2.addOrReplaceChild("pluma11", CubeListBuilder.create(), PartPose.offsetAndRotation(-3.7F, 0.575F, -2.625F, 0.262F, -0.0337F, -0.009F));

        pluma11.addOrReplaceChild("cube_r55", CubeListBuilder.create().texOffs(22, 43).mirror().addBox(-0.6523F, -1.3612F, -0.48F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.005F)).mirror(false), PartPose.offsetAndRotation(0.9F, 6.4F, 3.3F, 0.2191F, -0.1016F, -0.0979F));

        pluma11.addOrReplaceChild("cube_r56", CubeListBuilder.create().texOffs(0, 35).mirror().addBox(-0.03F, 0.38F, 1.46F, 1.0F, 9.0F, 2.0F, new CubeDeformation(-0.005F)).mirror(false), PartPose.offsetAndRotation(-0.1F, -2.5F, -1.65F, 0.2103F, -0.1016F, -0.0979F));

        pluma11.addOrReplaceChild("cube_r57", CubeListBuilder.create().texOffs(18, 43).mirror().addBox(-0.03F, 8.73F, -0.04F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.001F)).mirror(false)
                .texOffs(34, 26).mirror().addBox(-0.03F, 0.38F, -0.04F, 1.0F, 9.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-0.1F, -2.5F, -1.65F, 0.3674F, -0.1016F, -0.0979F));

        PartDefinition pluma12 = Wing2.addOrReplaceChild("pluma12", CubeListBuilder.create(), PartPose.offsetAndRotation(-3.7F, 0.575F, -2.625F, 0.262F, -0.0337F, -0.009F));

        pluma12.addOrReplaceChild("cube_r58", CubeListBuilder.create().texOffs(38, 9).mirror().addBox(0.0332F, -0.9695F, -1.029F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.008F)).mirror(false), PartPose.offsetAndRotation(0.95F, 13.3F, 0.5F, -0.5585F, -0.1727F, -0.0925F));

        pluma12.addOrReplaceChild("cube_r59", CubeListBuilder.create().texOffs(44, 41).mirror().addBox(-0.1689F, -0.15F, -0.96F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.007F)).mirror(false), PartPose.offsetAndRotation(0.65F, 10.3F, 1.8F, -0.4014F, -0.1727F, -0.0925F));

        pluma12.addOrReplaceChild("cube_r60", CubeListBuilder.create().texOffs(14, 37).mirror().addBox(-0.5533F, -0.35F, 1.7313F, 1.0F, 11.0F, 1.0F, new CubeDeformation(-0.005F)).mirror(false)
                .texOffs(34, 9).mirror().addBox(-0.5533F, 11.65F, 0.0813F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false)
                .texOffs(28, 26).mirror().addBox(-0.5533F, -0.35F, 0.0813F, 1.0F, 12.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.65F, -0.25F, -1.55F, 0.0785F, -0.1727F, -0.0925F));

        // The tail gets 0.48 rad about x here, but setupAnim assigns tail.xRot outright on every
        // call. Once it runs, this value is replaced by one between -0.35 and -0.05.
        PartDefinition tail = Body.addOrReplaceChild("tail", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -2.1F, 2.5F, 0.48F, 0.0F, 0.0F));

        // This part is a single zero-depth 7x13 plane. Its own 0.5672 rad tilt adds to whatever
        // xRot the tail pivot carries.
        tail.addOrReplaceChild("cube_r61", CubeListBuilder.create().texOffs(12, 12).addBox(-2.75F, -0.45F, -1.6F, 7.0F, 13.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.5F, -0.85F, 1.5F, 0.5672F, 0.0F, 0.0F));

        // LeftLeg hangs from root at (1.9, -12, 0), which puts its pivot at y 12. It holds a 4x7x4
        // block, a second 4x7x4 block inflated by 0.25 and offset slightly, and a 3x2x3 block
        // spanning y 9.975 to 11.975 below the pivot. That last block's bottom therefore sits at
        // 23.975, just above the ground level of 24.
        PartDefinition LeftLeg = root.addOrReplaceChild("LeftLeg", CubeListBuilder.create().texOffs(12, 26).addBox(-1.95F, 0.1F, -2.1F, 4.0F, 7.0F, 4.0F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-1.75F, -0.2F, -2.4F, 4.0F, 7.0F, 4.0F, new CubeDeformation(0.25F))
                .texOffs(34, 4).addBox(-1.25F, 9.975F, -1.4F, 3.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(1.9F, -12.0F, 0.0F));

        // cube_r62 tilts 0.5236 rad, about 30 degrees, about x from a pivot 6.1 below the leg's.
        // Being a child of LeftLeg, it also follows the leg's swing.
        LeftLeg.addOrReplaceChild("cube_r62", CubeListBuilder.create().texOffs(6, 37).addBox(-0.75F, -0.8F, -1.4F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 6.1F, 0.0F, 0.5236F, 0.0F, 0.0F));

        LeftLeg.addOrReplaceChild("cube_r63", CubeListBuilder.create().texOffs(40, 41).addBox(0.0F, 0.375F, -1.4F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.275F, 8.35F, 3.5F, 0.4363F, 0.0F, 0.0F));

        // RightLeg hangs at -1.9 on the -x side, and mirror() is set on each of its boxes.
        PartDefinition RightLeg = root.addOrReplaceChild("RightLeg", CubeListBuilder.create().texOffs(12, 26).mirror().addBox(-2.325F, 0.1F, -2.1F, 4.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)).mirror(false)
                .texOffs(0, 0).mirror().addBox(-2.125F, -0.2F, -2.4F, 4.0F, 7.0F, 4.0F, new CubeDeformation(0.25F)).mirror(false)
                .texOffs(34, 4).mirror().addBox(-1.725F, 9.975F, -1.4F, 3.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offset(-1.9F, -12.0F, 0.0F));

        RightLeg.addOrReplaceChild("cube_r64", CubeListBuilder.create().texOffs(6, 37).mirror().addBox(-1.225F, -0.8F, -1.4F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.0F, 6.1F, 0.0F, 0.5236F, 0.0F, 0.0F));

        RightLeg.addOrReplaceChild("cube_r65", CubeListBuilder.create().texOffs(40, 41).mirror().addBox(-0.475F, 0.375F, -1.4F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-0.225F, 8.35F, 3.5F, 0.4363F, 0.0F, 0.0F));
        // 64 and 64 are the texture width and height that every texOffs coordinate refers to. The
        // UV coordinates are divided by these sizes, so the skin texture has to have them.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * HierarchicalModel reaches the part tree through this accessor. Returning the root child
     * keeps lookups and drawing tied to the same tree the constructor resolved.
     */
    public ModelPart root() {
        return root;
    }

    /**
     * Writes absolute rotations to the tracked ModelPart fields. Each animated field is assigned
     * on every call, so nothing from an earlier call carries over into these fields.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // walkSpeed scales limbSwing into the cosine's phase. walkDegree scales the peak angle,
        // which limbSwingAmount then reduces toward 0 as movement stops.
        float walkSpeed  = 0.6F;
        float walkDegree = 1.0F;

        // Adding PI puts the right arm half a cycle behind the left. With limbSwing 0 and
        // limbSwingAmount 1, cos(PI) gives rightArm.xRot -1 and leftArm.xRot 1 radian; with
        // limbSwingAmount 0, both are 0.
        this.rightArm.xRot = (float) Math.cos(limbSwing * walkSpeed + Math.PI) * walkDegree * limbSwingAmount;
        this.leftArm.xRot  = (float) Math.cos(limbSwing * walkSpeed) * walkDegree * limbSwingAmount;

        // breathe swings between -0.05 and 0.05 with a period of 2*PI/0.05, about 126 ticks.
        // leftArm.zRot therefore ranges from 0.05 to 0.15, and rightArm.zRot is its negative,
        // keeping the arms symmetric.
        float breathe = (float) Math.sin(ageInTicks * 0.05F) * 0.05F;
        this.leftArm.zRot  =  0.1F + breathe;
        this.rightArm.zRot = -(0.1F + breathe);

        // The legs take the opposite phases to the arms. leftLeg gets the PI shift, so it moves
        // with rightArm and against leftArm: at limbSwing 0 and limbSwingAmount 1, leftLeg.xRot is
        // -1 and rightLeg.xRot is 1.
        this.leftLeg.xRot  = (float) Math.cos(limbSwing * walkSpeed + Math.PI) * walkDegree * limbSwingAmount;
        this.rightLeg.xRot = (float) Math.cos(limbSwing * walkSpeed) * walkDegree * limbSwingAmount;

        // tail.xRot stays between -0.35 and -0.05 and repeats every 2*PI/0.08, about 79 ticks. It
        // does not depend on movement.
        this.tail.xRot = -0.2F + (float) Math.sin(ageInTicks * 0.08F) * 0.15F;

        // Pattern matching binds bm only when entity is a BeastManEntity, so any other entity
        // gives false without calling isHarpy or isNoGravity. The && also skips isNoGravity when
        // isHarpy returns false.
        boolean isFlying = entity instanceof BeastManEntity bm
                && (bm.isHarpy() && bm.isNoGravity());

        // This block runs after the walking and sway assignments so that it overrides them. Moved
        // earlier, it would have its flap pose overwritten by those lines.
        if (isFlying) {
            float flapSpeed     = 0.25F;
            float flapAmplitude = 0.4F;
            // Math.abs folds the sine into a half-wave, so each flap repeats every PI/0.25, about
            // 12.6 ticks, with a zRot magnitude from 0.1 to 0.5. The signs are the reverse of the
            // sway block: leftArm goes negative and rightArm positive. At ageInTicks 2*PI,
            // sin(PI/2) is 1, giving leftArm.zRot -0.5.
            this.leftArm.zRot  = -(Math.abs((float) Math.sin(ageInTicks * flapSpeed)) * flapAmplitude + 0.1F);
            this.rightArm.zRot =  (Math.abs((float) Math.sin(ageInTicks * flapSpeed)) * flapAmplitude + 0.1F);
            // Zeroing xRot cancels the walking swing while flying, so only the z-axis flap shows.
            this.leftArm.xRot  = 0.0F;
            this.rightArm.xRot = 0.0F;
        }

        // Mth.DEG_TO_RAD turns the degrees from netHeadYaw and headPitch into the
        // radians ModelPart expects. For example, 90 degrees gives about 1.5708.
        this.head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        this.head.xRot = headPitch  * Mth.DEG_TO_RAD;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer,
                               int packedLight, int packedOverlay, int color) {
        // Drawing root draws its whole subtree, so every part built in createBodyLayer, the Wing
        // and pluma groups included, appears with the rotations setupAnim left on the tracked
        // parts. The color argument is passed through unchanged.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
