// Réplica de uranus (librería de Ice and Fire): modelo de entidad hecho de AdvancedModelBox.
package com.iafenvoy.uranus.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public abstract class AdvancedEntityModel<T extends Entity> extends EntityModel<T> {
    protected static final float RAD = (float) Math.PI / 180.0F;
    public int texWidth = 64, texHeight = 32;

    /** Las partes raíz; cada una dibuja a sus hijas. */
    public abstract Iterable<AdvancedModelBox> getAllParts();

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        for (AdvancedModelBox box : getAllParts()) box.render(poseStack, consumer, light, overlay, color);
    }

    protected static AdvancedModelBox box(AdvancedEntityModel<?> m, int u, int v, float px, float py, float pz, float x, float y, float z, float w, float h, float d, float grow) {
        AdvancedModelBox b = new AdvancedModelBox(m, u, v).addBox(x, y, z, w, h, d, grow);
        b.setRotationPoint(px, py, pz);
        return b;
    }
}
