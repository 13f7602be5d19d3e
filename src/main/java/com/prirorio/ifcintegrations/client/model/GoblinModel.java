/*
 * Supplies the common goblin mesh: the player humanoid mesh with two ears on the head.
 * createGoblinMesh returns a MeshDefinition that is still open, so the hobgoblin, king and leader
 * classes can add parts before wrapping it in a layer. Nothing here overrides animation, so
 * HumanoidModel poses every part, and the ears follow the head.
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
import net.minecraft.world.entity.LivingEntity;

/**
 * Goblin común: humanoide de orejas largas y puntiagudas. Todas las variantes se construyen al
 * tamaño del goblin común y GoblinRenderer las escala según la variante.
 */
public class GoblinModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * Layer for the common goblin, with no extra parts.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "goblin"), "main");

    public GoblinModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Same 64 × 64 texture size that every variant uses.
        return LayerDefinition.create(createGoblinMesh(), 64, 64);
    }

    /** La malla humanoide con las orejas del goblin en la cabeza. */
    protected static MeshDefinition createGoblinMesh() {
        // The standard humanoid mesh with no inflation, so player-style armour and clothing UVs
        // still line up.
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition head = mesh.getRoot().getChild("head");
        // A 6 × 2 × 1 ear reaching outward from a pivot on the head's side, 4 from centre and 5
        // up. It is rolled 0.3 rad (about 17°) about Z.
        head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(32, 0)
                .addBox(-6.0F, -1.0F, -0.5F, 6.0F, 2.0F, 1.0F), PartPose.offsetAndRotation(-4.0F, -5.0F, 0.0F, 0.0F, 0.0F, 0.3F));
        // The opposite roll sign and the mirrored texture make the left ear a reflection of the
        // right, sharing UV 32,0.
        head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(32, 0).mirror()
                .addBox(0.0F, -1.0F, -0.5F, 6.0F, 2.0F, 1.0F), PartPose.offsetAndRotation(4.0F, -5.0F, 0.0F, 0.0F, 0.0F, -0.3F));
        return mesh;
    }
}
