// Stand-in del juego (Minecraft 1.21.1): un cubo por hornear.
package net.minecraft.client.model.geom.builders;

import java.util.EnumSet;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

public final class CubeDefinition {
    private final int u, v;
    private final float x, y, z, w, h, d, texScaleU, texScaleV;
    private final CubeDeformation grow;
    private final boolean mirror;

    CubeDefinition(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation grow, boolean mirror, float su, float sv) {
        this.u = u; this.v = v; this.x = x; this.y = y; this.z = z; this.w = w; this.h = h; this.d = d;
        this.grow = grow; this.mirror = mirror; texScaleU = su; texScaleV = sv;
    }

    /**
     * Every face is baked here, unlike the game's cube definition, which carries its own set of
     * visible faces.
     */
    public ModelPart.Cube bake(int texW, int texH) {
        return new ModelPart.Cube(u, v, x, y, z, w, h, d, grow.growX, grow.growY, grow.growZ, mirror, texW * texScaleU, texH * texScaleV, EnumSet.allOf(Direction.class));
    }
}
