// Stand-in del juego (Minecraft 1.21.1): una malla con el tamaño de su textura.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;
    private final int texWidth, texHeight;

    private LayerDefinition(MeshDefinition mesh, int w, int h) { this.mesh = mesh; texWidth = w; texHeight = h; }

    public static LayerDefinition create(MeshDefinition mesh, int texWidth, int texHeight) { return new LayerDefinition(mesh, texWidth, texHeight); }

    public ModelPart bakeRoot() { return mesh.getRoot().bake(texWidth, texHeight); }
}
