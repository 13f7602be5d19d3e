// Stand-in del juego (Minecraft 1.21.1): parte de modelo; convierte sus cubos en vértices a través del pose.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.core.Direction;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot, xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true, skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }

    public PartPose getInitialPose() { return initialPose; }

    public void setInitialPose(PartPose pose) { initialPose = pose; }

    public void loadPose(PartPose p) {
        x = p.x; y = p.y; z = p.z; xRot = p.xRot; yRot = p.yRot; zRot = p.zRot; xScale = yScale = zScale = 1;
    }

    public void copyFrom(ModelPart o) {
        xScale = o.xScale; yScale = o.yScale; zScale = o.zScale;
        xRot = o.xRot; yRot = o.yRot; zRot = o.zRot; x = o.x; y = o.y; z = o.z;
    }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }


    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) { render(poseStack, buffer, light, overlay, -1); }

    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        if (!skipDraw) compile(poseStack.last(), buffer, light, overlay, color);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, light, overlay, color);
        poseStack.popPose();
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16, y / 16, z / 16);
        if (xRot != 0 || yRot != 0 || zRot != 0) poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) poseStack.scale(xScale, yScale, zScale);
    }

    private void compile(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
        Matrix4f m = pose.pose();
        Vector3f p = new Vector3f(), n = new Vector3f();
        for (Cube cube : cubes) {
            for (Polygon poly : cube.polygons) {
                pose.transformNormal(poly.normal, n);
                for (Vertex v : poly.vertices) {
                    m.transformPosition(v.pos.x / 16, v.pos.y / 16, v.pos.z / 16, p);
                    buffer.addVertex(p.x, p.y, p.z, color, v.u, v.v, overlay, light, n.x, n.y, n.z);
                }
            }
        }
    }

    public static class Cube {
        public final Polygon[] polygons;
        public final float minX, minY, minZ, maxX, maxY, maxZ;

        public Cube(int texU, int texV, float ox, float oy, float oz, float dx, float dy, float dz, float gx, float gy, float gz,
                    boolean mirror, float texW, float texH, Set<Direction> faces) {
            minX = ox; minY = oy; minZ = oz; maxX = ox + dx; maxY = oy + dy; maxZ = oz + dz;
            float x1 = maxX + gx, y1 = maxY + gy, z1 = maxZ + gz, x0 = ox - gx, y0 = oy - gy, z0 = oz - gz;
            if (mirror) { float t = x1; x1 = x0; x0 = t; }
            Vertex v7 = new Vertex(x0, y0, z0, 0, 0), v0 = new Vertex(x1, y0, z0, 0, 8), v1 = new Vertex(x1, y1, z0, 8, 8),
                    v2 = new Vertex(x0, y1, z0, 8, 0), v3 = new Vertex(x0, y0, z1, 0, 0), v4 = new Vertex(x1, y0, z1, 0, 8),
                    v5 = new Vertex(x1, y1, z1, 8, 8), v6 = new Vertex(x0, y1, z1, 8, 0);
            float u0 = texU, u1 = texU + dz, u2 = texU + dz + dx, u3 = u2 + dx, u4 = u2 + dz, u5 = u4 + dx;
            float w0 = texV, w1 = texV + dz, w2 = texV + dz + dy;
            polygons = Stream.of(
                    faces.contains(Direction.DOWN) ? new Polygon(new Vertex[]{v4, v3, v7, v0}, u1, w0, u2, w1, texW, texH, mirror, 0, -1, 0) : null,
                    faces.contains(Direction.UP) ? new Polygon(new Vertex[]{v1, v2, v6, v5}, u2, w1, u3, w0, texW, texH, mirror, 0, 1, 0) : null,
                    faces.contains(Direction.WEST) ? new Polygon(new Vertex[]{v7, v3, v6, v2}, u0, w1, u1, w2, texW, texH, mirror, -1, 0, 0) : null,
                    faces.contains(Direction.NORTH) ? new Polygon(new Vertex[]{v0, v7, v2, v1}, u1, w1, u2, w2, texW, texH, mirror, 0, 0, -1) : null,
                    faces.contains(Direction.EAST) ? new Polygon(new Vertex[]{v4, v0, v1, v5}, u2, w1, u4, w2, texW, texH, mirror, 1, 0, 0) : null,
                    faces.contains(Direction.SOUTH) ? new Polygon(new Vertex[]{v3, v4, v5, v6}, u4, w1, u5, w2, texW, texH, mirror, 0, 0, 1) : null)
                    .filter(java.util.Objects::nonNull).toArray(Polygon[]::new);
        }
    }

    public static class Polygon {
        public final Vertex[] vertices;
        public final Vector3f normal;

        public Polygon(Vertex[] vs, float u1, float v1, float u2, float v2, float texW, float texH, boolean mirror, float nx, float ny, float nz) {
            vs[0] = vs[0].remap(u2 / texW, v1 / texH);
            vs[1] = vs[1].remap(u1 / texW, v1 / texH);
            vs[2] = vs[2].remap(u1 / texW, v2 / texH);
            vs[3] = vs[3].remap(u2 / texW, v2 / texH);
            if (mirror) { Vertex t = vs[0]; vs[0] = vs[3]; vs[3] = t; t = vs[1]; vs[1] = vs[2]; vs[2] = t; }
            vertices = vs;
            normal = new Vector3f(mirror ? -nx : nx, ny, nz);
        }
    }

    public static class Vertex {
        public final Vector3f pos;
        public final float u, v;

        public Vertex(float x, float y, float z, float u, float v) { this(new Vector3f(x, y, z), u, v); }
        public Vertex(Vector3f pos, float u, float v) { this.pos = pos; this.u = u; this.v = v; }
        public Vertex remap(float u, float v) { return new Vertex(pos, u, v); }
    }
}
