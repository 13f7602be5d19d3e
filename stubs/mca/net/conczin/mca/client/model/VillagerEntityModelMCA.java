// Réplica de MCA: modelo humanoide 64x64 del aldeano, con capas exteriores (chaqueta, mangas, perneras) ocultables.
package net.conczin.mca.client.model;

import net.conczin.mca.entity.VillagerLike;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class VillagerEntityModelMCA<T extends LivingEntity & VillagerLike<T>> extends HumanoidModel<T> {
    public final ModelPart jacket, leftSleeve, rightSleeve, leftPants, rightPants;

    public VillagerEntityModelMCA(ModelPart root) {
        super(root);
        jacket = body.getChild("jacket");
        leftSleeve = leftArm.getChild("left_sleeve");
        rightSleeve = rightArm.getChild("right_sleeve");
        leftPants = leftLeg.getChild("left_pants");
        rightPants = rightLeg.getChild("right_pants");
    }

    public static MeshDefinition bodyData(CubeDeformation d) { return mesh(d, true); }

    /** Para el pelo solo cuentan cabeza y sombrero: el resto de piezas quedan sin cubos. */
    public static MeshDefinition hairData(CubeDeformation d) { return mesh(d, false); }

    private static MeshDefinition mesh(CubeDeformation d, boolean body) {
        MeshDefinition mesh = HumanoidModel.createMesh(d, 0F);
        PartDefinition root = mesh.getRoot();
        part(root, body, d, "body", "jacket", 16, 16, 16, 32, -4, 8, PartPose.ZERO);
        part(root, body, d, "right_arm", "right_sleeve", 40, 16, 40, 32, -3, 4, PartPose.offset(-5F, 2F, 0F));
        part(root, body, d, "left_arm", "left_sleeve", 32, 48, 48, 48, -1, 4, PartPose.offset(5F, 2F, 0F));
        part(root, body, d, "right_leg", "right_pants", 0, 16, 0, 32, -2, 4, PartPose.offset(-1.9F, 12F, 0F));
        part(root, body, d, "left_leg", "left_pants", 16, 48, 0, 48, -2, 4, PartPose.offset(1.9F, 12F, 0F));
        return mesh;
    }

    // Pieza de 12 de alto y 4 de fondo con su capa exterior como hija (sigue su pose sin copiarla).
    private static void part(PartDefinition root, boolean cubes, CubeDeformation d, String name, String wear,
                             int u, int v, int wu, int wv, float x, int w, PartPose pose) {
        float y = name.endsWith("arm") ? -2F : 0F;
        CubeListBuilder base = CubeListBuilder.create(), over = CubeListBuilder.create();
        if (cubes) {
            base.texOffs(u, v).addBox(x, y, -2F, w, 12F, 4F, d);
            over.texOffs(wu, wv).addBox(x, y, -2F, w, 12F, 4F, d.extend(0.25F));
        }
        root.addOrReplaceChild(name, base, pose).addOrReplaceChild(wear, over, PartPose.ZERO);
    }

    public VillagerEntityModelMCA<T> hideWears() {
        jacket.visible = leftSleeve.visible = rightSleeve.visible = leftPants.visible = rightPants.visible = false;
        return this;
    }
}
