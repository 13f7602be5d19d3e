// Réplica de uranus (librería de Ice and Fire): parte de modelo con punto de giro, ángulos y cubos propios.
package com.iafenvoy.uranus.client.model;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;
import org.joml.Quaternionf;

public class AdvancedModelBox {
    public float rotationPointX, rotationPointY, rotationPointZ, rotateAngleX, rotateAngleY, rotateAngleZ;
    public boolean showModel = true;
    private final AdvancedEntityModel<?> model;
    private int texU, texV;
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    // Los cubos se dibujan con una ModelPart del juego sin pose propia
    private final ModelPart part = new ModelPart(cubes, Map.of());
    private final List<AdvancedModelBox> children = new ArrayList<>();

    public AdvancedModelBox(AdvancedEntityModel<?> model, int texU, int texV) {
        this.model = model;
        setTextureOffset(texU, texV);
    }

    public AdvancedModelBox setTextureOffset(int u, int v) { texU = u; texV = v; return this; }

    public AdvancedModelBox addBox(float x, float y, float z, float w, float h, float d, float grow) {
        cubes.add(new ModelPart.Cube(texU, texV, x, y, z, w, h, d, grow, grow, grow, false, model.texWidth, model.texHeight, EnumSet.allOf(Direction.class)));
        return this;
    }

    public void setRotationPoint(float x, float y, float z) { rotationPointX = x; rotationPointY = y; rotationPointZ = z; }

    public void addChild(AdvancedModelBox child) { children.add(child); }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(rotationPointX / 16.0F, rotationPointY / 16.0F, rotationPointZ / 16.0F);
        if (rotateAngleX != 0 || rotateAngleY != 0 || rotateAngleZ != 0)
            poseStack.mulPose(new Quaternionf().rotationZYX(rotateAngleZ, rotateAngleY, rotateAngleX));
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        if (!showModel) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        part.render(poseStack, consumer, light, overlay, color);
        for (AdvancedModelBox child : children) child.render(poseStack, consumer, light, overlay, color);
        poseStack.popPose();
    }
}
