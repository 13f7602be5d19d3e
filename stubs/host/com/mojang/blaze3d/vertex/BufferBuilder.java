// Stand-in del juego (blaze3d de Mojang): en vez de llenar un búfer de GPU, graba los vértices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();
    /** Texto dibujado con este búfer (Font), o null. */
    public String text;

    private Vertex cur() { return vertices.get(vertices.size() - 1); }

    @Override public VertexConsumer addVertex(float x, float y, float z) { Vertex v = new Vertex(); v.x = x; v.y = y; v.z = z; vertices.add(v); return this; }
    @Override public VertexConsumer setColor(int r, int g, int b, int a) { cur().color = a << 24 | r << 16 | g << 8 | b; return this; }
    @Override public VertexConsumer setUv(float u, float v) { cur().u = u; cur().v = v; return this; }
    @Override public VertexConsumer setUv1(int u, int v) { cur().overlay = u | v << 16; return this; }
    @Override public VertexConsumer setUv2(int u, int v) { cur().light = u | v << 16; return this; }
    @Override public VertexConsumer setNormal(float x, float y, float z) { Vertex c = cur(); c.nx = x; c.ny = y; c.nz = z; return this; }

    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = -1, overlay, light;
    }
}
