// Stand-in del juego (Minecraft 1.21.1): un camino de navegación (aquí, solo el destino).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;

    /**
     * Unlike the game's Path, this one has no nodes, only the target.
     */
    public Path(BlockPos target) { this.target = target; }

    public BlockPos getTarget() { return target; }
}
