/*
 * Defines and animates a client-side entity model whose part names must match between the two
 * halves of its lifecycle. createBodyLayer builds a tree on a 32x32 texture: a root carrying a
 * torso with a two-cube tail, a head with two ears and two antler groups, and two empty arm
 * anchors. The constructor then fetches those same parts by name from the baked ModelPart. Each
 * frame setupAnim turns the head, shows antlers only for male MCA villagers or for any other
 * entity, and sways the tail, after which renderToBuffer draws everything beneath root.
 */
package com.prirorio.ifcintegrations.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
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
import net.minecraft.world.entity.LivingEntity;

/**
 * Hierarchical model for any LivingEntity; the gender check applies only when the entity is an MCA
 * villager, otherwise the model behaves as male.
 */
public class BeastManDeerModel<T extends LivingEntity> extends HierarchicalModel<T> {
    /**
     * Layer key with namespace "ifcintegrations", path "beast_man_deer" and layer "main"; the part
     * that bakes createBodyLayer and the part that builds this model must agree on it.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "beast_man_deer"), "main");

    /**
     * Holds the child named "root", not the ModelPart handed to the constructor, so root() and
     * rendering start one level below the mesh's top part.
     */
    private final ModelPart root;
    private final ModelPart torso, tail;
    private final ModelPart head, ears, rightEar, leftEar;
    private final ModelPart rightantler, leftantler;
    private final ModelPart leftArm, rightArm;

    /**
     * Expects a ModelPart baked from createBodyLayer; every getChild name is case-sensitive
     * ("Torso" and "Head" capitalised, "tail" and "ears" not), and a missing name makes
     * construction fail.
     */
    public BeastManDeerModel(ModelPart modelPart) {
        this.root = modelPart.getChild("root");
        // Tail is fetched through Torso and the ears and antlers through Head, mirroring the tree,
        // so any rotation set on head also carries the ears and antlers.
        this.torso = root.getChild("Torso");
        this.tail = torso.getChild("tail");
        this.head = root.getChild("Head");
        this.ears = head.getChild("ears");
        this.rightEar = ears.getChild("rightEar");
        this.leftEar = ears.getChild("leftEar");
        this.rightantler = head.getChild("rightantler");
        this.leftantler = head.getChild("leftantler");
        this.leftArm = root.getChild("LeftArm");
        this.rightArm = root.getChild("RightArm");
    }

    /**
     * Offsets are relative to the parent and model y grows downward; for example root sits at y
     * 24, so Head at -24.1 lands at 24 - 24.1 = -0.1 and Torso at 24 - 6.3 = 17.7.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // ROOT
        PartDefinition root = partdefinition.addOrReplaceChild("root",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // TORSO
        PartDefinition Torso = root.addOrReplaceChild("Torso",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, -6.3F, 0.0F));

        // Tail pivot sits at 17.7 - 7.0523 = 10.6477 in absolute y; setupAnim's sway turns the
        // whole tail about this point.
        PartDefinition tail = Torso.addOrReplaceChild("tail",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, -7.0523F, 2.747F));

        // Both tail cubes share the 0.48 rad (about 27.5 degree) pitch; this one is inflated by
        // 0.001 on every side and placed further back, at z 3.4945 instead of -0.497.
        tail.addOrReplaceChild("cube_r1",
                CubeListBuilder.create()
                        .texOffs(0, 8)
                        .addBox(-1.75F, -1.35F, -2.25F, 3.0F, 3.0F, 2.0F,
                                new CubeDeformation(0.001F)),
                PartPose.offsetAndRotation(0.0F, -2.7006F, 3.4945F,
                        0.48F, 0.0F, 0.0F));

        // Texture regions follow the box unwrap, 2(w+d) wide by d+h tall: this 3x3x5 box at (0,0)
        // spans 16 by 8, ending at v 7, which is why cube_r1 starts at v 8.
        tail.addOrReplaceChild("cube_r2",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-1.75F, -1.35F, -2.25F, 3.0F, 3.0F, 5.0F,
                                CubeDeformation.NONE),
                PartPose.offsetAndRotation(0.0F, -0.6227F, -0.497F,
                        0.48F, 0.0F, 0.0F));

        // HEAD
        PartDefinition Head = root.addOrReplaceChild("Head",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, -24.1F, 0.0F));

        // Zero offset puts the ears pivot exactly on the head pivot, so each ear's pose reads as
        // if it were set directly on the head.
        PartDefinition ears = Head.addOrReplaceChild("ears",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, 0.0F, 0.0F));

        // The first two boxes shrink by 0.1 on each side; the third repeats the second's size
        // undeformed and shifted by 0.01 in y and z, so it sits just over it. Yaw 0.6461 rad is
        // about 37 degrees.
        ears.addOrReplaceChild("rightEar",
                CubeListBuilder.create()
                        .texOffs(0, 13)
                        .addBox(-1.775F, -1.0F, -2.0F, 2.0F, 2.0F, 2.0F,
                                new CubeDeformation(-0.1F))

                        .texOffs(10, 8)
                        .addBox(-4.575F, -1.0F, -2.0F, 3.0F, 2.0F, 2.0F,
                                new CubeDeformation(-0.1F))

                        .texOffs(10, 12)
                        .addBox(-4.575F, -1.01F, -1.99F, 3.0F, 2.0F, 2.0F,
                                CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3.15F, -2.25F, -0.9F,
                        0.0702F, 0.6461F, 0.2982F));

        // Mirror of rightEar: offset x, y rotation and z rotation change sign, x rotation stays,
        // and each box's x range flips, e.g. -1.775..0.225 becomes -0.225..1.775. mirror(false)
        // after each box matters because the mirror flag carries over to later boxes in the
        // builder.
        ears.addOrReplaceChild("leftEar",
                CubeListBuilder.create()
                        .texOffs(0, 13).mirror()
                        .addBox(-0.225F, -1.0F, -2.0F, 2.0F, 2.0F, 2.0F,
                                new CubeDeformation(-0.1F)).mirror(false)

                        .texOffs(10, 8).mirror()
                        .addBox(1.575F, -1.0F, -2.0F, 3.0F, 2.0F, 2.0F,
                                new CubeDeformation(-0.1F)).mirror(false)

                        .texOffs(10, 12).mirror()
                        .addBox(1.575F, -1.01F, -1.99F, 3.0F, 2.0F, 2.0F,
                                CubeDeformation.NONE).mirror(false),
                PartPose.offsetAndRotation(3.15F, -2.25F, -0.9F,
                        0.0702F, -0.6461F, -0.2982F));

        // RIGHT ANTLER
        PartDefinition rightantler = Head.addOrReplaceChild("rightantler",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(-7.3452F, -10.6198F, -0.2305F,
                        -0.0873F, 0.0435F, -0.0038F));

        // cube_r3 to cube_r7 share the pivot (0.3595, 2.166, 0.9743) and differ only in rotation
        // and box position, fanning small tines out from one point; negative deformations thin
        // them below their nominal 1-unit width.
        rightantler.addOrReplaceChild("cube_r3",
                CubeListBuilder.create()
                        .texOffs(20, 12)
                        .addBox(-1.159F, -2.8808F, 1.6186F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.25F)),
                PartPose.offsetAndRotation(0.3595F, 2.166F, 0.9743F,
                        1.0892F, 0.4282F, 0.6202F));

        rightantler.addOrReplaceChild("cube_r4",
                CubeListBuilder.create()
                        .texOffs(16, 5)
                        .addBox(-0.7649F, -2.3697F, 0.9353F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.offsetAndRotation(0.3595F, 2.166F, 0.9743F,
                        0.5988F, 0.6925F, 0.4382F));

        // Both boxes share one rotation and differ by 0.45 in x, so with width 1 they overlap into
        // a single thicker tine.
        rightantler.addOrReplaceChild("cube_r5",
                CubeListBuilder.create()
                        .texOffs(12, 16)
                        .addBox(-0.9392F, -1.5512F, 0.599F, 1.0F, 3.0F, 1.0F,
                                new CubeDeformation(-0.2F))

                        .texOffs(4, 17)
                        .addBox(-0.4892F, -1.5512F, 0.599F, 1.0F, 3.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.offsetAndRotation(0.3595F, 2.166F, 0.9743F,
                        -0.0129F, 0.8169F, 0.1206F));

        rightantler.addOrReplaceChild("cube_r6",
                CubeListBuilder.create()
                        .texOffs(20, 3)
                        .addBox(-2.482F, -2.837F, 0.3371F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.offsetAndRotation(0.3595F, 2.166F, 0.9743F,
                        0.2324F, 0.932F, -0.5919F));

        rightantler.addOrReplaceChild("cube_r7",
                CubeListBuilder.create()
                        .texOffs(20, 0)
                        .addBox(-2.0648F, -2.034F, -0.0968F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.1F)),
                PartPose.offsetAndRotation(0.3595F, 2.166F, 0.9743F,
                        -0.4218F, 0.885F, -1.0825F));

        // Pivot moves slightly from the shared one (x 0.5595, y 2.066), so editing the common
        // pivot values alone won't shift this cube in step.
        rightantler.addOrReplaceChild("cube_r8",
                CubeListBuilder.create()
                        .texOffs(0, 17)
                        .addBox(-2.0325F, -1.1046F, -0.5587F, 1.0F, 3.0F, 1.0F,
                                new CubeDeformation(-0.2F))

                        .texOffs(16, 16)
                        .addBox(-2.0325F, -1.1046F, -0.1587F, 1.0F, 3.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.offsetAndRotation(0.5595F, 2.066F, 0.9743F,
                        -0.8628F, 0.6744F, -1.3965F));

        // Undeformed 4-tall box starting at y 2.109, reaching further than the other tines.
        rightantler.addOrReplaceChild("cube_r9",
                CubeListBuilder.create()
                        .texOffs(8, 16)
                        .addBox(-1.7033F, 2.109F, -0.1316F, 1.0F, 4.0F, 1.0F,
                                CubeDeformation.NONE),
                PartPose.offsetAndRotation(0.2595F, 1.966F, 1.1743F,
                        -0.544F, 0.4357F, -1.0914F));

        // Second cluster begins here near z -1.6 to -1.75 with negative y rotation, branching the
        // antler forward of the first cluster.
        rightantler.addOrReplaceChild("cube_r10",
                CubeListBuilder.create()
                        .texOffs(16, 20)
                        .addBox(-0.9885F, -2.6993F, 0.4599F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.offsetAndRotation(0.073F, 3.545F, -1.752F,
                        -0.9256F, -1.0091F, 0.7829F));

        rightantler.addOrReplaceChild("cube_r11",
                CubeListBuilder.create()
                        .texOffs(20, 15)
                        .addBox(-0.8086F, -1.8009F, 0.0466F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.1F)),
                PartPose.offsetAndRotation(0.2825F, 3.545F, -1.6123F,
                        -0.8342F, -1.2087F, 0.2472F));

        // cube_r12 to cube_r15 share the pivot (0.4483, 3.4904, -1.5751); keep them in step when
        // moving this branch.
        rightantler.addOrReplaceChild("cube_r12",
                CubeListBuilder.create()
                        .texOffs(12, 20)
                        .addBox(-0.842F, -0.6126F, 0.0475F, 1.0F, 2.0F, 1.0F,
                                CubeDeformation.NONE),
                PartPose.offsetAndRotation(0.4483F, 3.4904F, -1.5751F,
                        -0.4408F, -1.3302F, -0.5707F));

        rightantler.addOrReplaceChild("cube_r13",
                CubeListBuilder.create()
                        .texOffs(20, 9)
                        .addBox(-2.5085F, -3.2006F, -0.2665F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.15F)),
                PartPose.offsetAndRotation(0.4483F, 3.4904F, -1.5751F,
                        1.3631F, -1.0334F, -1.6293F));

        rightantler.addOrReplaceChild("cube_r14",
                CubeListBuilder.create()
                        .texOffs(20, 6)
                        .addBox(-2.0417F, -2.0507F, -0.6788F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.1F)),
                PartPose.offsetAndRotation(0.4483F, 3.4904F, -1.5751F,
                        1.2227F, -0.7462F, -1.787F));

        rightantler.addOrReplaceChild("cube_r15",
                CubeListBuilder.create()
                        .texOffs(16, 0)
                        .addBox(-1.9847F, -0.6633F, -0.7444F, 1.0F, 4.0F, 1.0F,
                                CubeDeformation.NONE),
                PartPose.offsetAndRotation(0.4483F, 3.4904F, -1.5751F,
                        1.1108F, -0.4792F, -1.9698F));

        // LEFT ANTLER
        PartDefinition leftantler = Head.addOrReplaceChild("leftantler",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(7.3452F, -10.6198F, -0.2305F,
                        -0.0873F, -0.0435F, 0.0038F));

        // Each cube here mirrors the right cube numbered 13 lower: pose x, y rotation and z
        // rotation negate, and box min x becomes -(min x + width). For cube_r3, -(-1.159 + 1) =
        // 0.159, the value used here.
        leftantler.addOrReplaceChild("cube_r16",
                CubeListBuilder.create()
                        .texOffs(20, 12).mirror()
                        .addBox(0.159F, -2.8808F, 1.6186F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.25F)).mirror(false),
                PartPose.offsetAndRotation(-0.3595F, 2.166F, 0.9743F,
                        1.0892F, -0.4282F, -0.6202F));

        leftantler.addOrReplaceChild("cube_r17",
                CubeListBuilder.create()
                        .texOffs(16, 5).mirror()
                        .addBox(-0.2351F, -2.3697F, 0.9353F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.2F)).mirror(false),
                PartPose.offsetAndRotation(-0.3595F, 2.166F, 0.9743F,
                        0.5988F, -0.6925F, -0.4382F));

        // Same rule for both boxes of cube_r5: -0.9392 becomes -0.0608 and -0.4892 becomes
        // -0.5108.
        leftantler.addOrReplaceChild("cube_r18",
                CubeListBuilder.create()
                        .texOffs(12, 16).mirror()
                        .addBox(-0.0608F, -1.5512F, 0.599F, 1.0F, 3.0F, 1.0F,
                                new CubeDeformation(-0.2F)).mirror(false)

                        .texOffs(4, 17).mirror()
                        .addBox(-0.5108F, -1.5512F, 0.599F, 1.0F, 3.0F, 1.0F,
                                new CubeDeformation(-0.2F)).mirror(false),
                PartPose.offsetAndRotation(-0.3595F, 2.166F, 0.9743F,
                        -0.0129F, -0.8169F, -0.1206F));

        leftantler.addOrReplaceChild("cube_r19",
                CubeListBuilder.create()
                        .texOffs(20, 3).mirror()
                        .addBox(1.482F, -2.837F, 0.3371F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.2F)).mirror(false),
                PartPose.offsetAndRotation(-0.3595F, 2.166F, 0.9743F,
                        0.2324F, -0.932F, 0.5919F));

        leftantler.addOrReplaceChild("cube_r20",
                CubeListBuilder.create()
                        .texOffs(20, 0).mirror()
                        .addBox(1.0648F, -2.034F, -0.0968F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.1F)).mirror(false),
                PartPose.offsetAndRotation(-0.3595F, 2.166F, 0.9743F,
                        -0.4218F, -0.885F, 1.0825F));

        leftantler.addOrReplaceChild("cube_r21",
                CubeListBuilder.create()
                        .texOffs(0, 17).mirror()
                        .addBox(1.0325F, -1.1046F, -0.5587F, 1.0F, 3.0F, 1.0F,
                                new CubeDeformation(-0.2F)).mirror(false)

                        .texOffs(16, 16).mirror()
                        .addBox(1.0325F, -1.1046F, -0.1587F, 1.0F, 3.0F, 1.0F,
                                new CubeDeformation(-0.2F)).mirror(false),
                PartPose.offsetAndRotation(-0.5595F, 2.066F, 0.9743F,
                        -0.8628F, -0.6744F, 1.3965F));

        // Mirrors cube_r9: -(-1.7033 + 1) = 0.7033, with the 4-tall length kept.
        leftantler.addOrReplaceChild("cube_r22",
                CubeListBuilder.create()
                        .texOffs(8, 16).mirror()
                        .addBox(0.7033F, 2.109F, -0.1316F, 1.0F, 4.0F, 1.0F,
                                CubeDeformation.NONE).mirror(false),
                PartPose.offsetAndRotation(-0.2595F, 1.966F, 1.1743F,
                        -0.544F, -0.4357F, 1.0914F));

        leftantler.addOrReplaceChild("cube_r23",
                CubeListBuilder.create()
                        .texOffs(16, 20).mirror()
                        .addBox(-0.0114F, -2.6993F, 0.4599F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.2F)).mirror(false),
                PartPose.offsetAndRotation(-0.073F, 3.545F, -1.752F,
                        -0.9256F, 1.0091F, -0.7829F));

        leftantler.addOrReplaceChild("cube_r24",
                CubeListBuilder.create()
                        .texOffs(20, 15).mirror()
                        .addBox(-0.1914F, -1.8009F, 0.0466F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.1F)).mirror(false),
                PartPose.offsetAndRotation(-0.2825F, 3.545F, -1.6123F,
                        -0.8342F, 1.2087F, -0.2472F));

        leftantler.addOrReplaceChild("cube_r25",
                CubeListBuilder.create()
                        .texOffs(12, 20).mirror()
                        .addBox(-0.158F, -0.6126F, 0.0475F, 1.0F, 2.0F, 1.0F,
                                CubeDeformation.NONE).mirror(false),
                PartPose.offsetAndRotation(-0.4483F, 3.4904F, -1.5751F,
                        -0.4408F, 1.3302F, 0.5707F));

        leftantler.addOrReplaceChild("cube_r26",
                CubeListBuilder.create()
                        .texOffs(20, 9).mirror()
                        .addBox(1.5085F, -3.2006F, -0.2665F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.15F)).mirror(false),
                PartPose.offsetAndRotation(-0.4483F, 3.4904F, -1.5751F,
                        1.3631F, 1.0334F, 1.6293F));

        leftantler.addOrReplaceChild("cube_r27",
                CubeListBuilder.create()
                        .texOffs(20, 6).mirror()
                        .addBox(1.0417F, -2.0507F, -0.6788F, 1.0F, 2.0F, 1.0F,
                                new CubeDeformation(-0.1F)).mirror(false),
                PartPose.offsetAndRotation(-0.4483F, 3.4904F, -1.5751F,
                        1.2227F, 0.7462F, 1.787F));

        // Last mirrored tine, pairing with cube_r15; editing either side alone breaks the
        // symmetry.
        leftantler.addOrReplaceChild("cube_r28",
                CubeListBuilder.create()
                        .texOffs(16, 0).mirror()
                        .addBox(0.9847F, -0.6633F, -0.7444F, 1.0F, 4.0F, 1.0F,
                                CubeDeformation.NONE).mirror(false),
                PartPose.offsetAndRotation(-0.4483F, 3.4904F, -1.5751F,
                        1.1108F, 0.4792F, 1.9698F));

        // ARMS
        root.addOrReplaceChild("LeftArm",
                CubeListBuilder.create(),
                PartPose.offset(4.5F, -22.3F, 0.0F));

        // Both arm parts have empty cube lists, so they draw nothing; the constructor still
        // requires them by name, with pivots at x plus or minus 4.5 and absolute y 24 - 22.3 =
        // 1.7.
        root.addOrReplaceChild("RightArm",
                CubeListBuilder.create(),
                PartPose.offset(-4.5F, -22.3F, 0.0F));

        // Texture is 32x32; every texOffs plus its unwrap must fit, e.g. the widest region starts
        // at u 20 and a 1x2x1 box needs 4, ending at 24.
        return LayerDefinition.create(meshdefinition, 32, 32);
    }

    @Override
    public ModelPart root() {
        // HierarchicalModel works from this part, so anything outside the "root" child is ignored
        // by it.
        return root;
    }

    /**
     * Only head rotation, antler visibility and tail yaw are written; limbSwing and
     * limbSwingAmount are received but do not move any part.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float age,
                          float yaw, float pitch) {
        // Yaw and pitch come in degrees and are converted to radians, e.g. 45 becomes 45 * pi /
        // 180 = 0.785; the head's rotations are replaced, not added to, each call.
        this.head.yRot = yaw * ((float) Math.PI / 180F);
        this.head.xRot = pitch * ((float) Math.PI / 180F);

        // Defaults to true so an entity that is not an MCA villager always shows antlers.
        boolean male = true;
        if (entity instanceof VillagerEntityMCA mca) {
            // Any gender other than Gender.MALE hides the antlers.
            male = mca.getGenetics().getGender() == Gender.MALE;
        }

        // Assigned on every call in both directions, so visibility follows the current entity
        // rather than a value left over from an earlier call.
        rightantler.visible = male;
        leftantler.visible = male;

        // Tail yaw swings by up to 0.2 rad (about 11.5 degrees) with period 2 * pi / 0.1, about
        // 62.8 age units; at age 15.7, sin(1.57) is about 1, giving the full 0.2.
        tail.yRot = (float) Math.sin(age * 0.1F) * 0.2F;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer,
                               int packedLight, int packedOverlay, int color) {
        // Draws from root downward; a part whose visible flag is false is skipped together with
        // its children, so hidden antlers drop all their tine cubes, and color is passed through
        // unchanged.
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }
}
