/*
 * Draws ghost villagers on the MCA layered villager body: a base model without wear parts, then
 * skin, face, clothing and hair, each on its own model baked from mesh data. A ghost overlay and a
 * ghost tail are added last, after the hair. The clothing layer uses the "normal" set, and the
 * face layer does as well.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.prirorio.ifcintegrations.client.layer.GhostOverlayLayer;
import com.prirorio.ifcintegrations.client.layer.GhostTailLayer;

import net.conczin.mca.client.model.VillagerEntityModelMCA;
import net.conczin.mca.client.render.VillagerLikeEntityMCARenderer;
import net.conczin.mca.client.render.layer.ClothingLayer;
import net.conczin.mca.client.render.layer.FaceLayer;
import net.conczin.mca.client.render.layer.HairLayer;
import net.conczin.mca.client.render.layer.SkinLayer;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class GhostMCARenderer extends VillagerLikeEntityMCARenderer {

    public GhostMCARenderer(EntityRendererProvider.Context ctx) {
        // The base body has no deformation; the face, clothing and hair copies are inflated by
        // 0.01, 0.0625 and 0.125 so each shell sits just outside the one below.
        super(ctx, createModel(VillagerEntityModelMCA.bodyData(CubeDeformation.NONE)).hideWears());

        // The cast holds because the constructor call above passes a model built by createModel.
        VillagerEntityModelMCA model = (VillagerEntityModelMCA) this.model;

        // The skin layer draws on this same base model rather than on a separate copy.
        addLayer(new SkinLayer<>(this, model));

        // Faces
        addLayer(new FaceLayer<>(this,
                createModel(VillagerEntityModelMCA.bodyData(new CubeDeformation(0.01f))).hideWears(),
                "normal"));

        // Clothes
        addLayer(new ClothingLayer<>(this,
                createModel(VillagerEntityModelMCA.bodyData(new CubeDeformation(0.0625f))),
                "normal"));

        // Hair
        addLayer(new HairLayer<>(this,
                createModel(VillagerEntityModelMCA.hairData(new CubeDeformation(0.125f)))));

        // Ghost overlay and tail
        addLayer(new GhostOverlayLayer(this));
        // Both ghost layers come after the hair, so they draw over everything added before them.
        addLayer(new GhostTailLayer(this));
    }

    /**
     * Bakes the mesh with a 64 by 64 texture size, used for every model in this renderer.
     */
    private static VillagerEntityModelMCA createModel(MeshDefinition mesh) {
        return new VillagerEntityModelMCA(LayerDefinition.create(mesh, 64, 64).bakeRoot());
    }
}
