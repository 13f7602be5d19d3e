/*
 * Builds, poses and draws a winged four-legged model for a living entity. createBodyLayer defines
 * the part tree once with a 128×128 texture. The constructor picks the animated parts out of the
 * baked tree by name, setupAnim poses them each frame, and renderToBuffer draws the root parts.
 * Wings, head and tail hang under Body while the four legs hang directly off the root, so scaling
 * or tilting Body never moves the legs. Several rest values from createBodyLayer (Body height,
 * wing angles, head tilt) are reapplied in setupAnim, so the two must be edited together.
 */
package com.prirorio.ifcintegrations.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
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
 * Generic over LivingEntity because setupAnim only needs onGround() from the entity; every other
 * input arrives as a float argument.
 */
public class PegasusModel<T extends LivingEntity> extends EntityModel<T> {
	/**
	 * Layer key with namespace ifcintegrations, path pegasus and layer name main; it identifies
	 * the layer whose baked root is meant to be passed to the constructor.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("ifcintegrations", "pegasus"), "main");
	/**
	 * Only these eight parts are kept for animation. Tail, head2, ears and the inner wing segments
	 * have no field, so they move only as descendants of Body, head or a wing root.
	 */
	private final ModelPart Body;
	private final ModelPart wing_right;
	private final ModelPart wing_left;
	private final ModelPart head;
	private final ModelPart right_leg_back;
	private final ModelPart left_leg_back;
	private final ModelPart right_leg_front;
	private final ModelPart left_leg_front;

	/**
	 * Each name string must match one used in createBodyLayer under the same parent. Wings and
	 * head are fetched from Body because that is where they are added; the legs are fetched from
	 * root.
	 */
	public PegasusModel(ModelPart root) {
		this.Body = root.getChild("Body");
		this.wing_right = Body.getChild("wing_right");
		this.wing_left = Body.getChild("wing_left");
		this.head = Body.getChild("head");
		this.right_leg_back = root.getChild("right_leg_back");
		this.left_leg_back = root.getChild("left_leg_back");
		this.right_leg_front = root.getChild("right_leg_front");
		this.left_leg_front = root.getChild("left_leg_front");
	}

	/**
	 * Each addOrReplaceChild returns the new PartDefinition, which is how the nesting below is
	 * built. A PartPose offset is the pivot relative to the parent's pivot, and rotations are in
	 * radians. Parts made with an empty CubeListBuilder carry no geometry and serve only as pivots
	 * for their children.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Body's pivot height of 7.8208 is also the base that setupAnim bobs around.
		// CubeDeformation grows each face of a box by its value (negative shrinks it) without
		// changing its texture mapping, so the three overlapping torso boxes get slightly
		// different sizes.
		PartDefinition Body = partdefinition.addOrReplaceChild("Body", CubeListBuilder.create()
				.texOffs(0, 37).addBox(-5.0F, -5.8208F, -6.1667F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F))
				.texOffs(88, 56).addBox(-5.0F, -5.4208F, -25.1667F, 10.0F, 10.1F, 10.0F, new CubeDeformation(0.1F))
				.texOffs(80, 0).addBox(-5.0F, -5.4208F, -19.1667F, 10.0F, 10.0F, 14.0F, new CubeDeformation(-0.3F)),
				PartPose.offset(0.0F, 7.8208F, 12.1667F));

		// Right wing root. Its rest y and z rotations (-0.48, -0.6981) are the same values
		// setupAnim's on-ground branch restores. mirror() flips this box's texture horizontally,
		// and mirror(false) switches it off again so later boxes on the builder are not flipped.
		PartDefinition wing_right = Body.addOrReplaceChild("wing_right",
				CubeListBuilder.create().texOffs(16, 19).mirror()
						.addBox(-2.0F, -3.0F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(-0.3F)).mirror(false),
				PartPose.offsetAndRotation(-4.0F, -4.8208F, -19.1667F, -0.2618F, -0.48F, -0.6981F));

		// wing_right2 through wing_right5 are nested one inside the next, so their offsets and
		// rotations compound. Only wing_right is animated, so the whole chain swings as one rigid
		// piece.
		PartDefinition wing_right2 = wing_right.addOrReplaceChild("wing_right2", CubeListBuilder.create(),
				PartPose.offset(0.0F, -2.5F, 0.0F));

		// Boxes with a width of 0 are flat planes rather than solids. The -0.5236 rotation is
		// about -30° around x.
		wing_right2
				.addOrReplaceChild("bone29_r1",
						CubeListBuilder.create()
								.texOffs(104, 64).mirror().addBox(0.0F, -21.0F, 1.0F, 0.0F, 21.0F, 12.0F,
										new CubeDeformation(0.0F))
								.mirror(false)
								.texOffs(120, 97).mirror().addBox(-1.0F, -15.0F, -1.0F, 2.0F, 16.0F, 2.0F,
										new CubeDeformation(0.2F))
								.mirror(false),
						PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0F));

		// This offset is measured from wing_right2's pivot, which is itself 2.5 units above
		// wing_right's pivot.
		PartDefinition wing_right3 = wing_right2.addOrReplaceChild("wing_right3", CubeListBuilder.create(),
				PartPose.offset(0.0F, -12.6195F, 7.35F));

		wing_right3.addOrReplaceChild("bone39_r1",
				CubeListBuilder.create()
						.texOffs(104, 99).mirror()
						.addBox(0.0F, -5.0F, -4.0F, 0.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, -11.577F, -9.5039F, -0.9599F, 0.0F, 0.0F));

		wing_right3.addOrReplaceChild("bone39_r2",
				CubeListBuilder.create()
						.texOffs(51, 54).mirror()
						.addBox(0.0F, -11.4587F, -21.9581F, 0.0F, 21.0F, 26.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, -7.656F, -4.6059F, 2.8362F, 0.0F, 0.0F));

		wing_right3.addOrReplaceChild("bone39_r3",
				CubeListBuilder.create()
						.texOffs(104, 89).mirror()
						.addBox(0.0F, -5.0F, -4.0F, 0.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, -7.4802F, -8.8993F, -2.618F, 0.0F, 0.0F));

		wing_right3.addOrReplaceChild("bone39_r4",
				CubeListBuilder.create().texOffs(51, 54).mirror()
						.addBox(1.0F, -4.4587F, -19.9581F, 0.0F, 21.0F, 26.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, -7.656F, -4.6059F, 2.3126F, -0.0873F, 0.0F));

		wing_right3.addOrReplaceChild("bone39_r5",
				CubeListBuilder.create().texOffs(72, 0).mirror()
						.addBox(-1.0F, -17.8962F, -1.0555F, 2.0F, 18.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 1.0472F, 0.0F, 0.0F));

		// Fourth segment; its feather planes reuse overlapping texture regions with the segments
		// before and after it.
		PartDefinition wing_right4 = wing_right3.addOrReplaceChild("wing_right4", CubeListBuilder.create(),
				PartPose.offset(0.0F, -8.3805F, -14.35F));

		wing_right4
				.addOrReplaceChild("bone38_r1",
						CubeListBuilder
								.create().texOffs(53, 56).mirror().addBox(0.0F, -7.4587F, -18.9581F,
										0.0F, 16.0F, 23.0F, new CubeDeformation(0.0F))
								.mirror(false),
						PartPose.offsetAndRotation(0.0F, 0.7245F, 9.7441F, 2.8362F, 0.0F, 0.0F));

		wing_right4
				.addOrReplaceChild("bone38_r2",
						CubeListBuilder.create()
								.texOffs(51, 55).mirror().addBox(0.0F, -17.8366F, -22.6935F, 0.0F, 21.0F, 26.0F,
										new CubeDeformation(0.0F))
								.mirror(false),
						PartPose.offsetAndRotation(0.0F, -17.6188F, 25.4927F, 2.2253F, -0.1309F, 0.0F));

		wing_right4
				.addOrReplaceChild("bone38_r3",
						CubeListBuilder.create()
								.texOffs(49, 55).mirror().addBox(0.0F, -10.5F, -13.0F, 0.0F, 21.0F, 26.0F,
										new CubeDeformation(0.0F))
								.mirror(false),
						PartPose.offsetAndRotation(0.0082F, -1.244F, 11.6399F, 1.1432F, -0.096F, -0.0175F));

		wing_right4
				.addOrReplaceChild("bone38_r4",
						CubeListBuilder.create()
								.texOffs(28, 55).mirror().addBox(-1.0F, -0.367F, -0.6388F, 2.0F, 32.0F, 2.0F,
										new CubeDeformation(0.0F))
								.mirror(false),
						PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 2.2689F, 0.0F, 0.0F));

		// Outermost right segment; nothing is nested below it.
		PartDefinition wing_right5 = wing_right4.addOrReplaceChild("wing_right5", CubeListBuilder.create(),
				PartPose.offset(0.0F, -20.8946F, 24.2568F));

		wing_right5
				.addOrReplaceChild("bone32_r1",
						CubeListBuilder.create()
								.texOffs(49, 55).mirror().addBox(0.0F, -17.8366F, -22.6935F, 0.0F, 21.0F, 26.0F,
										new CubeDeformation(0.0F))
								.mirror(false),
						PartPose.offsetAndRotation(0.0F, 3.2758F, 1.2359F, 2.2253F, -0.1309F, 0.0F));

		wing_right5
				.addOrReplaceChild("bone32_r2",
						CubeListBuilder.create()
								.texOffs(47, 56).mirror().addBox(0.0F, -17.8366F, -24.6935F, 0.0F, 21.0F, 26.0F,
										new CubeDeformation(0.0F))
								.mirror(false),
						PartPose.offsetAndRotation(0.0F, 3.2758F, 1.2359F, 2.7925F, 0.0F, 0.0F));

		wing_right5.addOrReplaceChild("bone32_r3",
				CubeListBuilder.create()
						.texOffs(42, 53).mirror()
						.addBox(0.0F, -11.5F, -15.5F, 0.0F, 23.0F, 31.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, 15.1065F, 27.0852F, -2.618F, 0.0436F, 0.0F));

		wing_right5.addOrReplaceChild("bone32_r4",
				CubeListBuilder.create()
						.texOffs(42, 53).mirror().addBox(0.0F, -7.5F, -27.5F, 0.0F, 23.0F, 31.0F,
								new CubeDeformation(0.0F))
						.mirror(false),
				PartPose.offsetAndRotation(0.0F, 17.2758F, 8.2359F, 3.0543F, 0.0F, 0.0F));

		wing_right5.addOrReplaceChild("bone32_r5",
				CubeListBuilder.create()
						.texOffs(28, 55).mirror().addBox(-1.0F, -1.0796F, -1.553F, 2.0F, 32.0F, 2.0F,
								new CubeDeformation(-0.2F))
						.mirror(false),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 1.4399F, 0.0F, 0.0F));

		// Left wing mirrors the right: the x offset is +4 instead of -4 and the y and z rotations
		// are negated. It skips mirror(), so the same texture regions are drawn unflipped. The
		// on-ground branch of setupAnim restores +0.48 and +0.6981.
		PartDefinition wing_left = Body.addOrReplaceChild("wing_left",
				CubeListBuilder.create().texOffs(16, 19)
						.addBox(-2.0F, -3.0F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(-0.3F)),
				PartPose.offsetAndRotation(4.0F, -4.8208F, -19.1667F, -0.2618F, 0.48F, 0.6981F));

		PartDefinition wing_left2 = wing_left.addOrReplaceChild("wing_left2", CubeListBuilder.create(),
				PartPose.offset(0.0F, -2.5F, 0.0F));

		wing_left2.addOrReplaceChild("bone30_r1",
				CubeListBuilder.create().texOffs(104, 64).addBox(0.0F, -21.0F, 1.0F, 0.0F, 21.0F, 12.0F,
						new CubeDeformation(0.0F))
						.texOffs(120, 97).addBox(-1.0F, -15.0F, -1.0F, 2.0F, 16.0F, 2.0F, new CubeDeformation(0.2F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0F));

		PartDefinition wing_left3 = wing_left2.addOrReplaceChild("wing_left3", CubeListBuilder.create(),
				PartPose.offset(0.0F, -12.6195F, 7.35F));

		wing_left3.addOrReplaceChild("bone40_r1",
				CubeListBuilder.create().texOffs(104, 99)
						.addBox(0.0F, -5.0F, -4.0F, 0.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -11.577F, -9.5039F, -0.9599F, 0.0F, 0.0F));

		wing_left3.addOrReplaceChild("bone40_r2",
				CubeListBuilder.create().texOffs(51, 54)
						.addBox(0.0F, -11.4587F, -21.9581F, 0.0F, 21.0F, 26.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -7.656F, -4.6059F, 2.8362F, 0.0F, 0.0F));

		wing_left3.addOrReplaceChild("bone40_r3",
				CubeListBuilder.create().texOffs(104, 89)
						.addBox(0.0F, -5.0F, -4.0F, 0.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -7.4802F, -8.8993F, -2.618F, 0.0F, 0.0F));

		wing_left3.addOrReplaceChild("bone40_r4",
				CubeListBuilder.create().texOffs(51, 54)
						.addBox(-1.0F, -4.4587F, -19.9581F, 0.0F, 21.0F, 26.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -7.656F, -4.6059F, 2.3126F, 0.0873F, 0.0F));

		wing_left3.addOrReplaceChild("bone40_r5",
				CubeListBuilder.create().texOffs(72, 0)
						.addBox(-1.0F, -17.8962F, -1.0555F, 2.0F, 18.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 1.0472F, 0.0F, 0.0F));

		PartDefinition wing_left4 = wing_left3.addOrReplaceChild("wing_left4", CubeListBuilder.create(),
				PartPose.offset(0.0F, -8.3805F, -14.35F));

		wing_left4.addOrReplaceChild("bone39_r6",
				CubeListBuilder.create().texOffs(53, 56).addBox(0.0F, -7.4587F, -18.9581F, 0.0F, 16.0F, 23.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.7245F, 9.7441F, 2.8362F, 0.0F, 0.0F));

		wing_left4.addOrReplaceChild("bone39_r7",
				CubeListBuilder.create().texOffs(51, 55).addBox(0.0F, -17.8366F, -22.6935F, 0.0F, 21.0F, 26.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -17.6188F, 25.4927F, 2.2253F, 0.1309F, 0.0F));

		wing_left4.addOrReplaceChild("bone39_r8",
				CubeListBuilder.create().texOffs(49, 55).addBox(0.0F, -10.5F, -13.0F, 0.0F, 21.0F, 26.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-0.0082F, -1.244F, 11.6399F, 1.1432F, 0.096F, 0.0175F));

		wing_left4.addOrReplaceChild("bone39_r9",
				CubeListBuilder.create().texOffs(28, 55).addBox(-1.0F, -0.367F, -0.6388F, 2.0F, 32.0F, 2.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 2.2689F, 0.0F, 0.0F));

		PartDefinition wing_left5 = wing_left4.addOrReplaceChild("wing_left5", CubeListBuilder.create(),
				PartPose.offset(0.0F, -20.8946F, 24.2568F));

		wing_left5.addOrReplaceChild("bone33_r1",
				CubeListBuilder.create().texOffs(49, 55).addBox(0.0F, -17.8366F, -22.6935F, 0.0F, 21.0F, 26.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 3.2758F, 1.2359F, 2.2253F, 0.1309F, 0.0F));

		wing_left5.addOrReplaceChild("bone33_r2",
				CubeListBuilder.create().texOffs(47, 56).addBox(0.0F, -17.8366F, -24.6935F, 0.0F, 21.0F, 26.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 3.2758F, 1.2359F, 2.7925F, 0.0F, 0.0F));

		wing_left5.addOrReplaceChild("bone33_r3",
				CubeListBuilder.create().texOffs(42, 53).addBox(0.0F, -11.5F, -15.5F, 0.0F, 23.0F, 31.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 15.1065F, 27.0852F, -2.618F, -0.0436F, 0.0F));

		wing_left5.addOrReplaceChild("bone33_r4",
				CubeListBuilder.create().texOffs(42, 53).addBox(0.0F, -7.5F, -27.5F, 0.0F, 23.0F, 31.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 17.2758F, 8.2359F, 3.0543F, 0.0F, 0.0F));

		wing_left5.addOrReplaceChild("bone33_r5",
				CubeListBuilder.create().texOffs(28, 55).addBox(-1.0F, -1.0796F, -1.553F, 2.0F, 32.0F, 2.0F,
						new CubeDeformation(-0.2F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 1.4399F, 0.0F, 0.0F));

		// Tail pivot on Body's back. It has no field, so it is never animated on its own and
		// follows Body's scale, bob and tilt.
		PartDefinition tail = Body.addOrReplaceChild("tail", CubeListBuilder.create(),
				PartPose.offset(0.0F, -3.8208F, 1.8333F));

		// All three tail pieces share one pivot; they differ only in box position and tilt
		// (-1.1345 rad ≈ -65°, -1.4022 rad ≈ -80°).
		tail.addOrReplaceChild("tail1",
				CubeListBuilder.create().texOffs(44, 0).mirror()
						.addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, -1.0F, -1.0F, -1.1345F, 0.0F, 0.0F));

		tail.addOrReplaceChild("tail2",
				CubeListBuilder.create().texOffs(40, 7).mirror()
						.addBox(-1.5F, -2.0F, 3.0F, 3.0F, 4.0F, 7.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, -1.0F, -1.0F, -1.1345F, 0.0F, 0.0F));

		tail.addOrReplaceChild("tail3",
				CubeListBuilder.create().texOffs(26, 0).mirror()
						.addBox(-1.5F, -4.5F, 9.0F, 3.0F, 4.0F, 7.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, -1.0F, -1.0F, -1.4022F, 0.0F, 0.0F));

		// The head's rest xRot of -0.4363 (about -25°) is read back via getInitialPose in
		// setupAnim. Neck, head2 and mane are children, so yaw and pitch turn them all together.
		PartDefinition head = Body.addOrReplaceChild("head", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, -1.8208F, -23.1667F, -0.4363F, 0.0F, 0.0F));

		head.addOrReplaceChild("neck",
				CubeListBuilder.create().texOffs(0, 55).mirror()
						.addBox(-2.95F, -7.9F, -2.4F, 6.0F, 12.1F, 8.0F, new CubeDeformation(-0.2F)).mirror(false),
				PartPose.offsetAndRotation(0.0F, -0.6F, -1.5F, 1.1345F, 0.0F, 0.0F));

		head.addOrReplaceChild("neck2",
				CubeListBuilder.create().texOffs(0, 55).mirror()
						.addBox(-3.0F, -7.0F, -4.0F, 6.0F, 14.0F, 8.0F, new CubeDeformation(-0.3F)).mirror(false),
				PartPose.offsetAndRotation(0.05F, -1.6F, -3.6F, 0.9599F, 0.0F, 0.0F));

		// head2 carries the muzzle and both ears, so they follow its 0.8727 rad tilt and any head
		// motion.
		PartDefinition head2 = head.addOrReplaceChild("head2",
				CubeListBuilder.create().texOffs(19, 0).addBox(-2.0F, -5.0F, -2.0F, 4.0F, 5.0F, 2.0F, new CubeDeformation(1.0F))
						.texOffs(0, 0).addBox(-3.0F, -5.0F, 0.0F, 6.0F, 5.0F, 7.0F, new CubeDeformation(1.25F)),
				PartPose.offsetAndRotation(0.0F, -2.0F, -10.0F, 0.8727F, 0.0F, 0.0F));

		head2.addOrReplaceChild("muzzle",
				CubeListBuilder.create().texOffs(0, 12).addBox(-2.0F, -5.0F, -6.0F, 4.0F, 3.0F, 6.0F, new CubeDeformation(0.8F))
						.texOffs(20, 12).addBox(-2.0F, -2.25F, -6.0F, 4.0F, 2.0F, 5.0F, new CubeDeformation(0.7F)),
				PartPose.offset(0.0F, 0.0F, 0.0F));

		// The two ears are placed at x = ±3.4 with y and z rotations negated between them. Only
		// the left ear uses mirrored texture mapping.
		PartDefinition ear_left = head2.addOrReplaceChild("ear_left",
				CubeListBuilder.create().texOffs(0, 21).mirror()
						.addBox(-0.5F, -5.54F, -1.491F, 1.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false),
				PartPose.offsetAndRotation(3.4F, -5.599F, 5.1334F, -0.6545F, 0.3054F, 0.2618F));

		ear_left
				.addOrReplaceChild(
						"ear_r1", CubeListBuilder
								.create().texOffs(8, 21).mirror().addBox(-0.5F, -1.2F, -1.6F, 1.0F, 2.0F, 3.0F,
										new CubeDeformation(-0.1F))
								.mirror(false),
						PartPose.offsetAndRotation(0.0F, -5.44F, 0.009F, 0.5672F, 0.0F, 0.0F));

		PartDefinition ear_right = head2.addOrReplaceChild("ear_right",
				CubeListBuilder.create().texOffs(0, 21).addBox(-0.5F, -5.54F, -1.491F, 1.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.4F, -5.599F, 5.1334F, -0.6545F, -0.3054F, -0.2618F));

		ear_right.addOrReplaceChild("ear_r2",
				CubeListBuilder.create().texOffs(8, 21).addBox(-0.5F, -1.2F, -1.6F, 1.0F, 2.0F, 3.0F, new CubeDeformation(-0.1F)),
				PartPose.offsetAndRotation(0.0F, -5.44F, 0.009F, 0.5672F, 0.0F, 0.0F));

		head.addOrReplaceChild("mane",
				CubeListBuilder.create().texOffs(62, 2).addBox(-1.0F, -16.0F, 4.05F, 2.0F, 16.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 1.0F, -1.0F, 0.8727F, 0.0F, 0.0F));

		// Each leg is a root child with an empty pivot at y = 5, the hip or shoulder. The back
		// legs sit at z = 11 and the front legs at z = -8. All leg boxes are descendants, so
		// setting xRot on this pivot swings the whole leg rigidly.
		PartDefinition right_leg_back = partdefinition.addOrReplaceChild("right_leg_back", CubeListBuilder.create(),
				PartPose.offset(-4.0F, 5.0F, 11.0F));

		right_leg_back.addOrReplaceChild("right_leg_back2",
				CubeListBuilder.create().texOffs(108, 24).mirror()
						.addBox(-1.5F, -2.0F, -3.5F, 4.0F, 10.0F, 6.0F, new CubeDeformation(0.1F)).mirror(false),
				PartPose.offsetAndRotation(-1.0F, 0.0F, 0.0F, -0.1745F, 0.0F, 0.0F));

		right_leg_back.addOrReplaceChild("right_leg_back3",
				CubeListBuilder.create().texOffs(115, 40).mirror()
						.addBox(-1.5F, -5.5F, -1.5F, 3.0F, 5.0F, 3.0F, new CubeDeformation(0.5F)).mirror(false),
				PartPose.offsetAndRotation(-0.5F, 11.8F, 0.0F, 0.4363F, 0.0F, 0.0F));

		// Lower leg segment. Its child below adds the hoof box, offset back by 2 and up by 3 from
		// this pivot.
		PartDefinition right_leg_back4 = right_leg_back.addOrReplaceChild("right_leg_back4",
				CubeListBuilder.create().texOffs(116, 48).mirror()
						.addBox(-1.0F, 0.0F, -1.5F, 3.0F, 5.0F, 3.0F, new CubeDeformation(0.3F)).mirror(false),
				PartPose.offset(-1.0F, 11.0F, 0.0F));

		right_leg_back4.addOrReplaceChild("right_leg_back4b",
				CubeListBuilder.create().texOffs(92, 24).mirror()
						.addBox(-1.5F, 8.1F, 0.0F, 4.0F, 3.0F, 4.0F, new CubeDeformation(0.2F)).mirror(false),
				PartPose.offset(0.0F, -3.0F, -2.0F));

		PartDefinition left_leg_back = partdefinition.addOrReplaceChild("left_leg_back", CubeListBuilder.create(),
				PartPose.offset(4.0F, 5.0F, 11.0F));

		left_leg_back.addOrReplaceChild("left_leg_back2",
				CubeListBuilder.create().texOffs(108, 24).addBox(-2.5F, -2.0F, -3.5F, 4.0F, 10.0F, 6.0F,
						new CubeDeformation(0.1F)),
				PartPose.offsetAndRotation(1.0F, 0.0F, 0.0F, -0.1745F, 0.0F, 0.0F));

		left_leg_back.addOrReplaceChild("left_leg_back3",
				CubeListBuilder.create().texOffs(115, 40).addBox(-1.5F, -5.5F, -1.5F, 3.0F, 5.0F, 3.0F,
						new CubeDeformation(0.5F)),
				PartPose.offsetAndRotation(0.5F, 11.8F, 0.0F, 0.4363F, 0.0F, 0.0F));

		PartDefinition left_leg_back4 = left_leg_back.addOrReplaceChild("left_leg_back4",
				CubeListBuilder.create().texOffs(116, 48).addBox(-2.0F, 0.0F, -1.5F, 3.0F, 5.0F, 3.0F,
						new CubeDeformation(0.3F)),
				PartPose.offset(1.0F, 11.0F, 0.0F));

		left_leg_back4.addOrReplaceChild("left_leg_back4b",
				CubeListBuilder.create().texOffs(92, 24).addBox(-2.5F, 8.1F, 0.0F, 4.0F, 3.0F, 4.0F,
						new CubeDeformation(0.2F)),
				PartPose.offset(0.0F, -3.0F, -2.0F));

		// Front legs repeat the back-leg layout with different texture offsets.
		PartDefinition right_leg_front = partdefinition.addOrReplaceChild("right_leg_front", CubeListBuilder.create(),
				PartPose.offset(-4.0F, 5.0F, -8.0F));

		right_leg_front.addOrReplaceChild("right_leg_front2",
				CubeListBuilder.create().texOffs(72, 24).mirror()
						.addBox(-1.5F, -2.0F, -3.5F, 4.0F, 10.0F, 6.0F, new CubeDeformation(0.1F)).mirror(false),
				PartPose.offsetAndRotation(-1.0F, 0.0F, 0.0F, -0.1745F, 0.0F, 0.0F));

		right_leg_front.addOrReplaceChild("right_leg_front3",
				CubeListBuilder.create().texOffs(103, 40).mirror()
						.addBox(-1.5F, -5.5F, -1.5F, 3.0F, 5.0F, 3.0F, new CubeDeformation(0.5F)).mirror(false),
				PartPose.offsetAndRotation(-0.5F, 11.8F, 0.0F, 0.4363F, 0.0F, 0.0F));

		PartDefinition right_leg_front4 = right_leg_front.addOrReplaceChild("right_leg_front4",
				CubeListBuilder.create().texOffs(104, 48).mirror()
						.addBox(-1.0F, 0.0F, -1.5F, 3.0F, 5.0F, 3.0F, new CubeDeformation(0.3F)).mirror(false),
				PartPose.offset(-1.0F, 11.0F, 0.0F));

		right_leg_front4.addOrReplaceChild("right_leg_front4b",
				CubeListBuilder.create().texOffs(92, 31).mirror()
						.addBox(-1.5F, 8.1F, 0.0F, 4.0F, 3.0F, 4.0F, new CubeDeformation(0.2F)).mirror(false),
				PartPose.offset(0.0F, -3.0F, -2.0F));

		PartDefinition left_leg_front = partdefinition.addOrReplaceChild("left_leg_front", CubeListBuilder.create(),
				PartPose.offset(4.0F, 5.0F, -8.0F));

		left_leg_front.addOrReplaceChild("left_leg_front2",
				CubeListBuilder.create().texOffs(72, 24).mirror()
						.addBox(-2.5F, -2.0F, -3.5F, 4.0F, 10.0F, 6.0F, new CubeDeformation(0.1F)).mirror(false),
				PartPose.offsetAndRotation(1.0F, 0.0F, 0.0F, -0.1745F, 0.0F, 0.0F));

		left_leg_front.addOrReplaceChild("left_leg_front3",
				CubeListBuilder.create().texOffs(103, 40).addBox(-1.5F, -5.5F, -1.5F, 3.0F, 5.0F, 3.0F,
						new CubeDeformation(0.5F)),
				PartPose.offsetAndRotation(0.5F, 11.8F, 0.0F, 0.4363F, 0.0F, 0.0F));

		PartDefinition left_leg_front4 = left_leg_front.addOrReplaceChild("left_leg_front4",
				CubeListBuilder.create().texOffs(104, 48).addBox(-2.0F, 0.0F, -1.5F, 3.0F, 5.0F, 3.0F,
						new CubeDeformation(0.3F)),
				PartPose.offset(1.0F, 11.0F, 0.0F));

		left_leg_front4.addOrReplaceChild("left_leg_front4b",
				CubeListBuilder.create().texOffs(92, 31).addBox(-2.5F, 8.1F, 0.0F, 4.0F, 3.0F, 4.0F,
						new CubeDeformation(0.2F)),
				PartPose.offset(0.0F, -3.0F, -2.0F));
		// Every texOffs above, plus the UV area of its box, has to fit inside this 128×128 texture
		// size.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch) {
		// Head Motion. The pitch is added to the head's rest tilt from createBodyLayer, so a level
		// look keeps the designed neck pose.
		this.head.yRot = netHeadYaw * ((float) Math.PI / 180F);
		this.head.xRot = this.head.getInitialPose().xRot + headPitch * ((float) Math.PI / 180F);

		// Leg Motion
		this.right_leg_front.xRot = Mth.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
		this.left_leg_front.xRot = Mth.cos(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;
		this.right_leg_back.xRot = Mth.cos(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;
		this.left_leg_back.xRot = Mth.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;

		// Breathing and idle motion
		float breatheSpeed = 0.06F;
		// The scale oscillates between 0.995 and 1.005 with a period of 2π / 0.06 ≈ 105 ticks.
		// Because wings, head and tail are children of Body, they scale with it.
		float breatheScale = 1.0F + Mth.cos(ageInTicks * breatheSpeed) * 0.005F;

		this.Body.xScale = breatheScale;
		this.Body.yScale = breatheScale;
		this.Body.zScale = breatheScale;

		// 7.8208 is Body's pivot height from createBodyLayer, so Body bobs ±0.1 around its rest
		// position. The legs stay put because they are not under Body.
		this.Body.y = 7.8208F + Mth.cos(ageInTicks * breatheSpeed) * 0.1F;

		// Airborne wing flap with a period of 2π / 0.32 ≈ 19.6 ticks. With cos = 1, right zRot is
		// 0.5 - 0.5 = 0 and left is 0. With cos = -1, they are -1.0 and +1.0. The sides move as
		// mirror images, swinging around -0.5 and +0.5 rather than the rest ±0.6981.
		if (!entity.onGround()) {
			float flapSpeed = 0.32F;
			float flapAmount = 0.5f;

			this.wing_right.zRot = Mth.cos(ageInTicks * flapSpeed) * flapAmount - 0.5F;
			this.wing_left.zRot = -(Mth.cos(ageInTicks * flapSpeed) * flapAmount) + 0.5F;
			// Yaw sweeps ±0.15 around the rest ±0.48. Right ranges -0.63 to -0.33, left 0.33 to
			// 0.63.
			this.wing_right.yRot = Mth.cos(ageInTicks * flapSpeed) * 0.15f - 0.48F;
			this.wing_left.yRot = -(Mth.cos(ageInTicks * flapSpeed) * 0.15f) + 0.48F;
			// Slight nose-down tilt of Body while in the air; its rest xRot is 0.
			this.Body.xRot = -0.05F;

		} else {
			// Part rotations keep their last value between frames. Without this branch resetting
			// every value the airborne branch sets, the wings and Body tilt would stay frozen
			// mid-flap after landing. The values equal the rest pose from createBodyLayer.
			this.wing_right.zRot = -0.6981F;
			this.wing_left.zRot = 0.6981F;
			this.wing_right.yRot = -0.48F;
			this.wing_left.yRot = 0.48F;
			this.Body.xRot = 0.0F;
		}
	}

	/**
	 * Draws with whatever pose the last setupAnim call left on the parts.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			int color) {
		// Rendering Body also draws its descendants (wings, head, tail). The four legs are
		// separate root children and must each be rendered here, or they would not appear.
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		right_leg_back.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		left_leg_back.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		right_leg_front.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		left_leg_front.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
